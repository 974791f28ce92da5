/*
 * Lists orders fetched page by page into a pull-to-refresh, load-more list. addData posts the page
 * request, and its callbacks forward the raw body as a Message whose what field records the
 * request kind. The Handler parses the JSON into history_bean items, then branches on that kind.
 * Kind 1 builds the adapter, LOAD_DATA_FINISH appends to it, and REFRESH_DATA_FINISH replaces its
 * list. The page field is shared by loadData, addData and the handler. It is incremented before a
 * load-more request and rolled back when that page comes back empty.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.driver.adapter.HomeOrderListAdapter;
import com.driver.bean.history_bean;
import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.driver.view.Loging_Event;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.view.AutoReFreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistorydanActivity extends Activity {
	private AutoReFreshListView history_listview;
	/**
	 * Message kinds; 1, used for the first load, is a bare literal and must not clash with these.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private HomeOrderListAdapter history_adapter;
	/**
	 * Number of the last page requested by load-more; a refresh resets it to 1.
	 */
	private int page=1;
	
	
	private List<history_bean> homebean;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean failed = false;
			try {
				// A fresh list per message, so the list that a refresh hands to the adapter is
				// never appended to by a later parse.
				homebean = new ArrayList<history_bean>();
				String resultstr = (String) msg.obj;
				// obj is null when the request failed, because onFailure sends a Message without a
				// body.
				if (resultstr != null) {
					JSONObject jsonObject = new JSONObject(resultstr);
					if (jsonObject.getString("msg").equals("y")) {
						JSONArray jsonArray = new JSONArray(jsonObject.getString("oj"));
						if (jsonArray != null) {
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject orderObject = jsonArray
										.getJSONObject(j);
								history_bean order = new history_bean();
								
								order
										.setId(orderObject.isNull("id") ? ""
												:orderObject
														.getString("id"));
								order
								.setDrivertimetype(orderObject.isNull("drivertimetype") ? ""
										:orderObject
												.getString("drivertimetype"));
								order
								.setFromaddress(orderObject.isNull("fromaddress") ? ""
										:orderObject
												.getString("fromaddress"));
								order
								.setOrdermonery(orderObject.isNull("ordermonery") ? ""
										:orderObject
												.getString("ordermonery"));
								order
								.setToaddress(orderObject.isNull("toaddress") ? ""
										:orderObject
												.getString("toaddress"));
								order
								.setAppointtime(orderObject.isNull("appointtime") ? ""
										:orderObject
												.getString("appointtime"));
								order
								.setCenteraddress(orderObject.isNull("centeraddress") ? ""
										:orderObject
												.getString("centeraddress"));
								order
								.setDistance(orderObject.isNull("distance") ? ""
										:orderObject
												.getString("distance"));
								order
								.setDistance(orderObject.isNull("distance") ? ""
										:orderObject
												.getString("distance"));
								order
								.setDeliverytype(orderObject.isNull("deliverytype") ? ""
										:orderObject
												.getString("deliverytype"));
								order
								.setVolume(orderObject.isNull("volume") ? ""
										:orderObject
												.getString("volume"));
								order
								.setRemarks(orderObject.isNull("remarks") ? ""
										:orderObject
												.getString("remarks"));
								order
								.setFrompeoplename(orderObject.isNull("frompeoplename") ? ""
										:orderObject
												.getString("frompeoplename"));
								order
								.setFrompeoplephone(orderObject.isNull("frompeoplephone") ? ""
										:orderObject
												.getString("frompeoplephone"));
								order
								.setGetpeoplename(orderObject.isNull("getpeoplename") ? ""
										:orderObject
												.getString("getpeoplename"));
								order
								.setGetpeoplephone(orderObject.isNull("getpeoplephone") ? ""
										:orderObject
												.getString("getpeoplephone"));

									homebean.add(order);
							}
						}
					} else {
						// For a non-"y" reply, the server's message text is shown, and the list
						// stays empty without being marked as failed.
						Toast.makeText(
								getApplicationContext(),
								jsonObject.getString("message"),
								Toast.LENGTH_LONG)
								.show();
					}
				} else {
					failed = true;
					Toast.makeText(getApplicationContext(), "系统错误",
							Toast.LENGTH_LONG)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				homebean.clear();
				Toast.makeText(getApplicationContext(), "系统错误",
						Toast.LENGTH_LONG)
						.show();
			}

			// The branch runs even after an error, so the list's loading indicators are always
			// cleared.
			switch (msg.what) {
			case 1: // 第一次加载数据
				history_adapter = new HomeOrderListAdapter(
						HistorydanActivity.this, homebean);
				history_listview.setAdapter(history_adapter);
				break;
			case LOAD_DATA_FINISH: // 加载更多
				if (history_adapter != null) {
					// The adapter's list is modified directly, and notifyDataSetChanged redraws
					// it.
					history_adapter.lists.addAll(homebean);
					history_adapter.notifyDataSetChanged();
				}
				// This undoes the increment from loadData. Example: page is 3, load-more sets it
				// to 4 and requests page 4; an empty reply sets it back to 3, so the next attempt
				// asks for page 4 again.
				if (homebean.isEmpty()) {
					page-=1;
				}
				history_listview
						.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH: // 刷新
				// On failure the old rows and page number stay, so a failed refresh does not blank
				// the list.
				if (history_adapter != null && !failed) {
					page=1;
					history_adapter.lists = homebean;
					history_adapter.notifyDataSetChanged();
				}
				history_listview
						.onRefreshComplete();
				break;
			}

		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydan);
		// The activity is registered so that onEventMainThread receives Loging_Event posts;
		// onDestroy must unregister it to stop deliveries to a dead activity.
		EventBus.getDefault().register(this);
		selectview();
		// The initial request uses kind 1, which sends pageNo = page, i.e. 1.
		addData(1);
	}
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(Loging_Event event) {
		// Only an event whose widget value is 0 triggers a refresh; other values are ignored.
		if(event.getMwidget()==0){
			loadData(0);
		}
	}
	private void selectview() {
		history_listview = (AutoReFreshListView) findViewById(R.id.listView_history);
		history_listview
				.setAdapter(history_adapter);
		history_listview
				.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Log.e("info", "onRefresh");
						loadData(0);
					}
				});

		history_listview
				.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						Log.e("info", "onLoad");
						loadData(1);
					}
				});
	}

	public void loadData(int can) {
		switch (can) {
		case 0:
			addData(REFRESH_DATA_FINISH);
			break;
		case 1:
			// The increment comes before the request so addData sends the next page number.
			page+=1;
			addData(LOAD_DATA_FINISH);
			break;
		}
	}

	private void addData(final int type) {
		RequestParams params = new RequestParams();
		// A refresh always asks for page 1 but leaves page alone until the reply succeeds.
		params.put("pageNo", type == REFRESH_DATA_FINISH ? 1 : page);
		params.put("pageSize", "10");
		// The city comes from the value stored under Const.CITY_NAME.
		params.put("city", Util.getStrmessage(Const.CITY_NAME, this));
		params.put("type", "1");
		System.out.println("打印页数======>>>>>"+page);
		HTTP.post("getCanAcceptDeliveryOrderVOForCarList", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String resultstr = new String(responseBody, "UTF-8");
							Log.e("result", resultstr);
							Message msg = new Message();
							msg.obj = resultstr;
							// Passing the kind through lets a single handler tell a first load, a
							// load-more and a refresh apart.
							msg.what = type;
							handler.sendMessage(msg);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// With no obj, the handler treats this as a failed reply.
						Message msg = new Message();
						msg.what = type;
						handler.sendMessage(msg);
					}

				});

	}
	
}
