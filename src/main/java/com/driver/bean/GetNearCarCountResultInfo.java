/*
 * Pairs a msg string with an int oj, which stays zero if unset.
 */
package com.driver.bean;

public class GetNearCarCountResultInfo {

  public String msg;
    public int oj;
}
