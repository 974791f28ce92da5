package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the push service's SDK, which is not served: a client id made once for the
 * install and kept in its own preferences, and feedback that is only logged, since there is no
 * push service to send it to.
 */
public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public String getClientid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
		String clientid = preferences.getString("clientid", null);
		if (clientid == null) {
			clientid = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("clientid", clientid).commit();
		}
		return clientid;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		Log.i("PushManager", "feedback taskid=" + taskid + " messageid=" + messageid + " actionid=" + actionid);
		return true;
	}
}
