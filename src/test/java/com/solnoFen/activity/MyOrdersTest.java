/*
 * Tests the driver's orders list and order detail against the server. Orders are assigned to the
 * seed driver by posting to the server directly, then the list is opened from Home and checked
 * through paging, pull-to-refresh, failed loads, deletion and cancellation. The seed data already
 * holds one finished order for this driver, order 17.
 */
package com.solnoFen.activity;

import static com.solnoFen.activity.OrdersToGrabTest.row;
import static com.solnoFen.activity.OrdersToGrabTest.text;
import static com.solnoFen.activity.OrdersToGrabTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyOrdersTest extends AppTest {

	/** The driver grabs an order from another phone. */
	private void grabElsewhere(int id) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/setOrderStatus")
				.openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("id=" + id + "&status=1&uid=1").getBytes(StandardCharsets.UTF_8));
		}
		// Fails the test at once if the server rejects the change.
		assertEquals(200, post.getResponseCode());
	}

	private static MyOrderActivity myOrders() {
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_order).performClick();
		return follow(home, MyOrderActivity.class);
	}

	@Test
	public void myOrdersListTheDriversOrdersPageByPage() throws Exception {
		// Ten grabbed orders plus finished order 17 give eleven orders in all.
		for (int id = 1; id <= 10; id++) {
			grabElsewhere(id);
		}
		MyOrderActivity mine = myOrders();
		ListView list = (ListView) mine.findViewById(R.id.my_order_xlv);
		waitForRows(list, 10);
		// Each order row holds its own nested list of stops; row 9 has two.
		assertEquals(2, ((ListView) row(list, 9).findViewById(R.id.summit_lv)).getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("订单号 : 1", text(first, R.id.home_item_tv1));
		assertEquals("订单进行中", text(first, R.id.textView_zhuangtai));
		assertEquals("体积2.0m³", text(first, R.id.home_item_volume));
		OrdersToGrabTest.scrollToEnd(list);
		// Scrolling to the end loads the next page, adding order 17 as the eleventh row.
		waitForRows(list, 11);
		View finished = row(list, 10);
		assertEquals("订单号 : 17", text(finished, R.id.home_item_tv1));
		assertEquals("订单完成", text(finished, R.id.textView_zhuangtai));
		assertEquals("小件派送", text(finished, R.id.home_item_tv4));
		// The volume line is hidden for this order type.
		assertEquals(View.GONE, finished.findViewById(R.id.home_item_volume).getVisibility());
		assertEquals(2, ((ListView) finished.findViewById(R.id.summit_lv)).getAdapter().getCount());

		grabElsewhere(11);
		// A pull-down refresh shows ten rows again; scrolling then brings all twelve: eleven
		// grabbed plus order 17.
		OrdersToGrabTest.pullDown(list);
		waitForRows(list, 10);
		OrdersToGrabTest.scrollToEnd(list);
		waitForRows(list, 12);
	}

	@Test
	public void failedOrUnreadableLoadsCloseTheDialogAndKeepTheList() {
		// Only the next call to the list endpoint gets status 500 with an empty body.
		server().answerNextOnce("getDeliveryOrderVOForCarByUid", 500, "");
		MyOrderActivity mine = myOrders();
		ListView list = (ListView) mine.findViewById(R.id.my_order_xlv);
		waitForToast("系统错误");
		OrdersToGrabTest.pullDown(list);
		// The refresh after the failure loads normally, showing order 17.
		waitForRows(list, 1);
		// A 200 reply of {} cannot be read as orders; the test expects a toast, a closed dialog
		// and the old row kept.
		server().answerNextOnce("getDeliveryOrderVOForCarByUid", 200, "{}");
		int toasts = ShadowToast.shownToastCount();
		OrdersToGrabTest.pullDown(list);
		waitFor("the unreadable refresh", () -> ShadowToast.shownToastCount() > toasts);
		waitForDialogToClose();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void finishedOrderShowsItsDetailAndIsDeletedAfterTheConfirm() {
		MyOrderActivity mine = myOrders();
		ListView list = (ListView) mine.findViewById(R.id.my_order_xlv);
		// Only order 17 is listed, so row 0 is the finished order.
		waitForRows(list, 1);
		row(list, 0).performClick();
		OrderDetailsActivity detail = follow(mine, OrderDetailsActivity.class);
		assertEquals("已完成", OrdersToGrabTest.text(detail.getWindow().getDecorView(), R.id.tv_order_orderstatus));
		assertEquals("联系人 : 李女士", OrdersToGrabTest.text(detail.getWindow().getDecorView(), R.id.textView_lianxi_people));
		ListView stops = (ListView) detail.findViewById(R.id.summit_lv);
		// Runs the looper so the stop list lays out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("联系人：赵先生", text(stops.getChildAt(1), R.id.order_details_rl2_tv7));
		stops.getChildAt(1).findViewById(R.id.imageView2).performClick();
		// Each stop row has its own call button dialling that stop's phone.
		assertEquals("tel:13900000013", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.imageView2).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000012", dial.getDataString());

		View delete = detail.findViewById(R.id.tv_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Cancelling the confirm closes the popup and deletes nothing.
		confirm.getContentView().findViewById(R.id.relativeLayout_quxiao_tuichu).performClick();
		assertFalse(confirm.isShowing());
		delete.performClick();
		confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.relativeLayout_queding_tuichu).performClick();
		waitForToast("删除订单成功");
		assertTrue(detail.isFinishing());
		// After the delete the list holds no rows.
		waitForRows(list, 0);
	}

	@Test
	public void cancellingAnOrderReturnsItToTheOpenList() throws Exception {
		// Order 13 becomes the driver's only order in progress, listed before order 17.
		grabElsewhere(13);
		MyOrderActivity mine = myOrders();
		ListView list = (ListView) mine.findViewById(R.id.my_order_xlv);
		waitForRows(list, 2);
		row(list, 0).performClick();
		OrderDetailsActivity detail = follow(mine, OrderDetailsActivity.class);
		assertEquals("订单进行中", OrdersToGrabTest.text(detail.getWindow().getDecorView(), R.id.tv_order_orderstatus));
		// Delete is hidden while an order is in progress.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_delete).getVisibility());
		detail.findViewById(R.id.order_details_ll).performClick();
		waitForToast("订单取消成功");
		assertTrue(detail.isFinishing());
		// The cancelled order leaves the list, leaving only order 17.
		waitForRows(list, 1);

		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_ll1_rl2).performClick();
		ListView open = (ListView) follow(home, HistorydanActivity.class).findViewById(R.id.listView_history);
		// The open orders list shows four rows after the cancel.
		waitForRows(open, 4);

		// a finished order can't be cancelled
		row(list, 0).performClick();
		OrderDetailsActivity finished = follow(mine, OrderDetailsActivity.class);
		finished.findViewById(R.id.order_details_ll).performClick();
		// The failed cancel leaves the detail screen open.
		waitForToast("订单取消失败");
		assertFalse(finished.isFinishing());
	}
}
