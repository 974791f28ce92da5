/*
 * Binds open orders offered to the driver into list rows and lets the driver claim one. getView
 * fills a recycled row from the history_bean at its position. It builds the row's stop list from
 * the JSON in centeraddress, followed by the destination. It also wires two clicks: the row opens
 * the order detail screen, and the grab button shows a loading dialog and calls addData_qiangdan.
 * That method posts the claim to setOrderStatus and forwards the decoded reply to the handler,
 * which reads it on the thread that created the adapter and either opens MyOrderActivity or shows
 * the server's message.
 */
package com.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.bean.EndAddressInfo;
import com.driver.bean.history_bean;
import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.driver.view.ListViewForScrollViewTwo;
import com.driver.view.Loging_Event;
import com.solnoFen.activity.MyOrderActivity;
import com.solnoFen.activity.OrderDetailTwoActivity;
import com.solnoFen.activity.R;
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

public class  HomeOrderListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list itself, not a copy, so the caller's
	 * later changes show after notifyDataSetChanged.
	 */
	public List<history_bean> lists = new ArrayList<history_bean>();
	
	@SuppressLint("HandlerLeak")
	Handler handler= new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Case 1 is the setOrderStatus response sent by addData_qiangdan. A "msg" of "y" means
            // the claim succeeded.
            case 1:
                String result_two=msg.obj.toString();
                if (result_two!=null){
                    System.out.println("打印======>>>>>>>>>"+result_two);
                
                    try {
                        // A reply that is not JSON or lacks the msg key throws JSONException. So
                        // does a refusal without a message key. Each of these lands in the catch
                        // below.
                        JSONObject jsonObject= new JSONObject(result_two);
                        if (jsonObject.getString("msg").equals("y")){
                        	Toast.makeText(context, "抢单成功", Toast.LENGTH_LONG).show();
                        	// Announces the claim on the default EventBus as a Loging_Event
                        	// carrying 0 before opening MyOrderActivity.
                        	EventBus.getDefault().post(new Loging_Event(0));
                        	// The loading dialog opened by the grab button must close on every
                        	// response path; success, refusal, an unreadable reply and onFailure
                        	// each call didloadlog.
                        	HTTP.didloadlog();
                        	Intent intent=new Intent(context, MyOrderActivity.class);
							context.startActivity(intent);
                         }else{
                        	HTTP.didloadlog();
                         	Toast.makeText(context, "抢单失败"+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                         }
					} catch (JSONException e) {
						e.printStackTrace();
						HTTP.didloadlog();
						Toast.makeText(context, "抢单失败", Toast.LENGTH_LONG).show();
					}
                }
                break;
            default:
                break;
            }
        };
	};
	/**
	 * Used to inflate rows, show toasts and start activities without FLAG_ACTIVITY_NEW_TASK, so it
	 * should be an Activity.
	 */
	private Context context;

	public HomeOrderListAdapter(Context context, List<history_bean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The eight child views are looked up once per new row. Recycled rows reuse the holder
		// stored in the tag, so each field below is rewritten on every bind.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_home, null);
			holder.item_dingdannum = (TextView) convertView.findViewById(R.id.home_item_tv1);
			holder.item_beginadress = (TextView) convertView.findViewById(R.id.home_item_tv2);
			holder.item_dingmoney = (TextView) convertView.findViewById(R.id.home_item_tv6);
			holder.item_carezhuang = (TextView) convertView.findViewById(R.id.home_item_tv4);
			holder.jiedan_btn = (RelativeLayout) convertView.findViewById(R.id.home_item_rl);
			holder.summit_lv = (ListViewForScrollViewTwo) convertView.findViewById(R.id.summit_lv);
			holder.home_item_distance = (TextView) convertView.findViewById(R.id.home_item_distance);
			holder.home_item_volume=(TextView) convertView.findViewById(R.id.home_item_volume);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.home_item_distance.setText(lists.get(position).getDistance() + " 公里");
		holder.item_dingdannum.setText("订单号 : " + lists.get(position).getId());
		holder.item_beginadress.setText(lists.get(position).getFromaddress());
		holder.item_dingmoney.setText("￥ " + lists.get(position).getOrdermonery());
		// Maps deliverytype codes 1 to 5 to fixed labels. equals is called on the literal, so a
		// null type matches none and throws nothing.
		if("1".equals(lists.get(position).getDeliverytype())){
			holder.item_carezhuang.setText("小件派送");
		}else if("2".equals(lists.get(position).getDeliverytype())){
			holder.item_carezhuang.setText("按需发货");
		}else if("3".equals(lists.get(position).getDeliverytype())){
			holder.item_carezhuang.setText("大型客车");
		}else if("4".equals(lists.get(position).getDeliverytype())){
			holder.item_carezhuang.setText("中型客车");
		}else if("5".equals(lists.get(position).getDeliverytype())){
			holder.item_carezhuang.setText("小型客车");
		}
		// Only type 2 shows the volume line, so a volume of 1.5 reads 体积1.5m³. Other types use
		// GONE, so the line takes no space.
		if("2".equals(lists.get(position).getDeliverytype())){
			holder.home_item_volume.setVisibility(View.VISIBLE);
			holder.home_item_volume.setText("体积"+lists.get(position).getVolume()+"m³");
		}else{
			holder.home_item_volume.setVisibility(View.GONE);
		}
		
		List<EndAddressInfo> centerAddressInfos = new ArrayList<EndAddressInfo>();
		// Parsing runs only when the string is longer than 3 characters, so null, an empty string
		// or "[]" skip it and the row lists only the destination.
		if(lists.get(position).getCenteraddress()!=null && lists.get(position).getCenteraddress().length()>3){
			try {
				JSONArray jsonArray = new JSONArray(lists.get(position).getCenteraddress());
				
				
				// A stop missing centerAddress, centerName or centerPhone shows that field empty.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					EndAddressInfo cInfo = new EndAddressInfo();
					cInfo.address = jsonObject.optString("centerAddress");
					cInfo.name = jsonObject.optString("centerName");
					cInfo.phone = jsonObject.optString("centerPhone");
					centerAddressInfos.add(cInfo);
				}
				
				// The destination is appended after the intermediate stops, so two stops give
				// three entries with the destination last; only its address is filled.
				EndAddressInfo cInfo = new EndAddressInfo();
				cInfo.address = lists.get(position).getToaddress();
				centerAddressInfos.add(cInfo);
				
				holder.summit_lv.setAdapter(new MyOrderEndAdapter(context, centerAddressInfos));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			EndAddressInfo cInfo = new EndAddressInfo();
			cInfo.address = lists.get(position).getToaddress();
			
			centerAddressInfos.add(cInfo);
			holder.summit_lv.setAdapter(new MyOrderEndAdapter(context, centerAddressInfos));
		}

		// Listeners are set again on every bind, so a recycled row acts on its current position;
		// position is final so the listeners can capture it.
		holder.jiedan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					HTTP.showloadlog(context, "抢单中，请等候....");
					// The driver id is read through Util.getStrmessage under Const.user_ID at
					// click time, not when the row is built.
					addData_qiangdan(lists.get(position).getId(),Util.getStrmessage(Const.user_ID, context));
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrderDetailTwoActivity.class);
				intent.putExtra("begin_adress", lists.get(position).getFromaddress());
				intent.putExtra("begin_people", lists.get(position).getFrompeoplename());
				intent.putExtra("begin_phone", lists.get(position).getFrompeoplephone());
				intent.putExtra("end_adress", lists.get(position).getToaddress());
				intent.putExtra("end_people", lists.get(position).getGetpeoplename());
				intent.putExtra("end_phone", lists.get(position).getGetpeoplephone());
				intent.putExtra("time_data", lists.get(position).getAppointtime());
				intent.putExtra("Ding_ID", lists.get(position).getId());
				intent.putExtra("User_liuyan", lists.get(position).getRemarks());
				intent.putExtra("centeraddress", lists.get(position).getCenteraddress());
				intent.putExtra("deliverytype", lists.get(position).getDeliverytype());
				// orderstatus is fixed at "0" for every row here, whereas the my-orders list
				// passes each bean's own status.
				intent.putExtra("orderstatus", "0");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/******** 抢单提交数据 *************/
	private void addData_qiangdan(String Ding_ID, String UID) {
		
		// Sends the order id, status 1 and the driver id to setOrderStatus. The reply touches no
		// views here and is handed to the handler instead.
		RequestParams params = new RequestParams();
		params.put("id", Ding_ID);
		params.put("status","1");
		params.put("uid", UID);
		HTTP.post("setOrderStatus", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// The body is decoded as UTF-8 and sent as msg.obj with what 1, the
							// only code handleMessage acts on.
							String resultstr = new String(responseBody, "UTF-8");
							Log.e("result", resultstr);

							Message msg = new Message();
							msg.obj = resultstr;
							msg.what = 1;
							handler.sendMessage(msg);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						// On a network or HTTP error only the dialog closes; no toast is shown and
						// the handler gets no message.
						HTTP.didloadlog();
					}
				});
	}

	/**
	 * Child views of one item_home row, found once and kept in the row's tag.
	 */
	private final class ViewHolder {
		private TextView item_dingdannum;
		private TextView item_beginadress;
		private TextView home_item_distance,home_item_volume;
		private TextView item_carezhuang;
		private TextView item_dingmoney;
		private RelativeLayout jiedan_btn;
		private ListViewForScrollViewTwo summit_lv;
	}

}
