/*
 * Shows a paged list of rows fetched from getCanAcceptDeliveryOrderVOForCarList for the stored
 * city, and keeps it current through pull-to-refresh, load-more and an EventBus signal. Every
 * request goes through addData, and its type comes back in the Message's what field. That lets the
 * one handler decide whether to create the adapter, replace its list or append to it. The fields
 * page, homebean and history_adapter are shared between the list callbacks and the handler.
 * history_adapter stays null until the first reply, which is type 1 from onCreate, creates it.
 */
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

public class ThedaydanActivity extends Activity {
    private AutoReFreshListView theday_listview;
    /**
     * Codes carried in msg.what: loadData maps a load-more to 10 and a refresh to 11, while the
     * plain value 1 is used only by the first load in onCreate.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    /**
     * Page number for the next load-more request. It starts at 1, so the first load in onCreate
     * asks for page 1, and a successful refresh sets it back to 1.
     */
    private int page = 1;

    /**
     * Null until the handler gets the first type-1 reply; the refresh and load-more branches check
     * for null and skip the list update until then.
     */
    private HomeOrderListAdapter history_adapter;
    /**
     * List built from the most recent reply; after a successful refresh the adapter's list is this
     * very object.
     */
    private List<history_bean> homebean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thedaydan);
        // 注册
        EventBus.getDefault().register(this);
        // Views are found before the first request so that theday_listview is set when the handler
        // runs.
        selectview();
        // Type 1 is neither the refresh nor the load-more code, so the handler's case 1 builds the
        // adapter from this first page instead of updating one.
        addData(1);
    }

    @Override
    protected void onDestroy() {
        // 注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    // 收消息事件
    public void onEventMainThread(Loging_Event event) {
        // Registered in onCreate and unregistered in onDestroy, so only a live activity gets these
        // posts; a value of 0 takes the same path as pull-to-refresh and other values are ignored.
        if (event.getMwidget() == 0) {
            loadData(0);
        }
    }

    private void selectview() {
        theday_listview = (AutoReFreshListView) findViewById(R.id.listView_theday);
        // history_adapter is still null at this point; the real adapter is attached by the handler
        // when the first reply arrives.
        theday_listview.setAdapter(history_adapter);
        theday_listview.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e("info", "onRefresh");
                loadData(0);
            }
        });
        theday_listview.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Log.e("info", "onLoad");
                loadData(1);
            }
        });
    }

    /**
     * 0 asks for the first page and refreshes, 1 advances one page and appends, and other values
     * do nothing. After a refresh and two load-mores, the next request sends pageNo=3.
     */
    public void loadData(int type) {
        switch (type) {
            case 0:
                addData(REFRESH_DATA_FINISH);
                break;

            case 1:
                // page is raised before the request is sent and goes back if the page brings no
                // rows.
                page++;
                addData(LOAD_DATA_FINISH);
                break;

            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // failed is set only for a missing reply or a parse error; a reply whose msg is not y
            // leaves it false, so a refresh then replaces the list with an empty one.
            boolean failed = false;
            try {
                // Each response gets a new list, so a refresh shares no items with the previous
                // list. A failed request (no text) or a reply that can't be parsed applies no rows.
                homebean = new ArrayList<history_bean>();
                String resultstr = (String) msg.obj;
                if (resultstr != null) {
                    JSONObject jsonObject = new JSONObject(resultstr);
                    // Any other msg value shows the server's message text and leaves homebean
                    // empty.
                    if (jsonObject.getString("msg").equals("y")) {
                        JSONArray jsonArray = new JSONArray(
                                jsonObject.getString("oj"));
                        if (jsonArray != null) {
                            // isNull is true for a missing key as well as a JSON null, so each
                            // absent field below becomes an empty string instead of throwing.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject orderObject = jsonArray
                                        .getJSONObject(j);
                                history_bean order = new history_bean();
                                order
                                        .setId(orderObject
                                                .isNull("id") ? "" : orderObject
                                                .getString("id"));
                                order.setDrivertimetype(orderObject
                                        .isNull("drivertimetype") ? ""
                                        : orderObject
                                                .getString("drivertimetype"));
                                order.setFromaddress(orderObject
                                        .isNull("fromaddress") ? ""
                                        : orderObject
                                                .getString("fromaddress"));
                                order.setOrdermonery(orderObject
                                        .isNull("ordermonery") ? ""
                                        : orderObject
                                                .getString("ordermonery"));
                                order.setToaddress(orderObject
                                        .isNull("toaddress") ? ""
                                        : orderObject
                                                .getString("toaddress"));
                                order.setAppointtime(orderObject
                                        .isNull("appointtime") ? ""
                                        : orderObject
                                                .getString("appointtime"));

                                order.setCenteraddress(orderObject
                                        .isNull("centeraddress") ? ""
                                        : orderObject
                                                .getString("centeraddress"));
                                order.setDistance(orderObject
                                        .isNull("distance") ? ""
                                        : orderObject
                                                .getString("distance"));
                                order.setDistancelocation(orderObject
                                        .isNull("distancelocation") ? ""
                                        : orderObject
                                                .getString("distancelocation"));
                                order.setDeliverytype(orderObject
                                        .isNull("deliverytype") ? ""
                                        : orderObject
                                                .getString("deliverytype"));
                                order.setVolume(orderObject
                                        .isNull("volume") ? ""
                                        : orderObject
                                                .getString("volume"));
                                order.setRemarks(orderObject
                                        .isNull("remarks") ? ""
                                        : orderObject
                                                .getString("remarks"));
                                order.setFrompeoplename(orderObject
                                        .isNull("frompeoplename") ? ""
                                        : orderObject
                                                .getString("frompeoplename"));
                                order.setFrompeoplephone(orderObject
                                        .isNull("frompeoplephone") ? ""
                                        : orderObject
                                                .getString("frompeoplephone"));
                                order.setGetpeoplename(orderObject
                                        .isNull("getpeoplename") ? ""
                                        : orderObject
                                                .getString("getpeoplename"));
                                order.setGetpeoplephone(orderObject
                                        .isNull("getpeoplephone") ? ""
                                        : orderObject
                                                .getString("getpeoplephone"));

                                homebean.add(order);
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("message"),
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    failed = true;
                    Toast.makeText(getApplicationContext(), "系统错误",
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                // Rows parsed before the exception are dropped, so a partly read page is never
                // added to the list.
                homebean.clear();
                Toast.makeText(getApplicationContext(), "系统错误",
                        Toast.LENGTH_LONG).show();
            }

            // msg.what is the type that was passed to addData, so this switch applies the update
            // that belongs to the request that produced this reply.
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (history_adapter != null) {
                        // Appends to the adapter's own list; if the adapter does not exist yet the
                        // rows are dropped, but page is still rolled back below when the reply is
                        // empty.
                        history_adapter.lists.addAll(homebean);
                        history_adapter.notifyDataSetChanged();
                    }
                    // Example: a load-more raised page to 3 and the reply has no rows, so page
                    // returns to 2 and the next load-more asks for page 3 again.
                    if (homebean.isEmpty()) {
                        page--;
                    }
                    // Runs whatever the outcome, so the load-more indicator always stops once the
                    // handler is reached.
                    theday_listview.onLoadMoreComplete();
                    break;

                case REFRESH_DATA_FINISH:
                    // A failed refresh keeps the shown list and its page.
                    if (history_adapter != null && !failed) {
                        page = 1;
                        // The adapter takes the new list object itself, so later load-mores append
                        // into this same list.
                        history_adapter.lists = homebean;
                        history_adapter.notifyDataSetChanged();
                    }
                    theday_listview.onRefreshComplete();
                    break;
                // Only the first request from onCreate uses this code. An empty or failed first
                // reply still creates the adapter, so later refreshes and load-mores have one to
                // update.
                case 1:
                    history_adapter = new HomeOrderListAdapter(
                            ThedaydanActivity.this, homebean);
                    theday_listview.setAdapter(history_adapter);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * type comes back as msg.what so the handler knows which list update to apply. pageNo reads
     * page at call time, or 1 for a refresh, and pageSize is fixed at 10.
     */
    private void addData(final int type) {
        RequestParams params = new RequestParams();
        // Example: after two successful load-mores page is 3, so a load-more sends 3, while a
        // refresh sends 1 even though page itself is reset only when the refresh reply succeeds.
        params.put("pageNo", type == REFRESH_DATA_FINISH ? 1 : page);
        params.put("pageSize", "10");
        params.put("type", "2");
        // city is the value Util.getStrmessage returns for Const.CITY_NAME in this context.
        params.put("city", Util.getStrmessage(Const.CITY_NAME, this));

        System.out.println("打印页数======>>>>>" + page);
        HTTP.post("getCanAcceptDeliveryOrderVOForCarList",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String resultstr;
                        try {
                            // The body is decoded as UTF-8 text and only handed on here; all
                            // parsing happens in the handler on the main thread.
                            resultstr = new String(responseBody, "UTF-8");
                            Log.e("result", resultstr);
                            Message msg = new Message();
                            msg.obj = resultstr;
                            msg.what = type;
                            handler.sendMessage(msg);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure a message with no text goes to the handler, which ends the
                    // list view's refresh or load-more.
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
