/*
 * Shows a list of stops, each with its address, contact name and phone, and opens the dialer with
 * a stop's number when its phone icon is tapped. Rows are recycled through a ViewHolder kept in
 * the view tag, and the divider under the last row is hidden.
 */
package com.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.driver.bean.EndAddressInfo;
import com.solnoFen.activity.R;

import java.util.List;

public class SummitOrderAdapter extends BaseAdapter{

	private List<EndAddressInfo> beans;
	private Context mContext;
	
	/**
	 * Swaps in a new list; the list view redraws only after notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setBeans(List<EndAddressInfo> beans) {
		this.beans = beans;
	}

	public SummitOrderAdapter(Context mContext,List<EndAddressInfo> beans) {
		this.mContext = mContext;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.item_summit_order,
					null);

			holder.order_details_rl2_tv6 = (TextView) convertView
					.findViewById(R.id.order_details_rl2_tv6);
			
			holder.order_details_rl2_tv7 = (TextView) convertView
					.findViewById(R.id.order_details_rl2_tv7);
			holder.order_details_rl2_tv8 = (TextView) convertView
					.findViewById(R.id.order_details_rl2_tv8);

			holder.rl_bottom_line = (RelativeLayout) convertView
					.findViewById(R.id.rl_bottom_line);
			
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EndAddressInfo endAddressInfo = beans.get(position);
		
		holder.order_details_rl2_tv6.setText(endAddressInfo.address);
		holder.order_details_rl2_tv7.setText("联系人：" + endAddressInfo.name);
		holder.order_details_rl2_tv8.setText("联系电话：" + endAddressInfo.phone);

		// Only the last row hides its bottom line, so with three stops only row 2 has none. Both
		// branches are needed because rows are recycled.
		if (position == beans.size()-1) {
			holder.rl_bottom_line.setVisibility(View.GONE);
		} else {
			holder.rl_bottom_line.setVisibility(View.VISIBLE);
		}

		holder.imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// ACTION_DIAL fills in the number without placing the call, so no call permission
				// is needed. NEW_TASK lets mContext start it even when it is not an Activity.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ beans.get(position).phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private final class ViewHolder {
		private TextView order_details_rl2_tv6,order_details_rl2_tv7,order_details_rl2_tv8;
		private RelativeLayout rl_bottom_line;
		private ImageView imageView2;
        
    }
}
