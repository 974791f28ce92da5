/*
 * Holds a center's name, phone and address as three plain strings.
 */
package com.driver.bean;

public class CenterAddressInfo {

    public String  centerName;
    public String centerPhone;
    public String  centerAddress;

}
