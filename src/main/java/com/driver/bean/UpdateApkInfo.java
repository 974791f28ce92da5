/*
 * Holds id, versionCode, versionName, versionContent, url and createTime, all as strings.
 */
package com.driver.bean;

public class UpdateApkInfo {

    public String id;
    public String versionCode;
    public String versionName;
    public String versionContent;
    public String url;
    public String createTime;

}
