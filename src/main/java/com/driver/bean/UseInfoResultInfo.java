/*
 * Wraps a response with msg, message, time and one UserInfo payload.
 */
package com.driver.bean;

public class UseInfoResultInfo {

    public String msg;
    public String message;
    public String time;
    public UserInfo oj;


}
