/*
 * Holds a response's msg, message, time and a plain string oj payload.
 */
package com.driver.bean;

public class AboutResultInfo {

    public String msg;
    public String message;
    public String time;
    public String oj;

}
