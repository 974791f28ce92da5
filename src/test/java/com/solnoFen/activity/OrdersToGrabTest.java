/*
 * Robolectric tests of the order lists and the order detail screen, run as the seed driver against
 * a server that server().answerNextOnce scripts one answer at a time. The static helpers below run
 * the paused main looper so that layout, smooth scrolls and network callbacks take effect.
 * ProfileTest and PushTest import these helpers too, so a change to how they wait or scroll
 * changes those tests as well.
 */
package com.solnoFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.sa.view.AutoReFreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrdersToGrabTest extends AppTest {

	/**
	 * A wrong id fails the test at once, with a ClassCastException if the view is not a TextView
	 * or a NullPointerException if the row lacks it.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row of the list at this position, as the list shows it. */
	static View row(ListView list, int position) {
		// A ListView only keeps views for rows it shows, so the row is scrolled into view and the
		// looper is idled to run the layout that creates it.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Children are counted from the first visible row: for position 9 with row 6 shown first,
		// this is child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void waitForRows(ListView list, int count) {
		// The count must match exactly, so a list that is already past it does not end the wait.
		// The null check covers the time before the screen sets its adapter.
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user scrolls to the last row and lets go. */
	static void scrollToEnd(ListView list) {
		// Two seconds on the paused clock let the smooth scroll finish and report
		// SCROLL_STATE_IDLE. AutoReFreshListView asks for the next page at that point, if the last
		// row shows and no load is pending.
		list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The user pulls the list down from its top. */
	static void pullDown(ListView list) {
		// AutoReFreshListView only keeps the down position when the list is at its top, so the
		// list is moved there and laid out first.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger goes from y 5 to y 400, a pull of 395 px. That passes the 60 dp threshold at
		// any density below 6.5, since 60 × 6 = 360. The stub reads only the DOWN and UP events.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/**
	 * Logs in afresh on each call, then opens the first list from the home screen.
	 */
	private static ThedaydanActivity todaysOrders() {
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_ll1_rl1).performClick();
		return follow(home, ThedaydanActivity.class);
	}

	@Test
	public void listsShowOrdersOfTheirTypeRefreshAndLoadTheNextPage() {
		ThedaydanActivity today = todaysOrders();
		AutoReFreshListView list = (AutoReFreshListView) today.findViewById(R.id.listView_theday);
		waitForRows(list, 10);
		// a stop without a phone is still listed, before the destination
		assertEquals(2, ((ListView) row(list, 9).findViewById(R.id.summit_lv)).getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("订单号 : 1", text(first, R.id.home_item_tv1));
		assertEquals("解放路1号", text(first, R.id.home_item_tv2));
		assertEquals("￥ 25.00", text(first, R.id.home_item_tv6));
		assertEquals("按需发货", text(first, R.id.home_item_tv4));
		assertEquals("2.7 公里", text(first, R.id.home_item_distance));
		assertEquals("体积2.0m³", text(first, R.id.home_item_volume));
		ListView stops = (ListView) first.findViewById(R.id.summit_lv);
		assertEquals(2, stops.getAdapter().getCount());
		assertEquals("胜利路101号", ((TextView) stops.getAdapter().getView(1, null, stops)).getText().toString());
		View second = row(list, 1);
		assertEquals("小件派送", text(second, R.id.home_item_tv4));
		assertEquals(View.GONE, second.findViewById(R.id.home_item_volume).getVisibility());
		assertEquals(1, ((ListView) second.findViewById(R.id.summit_lv)).getAdapter().getCount());

		scrollToEnd(list);
		waitForRows(list, 12);
		// The second scroll finds no further page. The waitForRows below would pass at once, so
		// the extra second lets that load finish before the count is checked.
		scrollToEnd(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForRows(list, 12);
		// A pull reloads the first page in place of the shown rows, going from 12 back to 10.
		pullDown(list);
		waitForRows(list, 10);

		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_ll1_rl2).performClick();
		ListView history = (ListView) follow(home, HistorydanActivity.class).findViewById(R.id.listView_history);
		waitForRows(history, 4);
		assertEquals("订单号 : 13", text(row(history, 0), R.id.home_item_tv1));
	}

	@Test
	public void failedLoadsEndAndKeepTheLists() {
		// The test scripts this one call name before loads of both lists and expects each of them
		// to fail.
		String name = "getCanAcceptDeliveryOrderVOForCarList";
		server().answerNextOnce(name, 500, "");
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_ll1_rl2).performClick();
		ListView history = (ListView) follow(home, HistorydanActivity.class).findViewById(R.id.listView_history);
		waitForToast("系统错误");
		pullDown(history);
		waitForRows(history, 4);

		ThedaydanActivity today = todaysOrders();
		ListView list = (ListView) today.findViewById(R.id.listView_theday);
		waitForRows(list, 10);
		int toasts = ShadowToast.shownToastCount();
		server().answerNextOnce(name, 500, "");
		scrollToEnd(list);
		// The next scroll must still load the page, so the failed load has ended and freed the
		// load-more gate.
		waitFor("the failed page", () -> ShadowToast.shownToastCount() > toasts);
		scrollToEnd(list);
		waitForRows(list, 12);
		server().answerNextOnce(name, 500, "");
		pullDown(list);
		// The count is toasts + 1 because the failed page already added a toast. The failed
		// refresh must keep all 12 rows.
		waitFor("the failed refresh", () -> ShadowToast.shownToastCount() > toasts + 1);
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void grabbingARowOpensMyOrdersAndRefreshesTheLists() {
		ThedaydanActivity today = todaysOrders();
		ListView list = (ListView) today.findViewById(R.id.listView_theday);
		waitForRows(list, 10);
		// A 200 whose body is not the expected data still counts as a failed grab.
		server().answerNextOnce("setOrderStatus", 200, "<html>502 Bad Gateway</html>");
		row(list, 0).findViewById(R.id.home_item_rl).performClick();
		waitForToast("抢单失败");
		waitForDialogToClose();
		row(list, 0).findViewById(R.id.home_item_rl).performClick();
		waitForToast("抢单成功");
		// After a successful grab, the list refreshes and order 2 comes first.
		follow(today, MyOrderActivity.class);
		waitFor("refreshed list", () -> text(row(list, 0), R.id.home_item_tv1).equals("订单号 : 2"));

		// the same order grabbed twice at once: one wins, the other is refused
		View row = row(list, 0);
		// Both requests go out before either answer is handled. The wait for exactly two new
		// toasts makes sure both came back.
		int toasts = ShadowToast.shownToastCount();
		row.findViewById(R.id.home_item_rl).performClick();
		row.findViewById(R.id.home_item_rl).performClick();
		waitFor("both answers", () -> ShadowToast.shownToastCount() == toasts + 2);
		assertTrue(ShadowToast.showedToast("抢单失败该订单已被抢"));
		follow(today, MyOrderActivity.class);
	}

	@Test
	public void orderDetailShowsTheOrderDialsItsStopsAndGrabs() {
		ThedaydanActivity today = todaysOrders();
		ListView list = (ListView) today.findViewById(R.id.listView_theday);
		waitForRows(list, 10);
		row(list, 0).performClick();
		OrderDetailTwoActivity detail = follow(today, OrderDetailTwoActivity.class);
		assertEquals("解放路1号", ((TextView) detail.findViewById(R.id.textView_from_adress)).getText().toString());
		assertEquals("联系人 : 李女士", ((TextView) detail.findViewById(R.id.textView_lianxi_people)).getText().toString());
		assertEquals("按需发货", ((TextView) detail.findViewById(R.id.tv_deliverytype)).getText().toString());
		assertEquals("2015-06-02 09:30", ((TextView) detail.findViewById(R.id.textView_xiangqing_time)).getText().toString());
		assertEquals("请轻拿轻放", ((TextView) detail.findViewById(R.id.user_liu_yan)).getText().toString());
		ListView stops = (ListView) detail.findViewById(R.id.summit_lv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, stops.getChildCount());
		assertEquals("联系电话：13900000014", text(stops.getChildAt(0), R.id.order_details_rl2_tv8));
		assertEquals("联系人：赵先生", text(stops.getChildAt(1), R.id.order_details_rl2_tv7));
		stops.getChildAt(0).findViewById(R.id.imageView2).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000014", dial.getDataString());
		// findViewById on the activity returns the first imageView2 in the tree. The test expects
		// that view to dial the order's own contact, not a stop's.
		detail.findViewById(R.id.imageView2).performClick();
		assertEquals("tel:13900000012", shadowOf(detail).getNextStartedActivity().getDataString());

		server().answerNextOnce("setOrderStatus", 200, "<html>502 Bad Gateway</html>");
		detail.findViewById(R.id.order_details_ll).performClick();
		waitForToast("抢单失败");
		waitForDialogToClose();
		detail.findViewById(R.id.order_details_ll).performClick();
		waitForToast("抢单成功");
		assertTrue(detail.isFinishing());
		follow(detail, MyOrderActivity.class);
		// The finishing detail still takes the click, and the same order is refused a second time.
		detail.findViewById(R.id.order_details_ll).performClick();
		waitForToast("抢单失败该订单已被抢");
	}
}
