/*
 * Shows the current user's withdrawal records as a paged list, fetched five at a time from the
 * "getWithdrawalsVOLimit" endpoint. onCreate first binds the views and wires the listeners. It
 * then builds an empty list and adapter, shows a loading dialog and requests page 1.
 * Pull-to-refresh reloads page 1 and replaces the list, while load-more asks for the next page and
 * appends it. The shared page counter moves before each request and is rolled back when a
 * load-more fails or returns nothing, so the next load-more asks for that same page again.
 */
package com.solnoFen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.driver.adapter.WithdrawalRecordAdapter;
import com.driver.bean.AllSendInfo;
import com.driver.bean.AllSendResultInfo;
import com.driver.utils.Const;
import com.driver.utils.GsonUtils;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.view.AutoReFreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WithdrawalRecordActivity extends Activity implements View.OnClickListener {

	private LinearLayout withdrawal_record_return;
	private AutoReFreshListView lv_allsend_lv;
	private List<AllSendInfo> beans;
	private WithdrawalRecordAdapter adapter;
	/**
	 * Holds the 1-based number of the last requested page.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_record);
		findview();
		setlistener();
		initdata();
		HTTP.showdialog(this, "数据正在加载中");
		getData(false);
	}

	/**
	 * With isMore true the next page is appended; with false the counter resets to 1 and the list
	 * is replaced. Example: with two pages loaded, page is 2, load-more sends pageNo 3, and a
	 * reply whose msg is not "y" sets page back to 2.
	 */
	private void getData(final boolean isMore) {
		if (isMore) {
			page++;
		} else {
			page = 1;
		}
		RequestParams params = new RequestParams();
		params.put("uidtype", "2");
		params.put("uid", Util.getStrmessage(Const.user_ID, this));
		params.put("pageSize", "5");
		params.put("pageNo", page);
		HTTP.post("getWithdrawalsVOLimit", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog and the list's refresh or load animation are ended before parsing, so
				// they stop even if the body cannot be read.
				HTTP.diddialog();
				if (isMore) {
					lv_allsend_lv.onLoadMoreComplete();
				} else {
					lv_allsend_lv.onRefreshComplete();
				}
				try {
					String result = new String(responseBody, "UTF-8");
					try {
						Log.i("bean.info", result);

						if (result == null)
							return;

						AllSendResultInfo bean = GsonUtils.json2Bean(result, AllSendResultInfo.class);
						// Only msg "y" with a non-null oj counts as data; any other reply is shown
						// as having no more data.
						if ("y".equals(bean.msg) && bean.oj != null) {
							if (isMore) {
								beans.addAll(bean.oj);
							} else {
								// Clearing and refilling keeps the same list object the adapter
								// was built with.
								beans.clear();
								beans.addAll(bean.oj);
							}
							adapter.setList(beans);
							adapter.notifyDataSetChanged();
						} else {
							if (isMore) {
								page--;
							}
							Toast.makeText(WithdrawalRecordActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A parse error also undoes a load-more's page increment.
						e.printStackTrace();
						if (isMore) {
							page--;
						}
						Toast.makeText(WithdrawalRecordActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				HTTP.diddialog();
				// A network failure on load-more undoes the increment, so the next load-more asks
				// for the same page again.
				if (isMore) {
					page--;
					lv_allsend_lv.onLoadMoreComplete();
				} else {
					lv_allsend_lv.onRefreshComplete();
				}
				Toast.makeText(WithdrawalRecordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * This needs lv_allsend_lv, so it must run after findview; the list stays empty until the
	 * first reply arrives.
	 */
	private void initdata() {
		beans = new ArrayList<AllSendInfo>();
		adapter = new WithdrawalRecordAdapter(beans, this);
		lv_allsend_lv.setAdapter(adapter);
		lv_allsend_lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				getData(false);
			}
		});
		lv_allsend_lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				getData(true);

			}
		});

	}

	private void setlistener() {
		withdrawal_record_return.setOnClickListener(this);

	}

	private void findview() {
		withdrawal_record_return = (LinearLayout) findViewById(R.id.withdrawal_record_return);
		lv_allsend_lv = (AutoReFreshListView) findViewById(R.id.lv_allsend_lv);

	}

	@Override
	public void onClick(View v) {
		// This listener is set only on the return bar, and a tap there acts as Back.
		switch (v.getId()) {
		case R.id.withdrawal_record_return:
			this.onBackPressed();
			break;

		default:
			break;
		}

	}

}
