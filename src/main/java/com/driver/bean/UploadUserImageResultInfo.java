/*
 * Holds a response's msg, time and a plain string oj payload.
 */
package com.driver.bean;

public class UploadUserImageResultInfo {

    public String msg;
    public String time;
    public String oj;


}
