/*
 * Holds one record's id, drawtime, monery, totype, drawstatus, toname and accounts, all strings.
 */
package com.driver.bean;

public class AllSendInfo {

    public String id;
    public String drawtime;
    public String monery;
    public String totype;
    public String drawstatus;
    public String toname;
    public String accounts;
}
