/*
 * Holds one order's fields as private strings, each behind a plain getter and setter with no
 * validation or conversion. Besides addresses, distance, volume, ordermonery, appointtime,
 * remarks, deliverytype and drivertimetype, it keeps the sending and receiving names and phones,
 * createat, fromuid, evaluate and orderstatus. No equals or hashCode is defined, so instances
 * compare by identity even when their id values match. Every field stays null until its setter
 * runs.
 */
package com.driver.bean;

public class my_dingdan_bean {

    private String centeraddress;
    private String distance;
    private String volume;
    private String frompeoplephone;
    private String fromaddress;
    private String frompeoplename;
    /**
     * createat and appointtime are raw strings; this class parses no time format, so any ordering
     * by time must be done by the caller.
     */
    private String createat;
    private String getpeoplename;
    private String getpeoplephone;
    private String id;
    private String toaddress;
    private String fromuid;
    /**
     * ordermonery, distance and volume are text as well, so numeric use needs parsing and can fail
     * on empty or non-numeric values.
     */
    private String ordermonery;
    private String evaluate;
    private String remarks;
    private String appointtime;
    private String deliverytype;
    private String drivertimetype;
    /**
     * orderstatus is free text here; the class enforces no set of allowed values, so callers
     * comparing it should use equals on a string, which also tolerates null when called on the
     * literal.
     */
    private String orderstatus;

    /**
     * Setters store the given reference as is, null included, and getters return it unchanged, so
     * each read may yield null.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCenteraddress() {
        return centeraddress;
    }

    public void setCenteraddress(String centeraddress) {
        this.centeraddress = centeraddress;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAppointtime() {
        return appointtime;
    }

    public void setAppointtime(String appointtime) {
        this.appointtime = appointtime;
    }

    public String getCreateat() {
        return createat;
    }

    public void setCreateat(String createat) {
        this.createat = createat;
    }

    public String getDeliverytype() {
        return deliverytype;
    }

    public void setDeliverytype(String deliverytype) {
        this.deliverytype = deliverytype;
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

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getToaddress() {
        return toaddress;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    /**
     * fromuid is a separate string from id; nothing in this class links or checks the two.
     */
    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }


}
