/*
 * Handles broadcasts from the Getui (com.igexin) push SDK and ignores every action except 10001.
 * For that action it sends a receipt for the task and message. When the payload is non-null, it
 * shows a notification if a user ID is stored, then appends the payload to a static buffer. The
 * notification path parses the JSON, plays a looping ring for two seconds and posts a notification
 * that opens HomeActivity. It then posts Loging_Event(0) on EventBus.
 */
package com.driver.recevier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.Loging_Event;
import com.igexin.sdk.PushManager;
import com.solnoFen.activity.HomeActivity;
import com.solnoFen.activity.R;
import com.tandong.sa.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver  extends BroadcastReceiver {

	/**
	 * 收到的透传数据
	 */
	public static StringBuilder payloadData = new StringBuilder();

	/**
	 * Replaced by a new player on every notification and released after each two-second playback.
	 */
	private MediaPlayer mPlayer = null;

	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "" : ""));

			if (payload != null) {
				// Bytes are decoded with the platform default charset.
				String data = new String(payload);

				Log.i("GetuiSdkDemo", "receiver payload : " + data);
				// Notifies only when the value read for Const.user_ID is non-empty; the payload is
				// buffered either way.
				if (!"".equals(Util.getStrmessage(Const.user_ID, context))) {
					addNotification(data, context);
				}

				payloadData.append(data);
				payloadData.append("\n");

			}
			break;

		default:
			break;
		}

	}
	
	/*
	 * 消息到了 在通知上显示
	 */
	private void addNotification(String json, Context context) {

		// Both stay null if JSON parsing fails before they are set, and the notification below is
		// still built from them.
		String text = null;
		String tickerText = null;
		Log.i("json", json);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			JSONObject jsonObject = new JSONObject(json);
			text = jsonObject.getString("message");
			String status = jsonObject.getString("status");
			// Status 5 gets a fixed title, while 3 and any other status get an empty one; every
			// branch loads the same ring resource.
			if ("3".equals(status)) {
				tickerText = "";
				mPlayer = MediaPlayer.create(context, R.raw.ring);// 铃声
			} else if ("5".equals(status)) {
				tickerText = "订单充值成功";
				mPlayer = MediaPlayer.create(context, R.raw.ring);// 铃声
			} else {
				tickerText = "";
				mPlayer = MediaPlayer.create(context, R.raw.ring);// 铃声
			}

			// 设置音乐播放的循环模式
			mPlayer.setLooping(true);
			// 开始播放
			mPlayer.start();
			try {
				// Blocks the calling thread for 2000 ms while the looping ring plays, so the
				// notification is posted only after the sound stops.
				Thread.sleep(2000);// 让音乐在播放2000毫秒后停止播放
				mPlayer.stop();// 停止播放
				mPlayer.release();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i("message", text);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// NEW_TASK is required because the receiver's context is not an Activity.
		Intent intent = new Intent(context, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The fixed request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
		// refreshes it each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setContentTitle(tickerText).setContentText(text)
				.setContentIntent(pendingIntent).build();
		notification.icon = R.drawable.appkugou;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		// Plain assignment makes AUTO_CANCEL the only flag, so tapping removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The same id 100 on every call makes a new push replace the previous notification instead
		// of stacking.
		manager.notify(100, notification);
		// Sent after each notification, with widget value 0, to whatever subscribes to
		// Loging_Event.
		EventBus.getDefault().post(new Loging_Event(0));
	}

}
