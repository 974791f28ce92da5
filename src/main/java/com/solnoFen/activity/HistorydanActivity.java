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
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private HomeOrderListAdapter history_adapter;
	private int page=1;
	
	
	private List<history_bean> homebean;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean failed = false;
			try {
				homebean = new ArrayList<history_bean>();
				String resultstr = (String) msg.obj;
				if (resultstr != null) {
					JSONObject jsonObject = new JSONObject(resultstr);
					if (jsonObject.getString("msg").equals("y")) {
						JSONArray jsonArray = new JSONArray(jsonObject.getString("oj"));
						if (jsonArray != null) {
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject newsInfoLeftObject = jsonArray
										.getJSONObject(j);
								history_bean newsInfo1 = new history_bean();
								
								newsInfo1
										.setId(newsInfoLeftObject.isNull("id") ? ""
												:newsInfoLeftObject
														.getString("id"));
								newsInfo1
								.setDrivertimetype(newsInfoLeftObject.isNull("drivertimetype") ? ""
										:newsInfoLeftObject
												.getString("drivertimetype"));
								newsInfo1
								.setFromaddress(newsInfoLeftObject.isNull("fromaddress") ? ""
										:newsInfoLeftObject
												.getString("fromaddress"));
								newsInfo1
								.setOrdermonery(newsInfoLeftObject.isNull("ordermonery") ? ""
										:newsInfoLeftObject
												.getString("ordermonery"));
								newsInfo1
								.setToaddress(newsInfoLeftObject.isNull("toaddress") ? ""
										:newsInfoLeftObject
												.getString("toaddress"));
								newsInfo1
								.setAppointtime(newsInfoLeftObject.isNull("appointtime") ? ""
										:newsInfoLeftObject
												.getString("appointtime"));
								newsInfo1
								.setCenteraddress(newsInfoLeftObject.isNull("centeraddress") ? ""
										:newsInfoLeftObject
												.getString("centeraddress"));
								newsInfo1
								.setDistance(newsInfoLeftObject.isNull("distance") ? ""
										:newsInfoLeftObject
												.getString("distance"));
								newsInfo1
								.setDistance(newsInfoLeftObject.isNull("distance") ? ""
										:newsInfoLeftObject
												.getString("distance"));
								newsInfo1
								.setDeliverytype(newsInfoLeftObject.isNull("deliverytype") ? ""
										:newsInfoLeftObject
												.getString("deliverytype"));
								newsInfo1
								.setVolume(newsInfoLeftObject.isNull("volume") ? ""
										:newsInfoLeftObject
												.getString("volume"));
								newsInfo1
								.setRemarks(newsInfoLeftObject.isNull("remarks") ? ""
										:newsInfoLeftObject
												.getString("remarks"));
								newsInfo1
								.setFrompeoplename(newsInfoLeftObject.isNull("frompeoplename") ? ""
										:newsInfoLeftObject
												.getString("frompeoplename"));
								newsInfo1
								.setFrompeoplephone(newsInfoLeftObject.isNull("frompeoplephone") ? ""
										:newsInfoLeftObject
												.getString("frompeoplephone"));
								newsInfo1
								.setGetpeoplename(newsInfoLeftObject.isNull("getpeoplename") ? ""
										:newsInfoLeftObject
												.getString("getpeoplename"));
								newsInfo1
								.setGetpeoplephone(newsInfoLeftObject.isNull("getpeoplephone") ? ""
										:newsInfoLeftObject
												.getString("getpeoplephone"));

									homebean.add(newsInfo1);
							}
						}
					} else {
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

			switch (msg.what) {
			case 1: // 第一次加载数据
				history_adapter = new HomeOrderListAdapter(
						HistorydanActivity.this, homebean);
				history_listview.setAdapter(history_adapter);
				break;
			case LOAD_DATA_FINISH: // 加载更多
				if (history_adapter != null) {
					history_adapter.lists.addAll(homebean);
					history_adapter.notifyDataSetChanged();
				}
				if (homebean.isEmpty()) {
					page-=1;
				}
				history_listview
						.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH: // 刷新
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
		EventBus.getDefault().register(this);
		selectview();
		addData(1);
	}
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(Loging_Event event) {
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
			page+=1;
			addData(LOAD_DATA_FINISH);
			break;
		}
	}

	private void addData(final int type) {
		RequestParams params = new RequestParams();
		params.put("pageNo", type == REFRESH_DATA_FINISH ? 1 : page);
		params.put("pageSize", "10");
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
							msg.what = type;
							handler.sendMessage(msg);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Message msg = new Message();
						msg.what = type;
						handler.sendMessage(msg);
					}

				});

	}
	
}
