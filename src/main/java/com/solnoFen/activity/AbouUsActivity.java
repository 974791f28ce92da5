/*
 * Downloads an HTML page from the server and shows it in a WebView under a fixed title, with a
 * tile that acts as a back button. onCreate binds the views and then hooks the click listener. It
 * then posts to Const.about_us. The async callback decodes the body as UTF-8 and maps it to
 * AboutResultInfo. It renders the oj field only when msg equals "y"; any other msg shows a toast.
 */
package com.solnoFen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.bean.AboutResultInfo;
import com.driver.utils.Const;
import com.driver.utils.GsonUtils;
import com.driver.view.HTTP;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class AbouUsActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_address_select;
	private TextView title_tv;
	private WebView wv;
	private String id;
	private String md5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		init();
		setlistener();
		// Runs last so that wv is already bound when the response callback writes into it.
		getData();
	}

	private void getData() {
		RequestParams params=new RequestParams();
		// The request carries no parameters; the endpoint alone selects the content.
		HTTP.post(Const.about_us, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content=new String(responseBody,"UTF-8");
					if(content!=null){
						Log.i("content", content);
						AboutResultInfo bean=GsonUtils.json2Bean(content, AboutResultInfo.class);
						if("y".equals(bean.msg)){
							try {
								// A null base URL leaves relative links in the markup with nothing
								// to resolve against, and the string is treated as UTF-8 HTML.
								wv.loadDataWithBaseURL(null, bean.oj, "text/html", "UTF-8", null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(AbouUsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(AbouUsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// In this async HTTP library, onFailure covers transport errors and non-2xx
				// statuses, so both show the same toast.
				Toast.makeText(AbouUsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void setlistener() {
		rl_address_select.setOnClickListener(this);
	}
	private void init() {
		rl_address_select=(RelativeLayout) findViewById(R.id.rl_address_select);
		title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText("新手帮助");
		wv=(WebView) findViewById(R.id.wv);
		// JavaScript is enabled so that scripts inside the server-supplied HTML can run.
		wv.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address_select:
			// The tile simply behaves like the system back key and closes this screen.
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
}
