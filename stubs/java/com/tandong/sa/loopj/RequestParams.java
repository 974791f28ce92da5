package com.tandong.sa.loopj;

/**
 * Stand-in for the com.tandong.sa bundle's form parameters: hands on to loopj's
 * com.loopj.android:android-async-http.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
