/*
 * Static holders for phone numbers and contexts used by the password and registration flows, plus
 * fragment indices 0 to 3.
 */
package com.driver.utils;

import android.content.Context;

public class ConstantValues {
	
	public static String Phone_pswd = "";

	public  static String Phone_zhuce = "";
	
	public  static Context Context_pswd = null;

	public  static Context Context_zhuce = null;
	
	/**
	 * 获取订单的索引值
	 */
	public static final int GETORDER_FRAGMENT_INDEX = 0;

	/**
	 * 粉丝的索引值
	 */
	public static final int FUNS_FRAGMENT_INDEX = 1;

	/**
	 * 订单索引值
	 */
	public static final int ORDER_FRAGMENT_INDEX = 2;

	/**
	 * 我的的索引值
	 */
	public static final int MONEY_FRAGMENT_INDEX = 3;
}
