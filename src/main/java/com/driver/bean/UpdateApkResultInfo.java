/*
 * Wraps a response with msg, time, message and one UpdateApkInfo.
 */
package com.driver.bean;

public class UpdateApkResultInfo {

    public String msg;
    public String time;
    public String message;
    public UpdateApkInfo oj;

}
