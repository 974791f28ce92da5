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

/**
 * Lists orders from getCanAcceptDeliveryOrderVOForCarList for the stored city, ten per page, with
 * pull-to-refresh and load-more.
 */
public class ThedaydanActivity extends Activity {
    private AutoReFreshListView theday_listview;
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private int page = 1;

    private HomeOrderListAdapter history_adapter;
    private List<history_bean> homebean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thedaydan);
        // 注册
        EventBus.getDefault().register(this);
        selectview();
        // Type 1 matches neither LOAD_DATA_FINISH nor REFRESH_DATA_FINISH, so the handler treats
        // this first response as the one that creates the adapter.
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
        // An event with getMwidget() == 0 triggers the same refresh as a pull-down.
        if (event.getMwidget() == 0) {
            loadData(0);
        }
    }

    private void selectview() {
        theday_listview = (AutoReFreshListView) findViewById(R.id.listView_theday);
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
            boolean failed = false;
            try {
                // Each response gets a new list, so a refresh shares no items with the previous
                // list. A failed request (no text) or a reply that can't be parsed applies no rows.
                homebean = new ArrayList<history_bean>();
                String resultstr = (String) msg.obj;
                if (resultstr != null) {
                    JSONObject jsonObject = new JSONObject(resultstr);
                    if (jsonObject.getString("msg").equals("y")) {
                        JSONArray jsonArray = new JSONArray(
                                jsonObject.getString("oj"));
                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject newsInfoLeftObject = jsonArray
                                        .getJSONObject(j);
                                history_bean newsInfo1 = new history_bean();
                                newsInfo1
                                        .setId(newsInfoLeftObject
                                                .isNull("id") ? "" : newsInfoLeftObject
                                                .getString("id"));
                                newsInfo1.setDrivertimetype(newsInfoLeftObject
                                        .isNull("drivertimetype") ? ""
                                        : newsInfoLeftObject
                                                .getString("drivertimetype"));
                                newsInfo1.setFromaddress(newsInfoLeftObject
                                        .isNull("fromaddress") ? ""
                                        : newsInfoLeftObject
                                                .getString("fromaddress"));
                                newsInfo1.setOrdermonery(newsInfoLeftObject
                                        .isNull("ordermonery") ? ""
                                        : newsInfoLeftObject
                                                .getString("ordermonery"));
                                newsInfo1.setToaddress(newsInfoLeftObject
                                        .isNull("toaddress") ? ""
                                        : newsInfoLeftObject
                                                .getString("toaddress"));
                                newsInfo1.setAppointtime(newsInfoLeftObject
                                        .isNull("appointtime") ? ""
                                        : newsInfoLeftObject
                                                .getString("appointtime"));

                                newsInfo1.setCenteraddress(newsInfoLeftObject
                                        .isNull("centeraddress") ? ""
                                        : newsInfoLeftObject
                                                .getString("centeraddress"));
                                newsInfo1.setDistance(newsInfoLeftObject
                                        .isNull("distance") ? ""
                                        : newsInfoLeftObject
                                                .getString("distance"));
                                newsInfo1.setDistancelocation(newsInfoLeftObject
                                        .isNull("distancelocation") ? ""
                                        : newsInfoLeftObject
                                                .getString("distancelocation"));
                                newsInfo1.setDeliverytype(newsInfoLeftObject
                                        .isNull("deliverytype") ? ""
                                        : newsInfoLeftObject
                                                .getString("deliverytype"));
                                newsInfo1.setVolume(newsInfoLeftObject
                                        .isNull("volume") ? ""
                                        : newsInfoLeftObject
                                                .getString("volume"));
                                newsInfo1.setRemarks(newsInfoLeftObject
                                        .isNull("remarks") ? ""
                                        : newsInfoLeftObject
                                                .getString("remarks"));
                                newsInfo1.setFrompeoplename(newsInfoLeftObject
                                        .isNull("frompeoplename") ? ""
                                        : newsInfoLeftObject
                                                .getString("frompeoplename"));
                                newsInfo1.setFrompeoplephone(newsInfoLeftObject
                                        .isNull("frompeoplephone") ? ""
                                        : newsInfoLeftObject
                                                .getString("frompeoplephone"));
                                newsInfo1.setGetpeoplename(newsInfoLeftObject
                                        .isNull("getpeoplename") ? ""
                                        : newsInfoLeftObject
                                                .getString("getpeoplename"));
                                newsInfo1.setGetpeoplephone(newsInfoLeftObject
                                        .isNull("getpeoplephone") ? ""
                                        : newsInfoLeftObject
                                                .getString("getpeoplephone"));

                                homebean.add(newsInfo1);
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
                homebean.clear();
                Toast.makeText(getApplicationContext(), "系统错误",
                        Toast.LENGTH_LONG).show();
            }

            // msg.what carries the type passed to addData. A value of 1 builds the adapter,
            // LOAD_DATA_FINISH appends a page and REFRESH_DATA_FINISH replaces the list. Any other
            // value only parses the response.
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    // Until the first response (what == 1) has created the adapter, load-more and
                    // refresh results are dropped. The list view is still told the load finished.
                    if (history_adapter != null) {
                        history_adapter.lists.addAll(homebean);
                        history_adapter.notifyDataSetChanged();
                    }
                    if (homebean.isEmpty()) {
                        page--;
                    }
                    theday_listview.onLoadMoreComplete();
                    break;

                case REFRESH_DATA_FINISH:
                    // A failed refresh keeps the shown list and its page.
                    if (history_adapter != null && !failed) {
                        page = 1;
                        // The list reference is swapped rather than copied, so the adapter and
                        // homebean hold the same list object.
                        history_adapter.lists = homebean;
                        history_adapter.notifyDataSetChanged();
                    }
                    theday_listview.onRefreshComplete();
                    break;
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
        params.put("pageNo", type == REFRESH_DATA_FINISH ? 1 : page);
        params.put("pageSize", "10");
        params.put("type", "2");
        params.put("city", Util.getStrmessage(Const.CITY_NAME, this));

        System.out.println("打印页数======>>>>>" + page);
        HTTP.post("getCanAcceptDeliveryOrderVOForCarList",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String resultstr;
                        try {
                            resultstr = new String(responseBody, "UTF-8");
                            Log.e("result", resultstr);
                            Message msg = new Message();
                            msg.obj = resultstr;
                            msg.what = type;
                            // Parsing and list updates run through handler, on the main thread
                            // that created it during activity construction.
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
