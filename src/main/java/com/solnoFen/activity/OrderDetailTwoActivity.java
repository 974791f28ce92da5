/*
 * Shows the details of one taken order from values passed in the starting Intent, and lets the
 * driver call the sender or send a status change for the order. findview fills the text views,
 * turns the delivery type code into a label and builds the list of stops: the intermediate
 * addresses from a JSON array, then the end address last. A tap on the order button shows a wait
 * dialog and posts setOrderStatus. The reply goes through the handler, which on success closes
 * this page, posts an EventBus event and opens MyOrderActivity, and otherwise shows the failure
 * text.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.adapter.SummitOrderTwoAdapter;
import com.driver.bean.EndAddressInfo;
import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.driver.view.ListViewForScrollView;
import com.driver.view.Loging_Event;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//已抢订单详情页面
public class OrderDetailTwoActivity extends Activity implements View.OnClickListener {
	private LinearLayout order_details_return;// 返回事件
	private TextView from_adress, from_people, from_phone, data_time, liu_yan, tv_delete, tv_deliverytype;
	private LinearLayout dingdan_qiangdan;// 抢单按钮
	private ImageView imageView2;
	private String deliverytype;
	/**
	 * JSON array text of the intermediate stops, each object with centerAddress, centerName and
	 * centerPhone keys.
	 */
	private String centeraddress;
	private String orderstatus;
	/**
	 * Rows for summit_lv: the intermediate stops in array order, then the end address as the last
	 * row.
	 */
	private List<EndAddressInfo> endAddressInfos;
	private SummitOrderTwoAdapter adapter;
	private ListViewForScrollView summit_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_two);
		findview();
		init();
	}

	private void findview() {
		endAddressInfos = new ArrayList<EndAddressInfo>();
		deliverytype = getIntent().getStringExtra("deliverytype");
		centeraddress = getIntent().getStringExtra("centeraddress");
		orderstatus = getIntent().getStringExtra("orderstatus");
		order_details_return = (LinearLayout) findViewById(R.id.order_details_return);
		from_adress = (TextView) findViewById(R.id.textView_from_adress);
		from_people = (TextView) findViewById(R.id.textView_lianxi_people);
		from_phone = (TextView) findViewById(R.id.textView_lianxi_phone);
		data_time = (TextView) findViewById(R.id.textView_xiangqing_time);
		dingdan_qiangdan = (LinearLayout) findViewById(R.id.order_details_ll);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_deliverytype = (TextView) findViewById(R.id.tv_deliverytype);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		liu_yan = (TextView) findViewById(R.id.user_liu_yan);
		summit_lv = (ListViewForScrollView) findViewById(R.id.summit_lv);
		from_adress.setText(getIntent().getStringExtra("begin_adress"));
		from_people.setText("联系人 : " + getIntent().getStringExtra("begin_people"));
		from_phone.setText("联系电话 : " + getIntent().getStringExtra("begin_phone"));
		data_time.setText(getIntent().getStringExtra("time_data"));
		liu_yan.setText(getIntent().getStringExtra("User_liuyan"));
		// Codes other than 1 to 5, or a missing extra, leave tv_deliverytype's text unchanged.
		if ("1".equals(deliverytype)) {
			tv_deliverytype.setText("小件派送");
		} else if ("2".equals(deliverytype)) {
			tv_deliverytype.setText("按需发货");
		} else if ("3".equals(deliverytype)) {
			tv_deliverytype.setText("大型客车");
		} else if ("4".equals(deliverytype)) {
			tv_deliverytype.setText("中型客车");
		} else if ("5".equals(deliverytype)) {
			tv_deliverytype.setText("小型客车");
		}
		try {
			// Skips a null value and short text such as "[]" or "", which hold no stops.
			if (centeraddress != null&&centeraddress.length()>2) {
				JSONArray jsonArray = new JSONArray(centeraddress);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					EndAddressInfo cInfo = new EndAddressInfo();
					cInfo.address = jsonObject.getString("centerAddress");
					cInfo.name = jsonObject.getString("centerName");
					cInfo.phone = jsonObject.getString("centerPhone");
					endAddressInfos.add(cInfo);
				}
			}
			EndAddressInfo bean = new EndAddressInfo();
			bean.address = getIntent().getStringExtra("end_adress");
			bean.name = getIntent().getStringExtra("end_people");
			bean.phone = getIntent().getStringExtra("end_phone");
			endAddressInfos.add(bean);
			adapter = new SummitOrderTwoAdapter(OrderDetailTwoActivity.this, endAddressInfos);
			summit_lv.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		order_details_return.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		dingdan_qiangdan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_details_return:
			// 返回事件
			onBackPressed();

			break;
		case R.id.imageView2:

			// ACTION_DIAL only opens the dialer with the sender's number filled in; the user still
			// has to place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getIntent().getStringExtra("begin_phone")));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;

		case R.id.order_details_ll:
			// 抢单
			HTTP.showloadlog(OrderDetailTwoActivity.this, "抢单中，请等候....");
			// The order id and the stored user id go to addData_qiangdan; the dialog shown above
			// is closed in the handler or in onFailure.
			addData_qiangdan(getIntent().getStringExtra("Ding_ID"), Util.getStrmessage(Const.user_ID, OrderDetailTwoActivity.this));

			break;
		default:
			break;
		}

	}

	/**
	 * Sends the same request, with status 1, but takes the uid from the User_ID extra instead of
	 * the stored user id.
	 */
	public View.OnClickListener quxiao = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 确定取消按钮
			// 订单编号
						HTTP.showloadlog(OrderDetailTwoActivity.this, "取消订单中，请等候....");
						addData_qiangdan(getIntent().getStringExtra("Ding_ID"), getIntent().getStringExtra("User_ID"));
		}
	};

	private void addData_qiangdan(String Ding_ID, String UID) {
		RequestParams params = new RequestParams();
		params.put("id", Ding_ID);
		// Status is 1 for both callers, the order button and quxiao.
		params.put("status", "1");
		params.put("uid", UID);
		HTTP.post("setOrderStatus", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resultstr;
				try {
					resultstr = new String(responseBody, "UTF-8");
					Log.e("result", resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					// 1 is the only code the handler acts on.
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request only closes the dialog; nothing is shown to the user.
				HTTP.didloadlog();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 设置订单状态的回调；
				String result_two = msg.obj.toString();
				if (result_two != null) {
					System.out.println("打印======>>>>>>>>>" + result_two);
					try {
						JSONObject jsonObject = new JSONObject(result_two);
						if (jsonObject.getString("msg").equals("y")) {
							// 抓单成功
							Toast.makeText(OrderDetailTwoActivity.this, "抢单成功", Toast.LENGTH_LONG).show();
							// finish() does not end this method, so the event, the dialog close
							// and the new page below still run. MyOrderActivity refreshes only for
							// events carrying 3, so this event with 0 does not refresh it; the
							// newly started MyOrderActivity loads its first page itself in
							// onCreate.
							OrderDetailTwoActivity.this.finish();
							EventBus.getDefault().post(new Loging_Event(0));
							HTTP.didloadlog();
							Intent intent = new Intent(OrderDetailTwoActivity.this, MyOrderActivity.class);
							startActivity(intent);
						} else {
							// 抓单失败
							HTTP.didloadlog();
							// The dialog is already closed here; a missing "message" throws to
							// the catch below.
							Toast.makeText(OrderDetailTwoActivity.this, "抢单失败" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();

						}

					} catch (JSONException e) {
						// Reached when the reply isn't valid JSON or has no "msg" key.
						e.printStackTrace();
						HTTP.didloadlog();
						Toast.makeText(OrderDetailTwoActivity.this, "抢单失败", Toast.LENGTH_LONG).show();
					}
				}

				break;
			default:
				break;
			}
		}
	};
}
