/*
 * Wraps a response whose oj payload is a list of AllSendInfo records.
 */
package com.driver.bean;

import java.util.List;

public class AllSendResultInfo {

    public String msg;
    public List<AllSendInfo> oj;

}
