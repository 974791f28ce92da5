/*
 * Holds one order's fields as private strings, each reached only through a plain getter and setter
 * with no checks or conversion. It covers the from, to and center addresses, distance and
 * distancelocation, volume, ordermonery, appointtime, remarks, deliverytype and drivertimetype,
 * plus the sending and receiving parties' names and phones. No equals or hashCode is defined, so
 * two instances holding the same id are still distinct objects in collections. Any field stays
 * null until its setter is called.
 */
package com.driver.bean;

/**
 * 订单
 */

public class history_bean {

    private String remarks;
    private String volume;
    private String centeraddress;
    /**
     * distance, volume and ordermonery are strings too, so any arithmetic on them needs parsing by
     * the caller, which can fail on empty or non-numeric text.
     */
    private String distance;
    private String distancelocation;
    private String fromaddress;
    private String toaddress;
    /**
     * id is kept as text, so orders must be matched with equals on it rather than by numeric
     * comparison.
     */
    private String id;
    private String ordermonery;
    private String appointtime;
    private String deliverytype;
    private String drivertimetype;
    private String frompeoplename;
    private String frompeoplephone;
    private String getpeoplename;
    private String getpeoplephone;

    /**
     * Each setter stores exactly the reference it is given, null included, and the matching getter
     * returns it unchanged, so callers must null-check values before use.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistancelocation() {
        return distancelocation;
    }

    public void setDistancelocation(String distancelocation) {
        this.distancelocation = distancelocation;
    }

    public String getCenteraddress() {
        return centeraddress;
    }

    public void setCenteraddress(String centeraddress) {
        this.centeraddress = centeraddress;
    }

    public String getAppointtime() {
        return appointtime;
    }

    public void setAppointtime(String appointtime) {
        this.appointtime = appointtime;
    }

    public String getDrivertimetype() {
        return drivertimetype;
    }

    public void setDrivertimetype(String drivertimetype) {
        this.drivertimetype = drivertimetype;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdermonery() {
        return ordermonery;
    }

    public void setOrdermonery(String ordermonery) {
        this.ordermonery = ordermonery;
    }

    public String getToaddress() {
        return toaddress;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public String getDeliverytype() {
        return deliverytype;
    }

    public void setDeliverytype(String deliverytype) {
        this.deliverytype = deliverytype;
    }

    public String getFrompeoplename() {
        return frompeoplename;
    }

    public void setFrompeoplename(String frompeoplename) {
        this.frompeoplename = frompeoplename;
    }

    public String getFrompeoplephone() {
        return frompeoplephone;
    }

    public void setFrompeoplephone(String frompeoplephone) {
        this.frompeoplephone = frompeoplephone;
    }

    public String getGetpeoplename() {
        return getpeoplename;
    }

    public void setGetpeoplename(String getpeoplename) {
        this.getpeoplename = getpeoplename;
    }

    public String getGetpeoplephone() {
        return getpeoplephone;
    }

    public void setGetpeoplephone(String getpeoplephone) {
        this.getpeoplephone = getpeoplephone;
    }


}
