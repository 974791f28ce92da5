/*
 * Holds one route entry as strings: id, from and to address, people and phones, plus routetitle,
 * centeraddress and centerlocation.
 */
package com.driver.bean;

public class OtherAddressInfo {


    public String id;
    public String fromaddress;
    public String frompeople;
    public String fromphone;
    public String toaddress;
    public String topeople;
    public String tophone;
    public String routetitle;
    public String centeraddress;
    public String centerlocation;

}
