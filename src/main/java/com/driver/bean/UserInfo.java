/*
 * Holds a user's name, realname, image and balance, all as strings.
 */
package com.driver.bean;

public class UserInfo {

    public String name;
    public String realname;
    public String image;
    public String balance;
}
