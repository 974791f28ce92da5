/*
 * Backs a list view with one row per EndAddressInfo, showing its address, contact name and phone,
 * with a tap target that opens the phone dialer for that row's number. getCount reports zero for a
 * null list, but getItem and getView index the list directly, so they rely on it being non-null
 * whenever rows are requested. setBeans swaps the reference without notifying the view.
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

public class SummitOrderTwoAdapter extends BaseAdapter {

    private Context mContext;

    private List<EndAddressInfo> beans;

    public SummitOrderTwoAdapter(Context mContext, List<EndAddressInfo> beans) {
        this.mContext = mContext;
        this.beans = beans;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        // Rows are recycled: a fresh row inflates the layout once and caches its child views in a
        // ViewHolder tag, while a reused row gets that holder back, so findViewById runs only on
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_summit__two_order, null);
            holder.order_details_rl2_tv6 = (TextView) convertView.findViewById(R.id.order_details_rl2_tv6);
            holder.order_details_rl2_tv7 = (TextView) convertView.findViewById(R.id.order_details_rl2_tv7);
            holder.order_details_rl2_tv8 = (TextView) convertView.findViewById(R.id.order_details_rl2_tv8);
            holder.rl_bottom_line = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_line);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EndAddressInfo endAddressInfo = beans.get(position);
        holder.order_details_rl2_tv6.setText(endAddressInfo.address);
        holder.order_details_rl2_tv7.setText("联系人：" + endAddressInfo.name);
        holder.order_details_rl2_tv8.setText("联系电话：" + endAddressInfo.phone);
        // The bottom divider is hidden only on the last row, e.g. with 3 addresses only position 2
        // gets GONE; the else branch is needed because a recycled row may still carry GONE from
        // being last earlier.
        if (position == beans.size() - 1) {
            holder.rl_bottom_line.setVisibility(View.GONE);
        } else {
            holder.rl_bottom_line.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind so it captures this call's position; it reads
        // the phone from the list at click time, so a list swapped in by setBeans before the click
        // decides the number dialed.
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + beans.get(position).phone));
                // NEW_TASK lets startActivity work when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public void setBeans(List<EndAddressInfo> beans) {
        this.beans = beans;
    }

    private final class ViewHolder {
        private TextView order_details_rl2_tv6;
        private TextView order_details_rl2_tv7;
        private TextView order_details_rl2_tv8;
        private RelativeLayout rl_bottom_line;
        private ImageView imageView2;
    }

}
