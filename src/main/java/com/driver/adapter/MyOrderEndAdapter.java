/*
 * Feeds a list of stop addresses to a list view, one row per EndAddressInfo, inflating
 * item_end_order only when no recycled row is offered and then writing that entry's address into
 * the row.
 */
package com.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.driver.bean.EndAddressInfo;
import com.solnoFen.activity.R;

import java.util.List;

/**
 * 订单列表行内的站点：每行一个地址
 */
public class MyOrderEndAdapter extends BaseAdapter {

	private Context context;
	private List<EndAddressInfo> beans;

	public MyOrderEndAdapter(Context context, List<EndAddressInfo> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is reordered or shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has the layout, so only its text is rewritten below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_end_order, null);
		}
		TextView address = (TextView) convertView.findViewById(R.id.order_details_rl2_tv6);
		address.setText(beans.get(position).address);
		return convertView;
	}
}
