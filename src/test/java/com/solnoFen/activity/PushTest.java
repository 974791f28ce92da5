package com.solnoFen.activity;

import static com.solnoFen.activity.OrdersToGrabTest.row;
import static com.solnoFen.activity.OrdersToGrabTest.text;
import static com.solnoFen.activity.OrdersToGrabTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PushTest extends AppTest {

	@Before
	public void phoneCanPlaySounds() {
		// Every source gets a 500 ms duration and no preparation delay, so the app's MediaPlayer
		// calls have media info in Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** The push service hands a message to the app as its broadcast. */
	private static void push(String payload) {
		Context context = RuntimeEnvironment.getApplication();
		Intent message = new Intent("com.igexin.sdk.action.com.solnoFen.activity").setPackage(context.getPackageName())
				.putExtra("action", 10001)
				.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))
				.putExtra("taskid", "task-7")
				.putExtra("messageid", "msg-9");
		context.sendBroadcast(message);
		// The receiver runs on the main looper, so idling handles the message before push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushMessageNotifiesOpensHomeAndRefreshesTheOpenLists() {
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_ll1_rl1).performClick();
		ListView list = (ListView) follow(home, ThedaydanActivity.class).findViewById(R.id.listView_theday);
		waitForRows(list, 10);
		// A second list screen grabs order 1, so the server's first order becomes 2 while the
		// first list still shows order 1.
		home.findViewById(R.id.home_ll1_rl1).performClick();
		ThedaydanActivity other = follow(home, ThedaydanActivity.class);
		ListView otherList = (ListView) other.findViewById(R.id.listView_theday);
		waitForRows(otherList, 10);
		row(otherList, 0).findViewById(R.id.home_item_rl).performClick();
		waitForToast("抢单成功");

		push("{\"message\":\"您有新的订单\",\"status\":\"5\"}");
		assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("taskid=task-7 messageid=msg-9"));
		Notification shown = shadowOf(notifications()).getNotification(100);
		assertEquals("订单充值成功", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您有新的订单", shown.extras.getString(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
		// Only the push can refresh the first list, since that list grabbed nothing itself.
		waitFor("refreshed list", () -> text(row(list, 0), R.id.home_item_tv1).equals("订单号 : 2"));
	}

	@Test
	public void pushMessageThatIsNotJsonStillNotifies() {
		LoginActivityTest.logInAsSeedDriver();
		push("not json");
		Notification shown = shadowOf(notifications()).getNotification(100);
		assertNull(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void noDriverLoggedInNoNotification() {
		push("{\"message\":\"您有新的订单\",\"status\":\"3\"}");
		// With no driver logged in, no notification appears, yet feedback is still logged.
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("task-7"));
	}
}
