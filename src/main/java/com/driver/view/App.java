/*
 * Application subclass exposing a static String-to-Long map, left null here.
 */
package com.driver.view;

import android.app.Application;

import java.util.Map;

public class App extends Application {
	public static Map<String,Long> map;
}
