/*
 * Shows the orders the current user has taken, ten per page, in a list that supports
 * pull-to-refresh and loading more at the bottom. Each request goes through addData, which posts
 * the uid and page number to the server. The reply text reaches the handler as a Message whose
 * what code names the request kind: 1 for the first load, then REFRESH_DATA_FINISH or
 * LOAD_DATA_FINISH. The handler parses the reply into a new order list, then builds the adapter,
 * replaces its rows or appends to them. The page counter is shared by loadData, addData and the
 * handler, and an EventBus event can also start a refresh.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.driver.adapter.MyOrderListAdapter;
import com.driver.bean.my_dingdan_bean;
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

// 我的已抢订单页面
public class MyOrderActivity extends Activity implements View.OnClickListener {
	private AutoReFreshListView my_order_xlv;// 下拉加载
	private LinearLayout my_order_return;// 返回页面
	/**
	 * Used as Message.what codes so the handler knows which request a reply belongs to; the first
	 * load uses the literal 1 instead.
	 */
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_DATA_FINISH = 10;
	/**
	 * One-based page sent as pageNo. A refresh that succeeds resets it to 1 and load-more
	 * increments it first, and takes it back if the page brings no orders.
	 */
	private int page = 1;
	/**
	 * Orders parsed from the latest reply; after a successful refresh the adapter holds this same
	 * list object as its rows.
	 */
	private List<my_dingdan_bean> list;
	private MyOrderListAdapter myOrderListAdapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) {
			boolean failed = false;
			try {
				// Each response gets a fresh list. A failed request (no text) or a reply that
				// can't be parsed leaves it empty and the shown list as it was.
				list = new ArrayList<my_dingdan_bean>();
				String resultstr = (String) msg.obj;
				System.out.println("打印=====数据>>>>>>" + resultstr);
				if (resultstr != null) {
					JSONObject jsonObject = new JSONObject(resultstr);
					// Only a "msg" of "y" counts as success. Any other value shows the server's
					// "message" text and leaves the list empty, so a refresh then clears the shown
					// rows and a load-more takes its page back.
					if (jsonObject.getString("msg").equals("y")) {
						// 订单数据加载成功
						HTTP.didloadlog();
						JSONArray jsonArray= new JSONArray(jsonObject.getString("oj")) ;
						if (jsonArray != null) {
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject orderObject = jsonArray.getJSONObject(j);
								my_dingdan_bean order = new my_dingdan_bean();
								// Each field falls back to an empty string when the key is missing
								// or JSON null, so every setter gets a non-null value.
								order.setId(orderObject.isNull("id") ? "" : orderObject
										.getString("id"));
								order.setDeliverytype(orderObject.isNull("deliverytype") ? "" : orderObject
										.getString("deliverytype"));
								order.setFromaddress(orderObject.isNull("fromaddress") ? ""
										: orderObject.getString("fromaddress"));
								order.setOrdermonery(orderObject.isNull("ordermonery") ? ""
										: orderObject.getString("ordermonery"));
								order.setToaddress(orderObject.isNull("toaddress") ? "" : orderObject
										.getString("toaddress"));
								order.setCreateat(orderObject.isNull("createat") ? "" : orderObject
										.getString("createat"));
								order.setDrivertimetype(orderObject.isNull("drivertimetype") ? ""
										: orderObject.getString("drivertimetype"));
								order.setFrompeoplename(orderObject.isNull("frompeoplename") ? ""
										: orderObject.getString("frompeoplename"));
								order.setFrompeoplephone(orderObject.isNull("frompeoplephone") ? ""
										: orderObject.getString("frompeoplephone"));
								order.setGetpeoplename(orderObject.isNull("getpeoplename") ? ""
										: orderObject.getString("getpeoplename"));
								order.setGetpeoplephone(orderObject.isNull("getpeoplephone") ? ""
										: orderObject.getString("getpeoplephone"));
								order.setOrderstatus(orderObject.isNull("orderstatus") ? ""
										: orderObject.getString("orderstatus"));
								order.setFromuid(orderObject.isNull("fromuid") ? "" : orderObject
										.getString("fromuid"));
								order.setAppointtime(orderObject.isNull("appointtime") ? ""
										: orderObject.getString("appointtime"));
								// 备注字段
								order.setRemarks(orderObject.isNull("remarks") ? ""
										: orderObject.getString("remarks"));
								// 评论字段
								order.setEvaluate(orderObject.isNull("evaluate") ? ""
										: orderObject.getString("evaluate"));
								//添加每种路线上所有地址
								order.setCenteraddress(orderObject.isNull("centeraddress")?""
								:orderObject.getString("centeraddress"));
								// 容量和距离
								order.setVolume(orderObject.isNull("volume") ? "" 
								:orderObject.getString("volume"));
								order.setDistance(orderObject.isNull("distance") ? ""
								:orderObject.getString("distance"));
								list.add(order);
							}
						}
					} else {
						// 订单数据加载失败
						HTTP.didloadlog();
						Toast.makeText(getApplicationContext(), jsonObject.getString("message"),
								Toast.LENGTH_LONG).show();
					}
				} else {
					// 无数据;
					failed = true;
					HTTP.didloadlog();
					Toast.makeText(getApplicationContext(), "系统错误",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				// Drops orders parsed before the error so a half-read page is never shown or
				// appended.
				list.clear();
				HTTP.didloadlog();
				Toast.makeText(getApplicationContext(), "系统错误",
						Toast.LENGTH_LONG).show();
			}
			switch (msg.what) {
			case 1:
				// First load only: the adapter is created here, so until this reply arrives,
				// refresh and load-more replies have no adapter to update.
				myOrderListAdapter = new MyOrderListAdapter(MyOrderActivity.this, list);
				my_order_xlv.setAdapter(myOrderListAdapter);

				break;
			case LOAD_DATA_FINISH:
				if (myOrderListAdapter != null) {
					myOrderListAdapter.lists.addAll(list);
					myOrderListAdapter.notifyDataSetChanged();
				}
				// An empty page, whether from a failed request, an error or the end of the data,
				// undoes the increment made in loadData. For example, if page 3 comes back empty,
				// page returns to 2 and the next pull asks for 3 again.
				if (list.isEmpty()) {
					page--;
				}
				my_order_xlv.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				// A failed refresh keeps both the shown rows and the page number.
				if (myOrderListAdapter != null && !failed) {
					page=1;
					myOrderListAdapter.lists = list;
					myOrderListAdapter.notifyDataSetChanged();
				}
				my_order_xlv.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};


	// 订单数据是否加载成功接口回调
	public void onEventMainThread(Loging_Event event) {
		// Only events carrying 3 start a refresh; other values are ignored here.
		if (event.getMwidget() == 3) {
			loadData(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so the bus stops delivering events to this
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		EventBus.getDefault().register(this);
		findview();
		init();
		selectview();
		// Initial load: what code 1, and pageNo is page, which is still 1.
		addData(1);

	}

	private void findview() {
		my_order_return = (LinearLayout) findViewById(R.id.my_order_return);

	}

	private void init() {
		my_order_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_return:
			// 返回
			onBackPressed();
			
			break;
		default:
			break;
		}

	}

	private void selectview() {
		my_order_xlv = (AutoReFreshListView) findViewById(R.id.my_order_xlv);
		// myOrderListAdapter is still null at this point; the handler's case 1 sets the real
		// adapter once the first page arrives.
		my_order_xlv.setAdapter(myOrderListAdapter);
		// 实现下拉加载刷新数据
		my_order_xlv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		my_order_xlv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});

	}
		
	public void loadData(int type) {
		
		switch (type) {
		case 0://表示下拉刷新
			// Example with pageSize 10: pageNo=1 returns records 1–10, and the first load-more
			// then sends pageNo=2 for records 11–20.
			// 加载新数据的方法
			addData(REFRESH_DATA_FINISH);
			break;		
		case 1://表示手势上拉加载
			// Advanced before the request is sent; the handler takes it back if the page is empty.
			page++;
			// 加载更多数据的方法
			addData(LOAD_DATA_FINISH);
			break;
		}
	}

	private void addData(int type) {
		// This dialog is closed by HTTP.didloadlog in the handler, which also gets failed requests.
		HTTP.showloadlog(this, "数据正在加载中");
		RequestParams params = new RequestParams();
		// A refresh always asks for page 1, while the first load and load-more send the current
		// page. After two load-mores page is 3; a refresh still sends 1 and on success resets page
		// to 1.
		params.put("pageNo", type == REFRESH_DATA_FINISH ? 1 : page);
		params.put("pageSize", "10");
		params.put("uid",Util.getStrmessage(Const.user_ID, getApplicationContext()));
		System.out.println("打印uid===>>>>"+Util.getStrmessage(Const.user_ID, getApplicationContext()));
		System.out.println("打印页数======>>>>>"+page);
		HTTP.post("getDeliveryOrderVOForCarByUid", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String resultstr = new String(responseBody, "UTF-8");
					Log.e("result", resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					// The what code carries addData's argument back to the handler, which picks
					// its case from it.
					msg.what = type;
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A message with no text: the handler closes the dialog and ends the refresh or
				// load-more, and the list stays as it was.
				Message msg = new Message();
				msg.what = type;
				handler.sendMessage(msg);
			}
		});
	}
}
