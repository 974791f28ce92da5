/*
 * Wraps a response with msg, message and a list of OtherAddressInfo.
 */
package com.driver.bean;

import java.util.List;

public class OtherAddressResultInfo {

    public String msg;
    public String message;
    public List<OtherAddressInfo> oj;

}
