package com.tandong.sa.loopj;

/**
 * Stand-in for the com.tandong.sa bundle's response handler: hands on to loopj's
 * com.loopj.android:android-async-http, which calls onSuccess and onFailure on the looper that
 * created the handler.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
