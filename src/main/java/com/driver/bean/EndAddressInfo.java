/*
 * Holds one stop's lon, lat, address, contact name and phone as strings.
 */
package com.driver.bean;

public class EndAddressInfo {

    public String lon;
    public String lat;
    public String address;
    public String name;
    public String phone;

}
