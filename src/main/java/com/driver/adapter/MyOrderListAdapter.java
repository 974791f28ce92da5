/*
 * Binds the driver's own orders into list rows showing order number, origin, price, distance,
 * service type, status and the ordered stops, and opens OrderDetailsActivity when a row is
 * clicked. getView fills a recycled row from the my_dingdan_bean at its position. The stop list
 * comes from the centeraddress JSON plus the destination with its receiver's contact. getStrTime
 * is a standalone static helper that formats a timestamp given in seconds.
 */
package com.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.driver.bean.EndAddressInfo;
import com.driver.bean.my_dingdan_bean;
import com.driver.view.ListViewForScrollViewTwo;
import com.solnoFen.activity.OrderDetailsActivity;
import com.solnoFen.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this with the caller's list itself, not a copy.
	 */
	public List<my_dingdan_bean> lists = new ArrayList<my_dingdan_bean>();

	public MyOrderListAdapter(Context context, List<my_dingdan_bean> list) {
		this.context = context;
		this.lists = list;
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
		// Child views are looked up once per new row and reused from the tag afterwards, so every
		// bind must set each field again.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_order, null);
			holder.item_dingdannum = (TextView) convertView
					.findViewById(R.id.home_item_tv1);
			holder.item_beginadress = (TextView) convertView
					.findViewById(R.id.home_item_tv2);
			holder.item_dingmoney = (TextView) convertView
					.findViewById(R.id.home_item_tv6);
			holder.item_carezhuang = (TextView) convertView
					.findViewById(R.id.home_item_tv4);
			holder.item_zhuangtai = (TextView) convertView
					.findViewById(R.id.textView_zhuangtai);
			holder.summit_lv = (ListViewForScrollViewTwo) convertView
					.findViewById(R.id.summit_lv);
			holder.home_item_volume = (TextView) convertView
					.findViewById(R.id.home_item_volume);
			holder.tv_order_distance = (TextView) convertView
					.findViewById(R.id.tv_order_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		List<EndAddressInfo> centerAddressInfos = new ArrayList<EndAddressInfo>();
		// Parsing starts once the string is longer than 2 characters. "[]" skips it, while "[ ]"
		// is parsed and yields no stops, leaving only the destination.
		if (lists.get(position).getCenteraddress() != null
				&& lists.get(position).getCenteraddress().length() > 2) {
			try {
				JSONArray jsonArray = new JSONArray(lists.get(position)
						.getCenteraddress());

				// A stop missing one of the three keys shows that field empty.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					EndAddressInfo cInfo = new EndAddressInfo();
					cInfo.address = jsonObject.optString("centerAddress");
					cInfo.name = jsonObject.optString("centerName");
					cInfo.phone = jsonObject.optString("centerPhone");
					centerAddressInfos.add(cInfo);
				}

				// The destination goes last with the receiver's name and phone, so one stop gives
				// two entries.
				EndAddressInfo cInfo = new EndAddressInfo();
				cInfo.address = lists.get(position).getToaddress();
				cInfo.name = lists.get(position).getGetpeoplename();
				cInfo.phone = lists.get(position).getGetpeoplephone();
				centerAddressInfos.add(cInfo);

				holder.summit_lv.setAdapter(new MyOrderEndAdapter(context,
						centerAddressInfos));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EndAddressInfo cInfo = new EndAddressInfo();
			cInfo.address = lists.get(position).getToaddress();
			cInfo.name = lists.get(position).getGetpeoplename();
			cInfo.phone = lists.get(position).getGetpeoplephone();
			centerAddressInfos.add(cInfo);
			holder.summit_lv.setAdapter(new MyOrderEndAdapter(context,
					centerAddressInfos));
		}

		holder.item_dingdannum.setText("订单号 : " + lists.get(position).getId());
		holder.item_beginadress
				.setText(lists.get(position).getFromaddress());
		holder.item_dingmoney.setText("￥ "
				+ lists.get(position).getOrdermonery());

		holder.tv_order_distance.setText(lists.get(position).getDistance()
				+ " 公里");
		// The same 1 to 5 type labels and the same type-2 volume rule as the home list apply here.
		if ("1".equals(lists.get(position).getDeliverytype())) {
			holder.item_carezhuang.setText("小件派送");
		} else if ("2".equals(lists.get(position).getDeliverytype())) {
			holder.item_carezhuang.setText("按需发货");
		} else if ("3".equals(lists.get(position).getDeliverytype())) {
			holder.item_carezhuang.setText("大型客车");
		} else if ("4".equals(lists.get(position).getDeliverytype())) {
			holder.item_carezhuang.setText("中型客车");
		} else if ("5".equals(lists.get(position).getDeliverytype())) {
			holder.item_carezhuang.setText("小型客车");
		}
		if ("2".equals(lists.get(position).getDeliverytype())) {
			holder.home_item_volume.setVisibility(View.VISIBLE);
			holder.home_item_volume.setText("体积"
					+ lists.get(position).getVolume() + "m³");
		} else {
			holder.home_item_volume.setVisibility(View.GONE);
		}

		// Status 0, 1 and -1 share one in-progress label and 2 shows the finished label.
		// getOrderstatus must not return null, since equals is called on its result.
		if (lists.get(position).getOrderstatus().equals("0")) {
			holder.item_zhuangtai.setText("订单进行中");
		}
		if (lists.get(position).getOrderstatus().equals("1")) {
			holder.item_zhuangtai.setText("订单进行中");
		}
		if (lists.get(position).getOrderstatus().equals("2")) {
			holder.item_zhuangtai.setText("订单完成");
		}
		if (lists.get(position).getOrderstatus().equals("-1")) {
			holder.item_zhuangtai.setText("订单进行中");
		}

		// Unlike the home list, the extras carry the order's real status and the sender's uid as
		// User_ID.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("begin_adress",lists.get(position).getFromaddress());
				intent.putExtra("begin_people", lists.get(position).getFrompeoplename());
				intent.putExtra("begin_phone", lists.get(position).getFrompeoplephone());
				intent.putExtra("end_adress", lists.get(position).getToaddress());
				intent.putExtra("end_people", lists.get(position).getGetpeoplename());
				intent.putExtra("end_phone", lists.get(position).getGetpeoplephone());
				intent.putExtra("time_data", lists.get(position).getAppointtime());
				intent.putExtra("Ding_ID", lists.get(position).getId());
				intent.putExtra("User_ID", lists.get(position).getFromuid());
				intent.putExtra("User_liuyan", lists.get(position).getRemarks());
				intent.putExtra("centeraddress", lists.get(position).getCenteraddress());
				intent.putExtra("deliverytype", lists.get(position).getDeliverytype());
				intent.putExtra("orderstatus", lists.get(position).getOrderstatus());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Converts Unix seconds to a date-time string in the device's default time zone; "60" becomes
	 * 60000 ms after the epoch. Multiplying by 1000L keeps the product a long. Long.valueOf throws
	 * NumberFormatException for null or non-numeric input.
	 */
	public static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

		return sdf.format(new Date(Long.valueOf(cc_time) * 1000L));

	}

	/**
	 * Child views of one item_my_order row, found once and kept in the row's tag.
	 */
	private final class ViewHolder {
		private TextView item_dingdannum;
		private TextView item_beginadress;
		private TextView item_zhuangtai;
		private TextView item_carezhuang;
		private TextView home_item_volume, tv_order_distance;
		private TextView item_dingmoney;
		private ListViewForScrollViewTwo summit_lv;
	}
}
