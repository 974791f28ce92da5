package com.tandong.sa.loopj;

/**
 * Stand-in for the com.tandong.sa bundle's HTTP client: hands on to loopj's
 * com.loopj.android:android-async-http.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
