/*
 * Shows one order's details from Intent extras and lets the user cancel or delete the order
 * through the server. findview reads the extras, fills the header views, maps the delivery-type
 * and status codes to labels, and builds the stop list for the adapter from an optional JSON array
 * plus the final destination. init then wires the click handlers. Cancelling posts status -1 to
 * setOrderStatus and passes the reply to handler on the main thread. Deleting is reachable only
 * when orderstatus is "2"; it goes through a confirmation popup and carDeleteOrderById. A
 * successful cancel or delete posts Loging_Event(3) on the default EventBus and finishes the
 * activity.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.adapter.SummitOrderAdapter;
import com.driver.bean.EndAddressInfo;
import com.driver.bean.OtherAddressResultInfo;
import com.driver.utils.Const;
import com.driver.utils.GsonUtils;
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

/**
 * 订单详情
 */
public class OrderDetailsActivity extends Activity implements OnClickListener {

    private LinearLayout order_details_return;
    private TextView from_adress;//开始地点
    private TextView from_people;//开始联系人
    private TextView from_phone;//开始联系电话
    private TextView data_time;//时间
    private LinearLayout dingdan_quxiao;//取消订单
    private TextView tv_order_orderstatus; //是否完成
    private TextView tv_deliverytype; //是大货还是小件
    private ImageView imageView2;   //电话号码
    private TextView liu_yan;
    /**
     * Status code from the Intent: "2" shows the finished label and the delete button, while any
     * other value, null included, shows the in-progress label and hides delete.
     */
    private String orderstatus;
    private ListViewForScrollView summit_lv;//联系人
    private SummitOrderAdapter adapter;
    /**
     * Rows for summit_lv: intermediate stops in their JSON array order, followed by the end
     * address as the last entry.
     */
    private List<EndAddressInfo> endAddressInfos;
    private TextView tv_delete;
    /**
     * Delivery-type code from the Intent; only "1" to "5" are mapped, and any other value leaves
     * tv_deliverytype with its layout text.
     */
    private String deliverytype;
    /**
     * JSON array text of intermediate stops, where each object carries centerAddress, centerName
     * and centerPhone.
     */
    private String centeraddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // findview must run before init, because init sets listeners on the views that findview
        // looks up.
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
        dingdan_quxiao = (LinearLayout) findViewById(R.id.order_details_ll);
        tv_order_orderstatus = (TextView) findViewById(R.id.tv_order_orderstatus);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_deliverytype = (TextView) findViewById(R.id.tv_deliverytype);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        liu_yan = (TextView) findViewById(R.id.user_liu_yan);
        summit_lv = (ListViewForScrollView) findViewById(R.id.summit_lv);
        from_adress.setText(getIntent().getStringExtra("begin_adress"));
        // A missing extra is concatenated as the literal text "null" after the label.
        from_people.setText("联系人 : " + getIntent().getStringExtra("begin_people"));
        from_phone.setText("联系电话 : " + getIntent().getStringExtra("begin_phone"));
        data_time.setText(getIntent().getStringExtra("time_data"));
        liu_yan.setText(getIntent().getStringExtra("User_liuyan"));


        // equals is called on the literal, so a null deliverytype falls through every branch
        // without throwing.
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

        if ("2".equals(orderstatus)) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_order_orderstatus.setText("已完成");
        } else {
            tv_order_orderstatus.setText("订单进行中");
            tv_delete.setVisibility(View.GONE);
        }

        try {
            // The length test skips null and any text of two characters or fewer, such as "[]", so
            // an empty array never reaches the parser.
            if (centeraddress != null && centeraddress.length() > 2) {
                JSONArray jsonArray = new JSONArray(centeraddress);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every element needs all three keys. A missing key makes getString throw
                    // JSONException, which jumps to the catch and skips both the end stop and
                    // setAdapter.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EndAddressInfo cInfo = new EndAddressInfo();
                    cInfo.address = jsonObject.getString("centerAddress");
                    cInfo.name = jsonObject.getString("centerName");
                    cInfo.phone = jsonObject.getString("centerPhone");
                    endAddressInfos.add(cInfo);
                }
            }
            // The destination is appended after the loop, so with two intermediate stops it
            // becomes the third row.
            EndAddressInfo bean = new EndAddressInfo();
            bean.address = getIntent().getStringExtra("end_adress");
            bean.name = getIntent().getStringExtra("end_people");
            bean.phone = getIntent().getStringExtra("end_phone");
            endAddressInfos.add(bean);
            // The adapter receives the same list instance that was filled above.
            adapter = new SummitOrderAdapter(OrderDetailsActivity.this, endAddressInfos);
            summit_lv.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        order_details_return.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // The cancel area uses the separate quxiao listener instead of this activity's onClick
        // switch.
        dingdan_quxiao.setOnClickListener(quxiao);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_details_return:
                onBackPressed();
                break;
            case R.id.imageView2:
                // ACTION_DIAL opens the dialer with the start contact's number filled in but does
                // not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getIntent().getStringExtra("begin_phone")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_delete:
                // Constructing the popup shows it immediately, anchored to tv_delete's window; no
                // reference to it is kept.
                new OrderDetailsActivity.Popupwindows_four(this, tv_delete);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the blocking loading dialog before sending the cancel request; handler or onFailure
     * closes it.
     */
    public View.OnClickListener quxiao = new OnClickListener() {
        @Override
        public void onClick(View v) {

            HTTP.showloadlog(OrderDetailsActivity.this, "取消订单中，请等候....");
            addData_quxiao(getIntent().getStringExtra("Ding_ID"), getIntent().getStringExtra("User_ID"));
        }
    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is ever sent, by addData_quxiao; other codes are ignored.
            switch (msg.what) {
                case 1:
                    String result_two = msg.obj.toString();
                    if (result_two != null) {
                        System.out.println("打印======>>>>>>>>>" + result_two);
                        try {
                            JSONObject jsonObject = new JSONObject(result_two);
                            // Success means msg equals "y". If the msg key is absent, getString
                            // throws and the catch reports failure instead.
                            if (jsonObject.getString("msg").equals("y")) {
                                Toast.makeText(OrderDetailsActivity.this, "订单取消成功", Toast.LENGTH_LONG).show();
                                // The event goes out before finish, so any subscriber on the
                                // default bus learns of the cancellation.
                                EventBus.getDefault().post(new Loging_Event(3));
                                finish();
                                HTTP.didloadlog();
                            } else {
                                HTTP.didloadlog();
                                Toast.makeText(OrderDetailsActivity.this, "订单取消失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HTTP.didloadlog();
                            Toast.makeText(OrderDetailsActivity.this, "订单取消失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends id, status "-1" and uid as form parameters to setOrderStatus.
     */
    private void addData_quxiao(String Ding_ID, String UID) {
        RequestParams params = new RequestParams();
        params.put("id", Ding_ID);
        params.put("status", "-1");
        params.put("uid", UID);
        HTTP.post("setOrderStatus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Decodes the body as UTF-8 and forwards the text as what = 1, so parsing and
                    // toasts run in handler rather than in this callback.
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
                // On a network failure only the loading dialog is closed; no message is shown.
                HTTP.didloadlog();
            }
        });
    }

    /**
     * 确认删除订单的弹出窗
     */
    public class Popupwindows_four extends PopupWindow {

        /**
         * The constructor inflates, shows and wires the confirmation window in one step; the
         * caller only needs to create it.
         */
        @SuppressWarnings("deprecation")
        public Popupwindows_four(Context context, View parent) {
            View view = View.inflate(context, R.layout.item_popupwindows_tuichu, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.RelativeLayout_pop);
            pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            // Filling the screen in both directions lets the inflated layout place its animated
            // panel at the bottom.
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // A non-null background together with focusable and outside-touchable lets back
            // presses and outside touches dismiss the window.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // The window is shown before the buttons are wired, which still works because the
            // listeners attach to the same inflated view.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            TextView textView1 = (TextView) view.findViewById(R.id.textView1);
            RelativeLayout cancel = (RelativeLayout) view
                    .findViewById(R.id.relativeLayout_quxiao_tuichu);
            RelativeLayout confirm = (RelativeLayout) view
                    .findViewById(R.id.relativeLayout_queding_tuichu);
            textView1.setText("你确定删除该订单?");
            cancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Passes this popup to delete so the response callback can dismiss it.
                    delete(Popupwindows_four.this);
                }
            });

        }
    }

    /**
     * Deletes the order through carDeleteOrderById, using the stored user ID from
     * Util.getStrmessage and the Ding_ID extra. It uses the showdialog/diddialog pair rather than
     * the loading-dialog pair.
     */
    protected void delete(final PopupWindow popupWindow) {
        RequestParams params = new RequestParams();
        params.put("uid", Util.getStrmessage(Const.user_ID, this));
        params.put("orderId", getIntent().getStringExtra("Ding_ID"));
        Log.i("uid", Util.getStrmessage(Const.user_ID, this));
        Log.i("orderId", getIntent().getStringExtra("Ding_ID"));
        HTTP.showdialog(this, "正在提交中");
        HTTP.post("carDeleteOrderById", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                HTTP.diddialog();
                try {
                    String content = new String(responseBody, "UTF-8");
                    if (content != null) {
                        Log.i("sss", content);
                        // The reply is mapped to OtherAddressResultInfo only to read msg, where
                        // "y" means the order was deleted.
                        OtherAddressResultInfo otherInfo = GsonUtils.json2Bean(content, OtherAddressResultInfo.class);
                        if ("y".equals(otherInfo.msg)) {
                            Toast.makeText(OrderDetailsActivity.this, "删除订单成功", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                            finish();
                            EventBus.getDefault().post(new Loging_Event(3));
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, "删除订单失败", Toast.LENGTH_SHORT).show();
                            // On refusal only the popup closes, and the user stays on the details
                            // screen.
                            popupWindow.dismiss();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Closes the submit dialog and shows a network-error toast, but leaves the popup
                // open.
                HTTP.diddialog();
                Toast.makeText(OrderDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
