/*
 * Backs a list view with one row per AllSendInfo, showing its monery after a currency sign, a
 * destination label chosen from totype, and its drawtime. It uses inflate-once ViewHolder
 * recycling, and setList replaces the backing list without telling the view to refresh. getCount
 * treats a null list as empty, but getItem and getView index the list directly.
 */
package com.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.driver.bean.AllSendInfo;
import com.solnoFen.activity.R;

import java.util.List;

public class WithdrawalRecordAdapter extends BaseAdapter {

    private Context context;
    private List<AllSendInfo> list;

    public WithdrawalRecordAdapter(List<AllSendInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }


    public void setList(List<AllSendInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its three text views cached in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_withdrawal_record, null);
            holder.item_withdrawal_record_tv1 = (TextView) convertView.findViewById(R.id.item_withdrawal_record_tv1);
            holder.item_withdrawal_record_tv3 = (TextView) convertView.findViewById(R.id.item_withdrawal_record_tv3);
            holder.item_withdrawal_record_tv4 = (TextView) convertView.findViewById(R.id.item_withdrawal_record_tv4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllSendInfo bean = list.get(position);
        holder.item_withdrawal_record_tv1.setText("￥" + bean.monery);
        // Only totype equal to "1" picks the first label; any other value, null included, falls to
        // the second, since equals is called on the literal.
        if ("1".equals(bean.totype)) {
            holder.item_withdrawal_record_tv3.setText("提现到支付宝");
        } else {
            holder.item_withdrawal_record_tv3.setText("提现到微信");
        }
        holder.item_withdrawal_record_tv4.setText(bean.drawtime);
        return convertView;
    }

    private final class ViewHolder {
        private TextView item_withdrawal_record_tv1;
        private TextView item_withdrawal_record_tv3;
        private TextView item_withdrawal_record_tv4;
    }
}
