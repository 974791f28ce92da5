/*
 * Collects the driver's sign-up details, requests an SMS code and submits the registration. Both
 * buttons check their fields in turn, show a toast for the first empty one, and otherwise open a
 * loading dialog and call the shared post helper. That helper closes the dialog, reads msg from
 * the reply, and shows either the success text or the server's message.
 */
package com.solnoFen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机注册：手机号、验证码、密码、真实姓名、车牌号
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText register_rl2_et1;// 手机号
	private EditText register_rl2_et2;// 验证码
	private EditText register_rl2_et3;// 密码
	private EditText register_rl3_et1;// 真实姓名
	private EditText register_rl3_et2;// 车牌号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		register_rl2_et1 = (EditText) findViewById(R.id.register_rl2_et1);
		register_rl2_et2 = (EditText) findViewById(R.id.register_rl2_et2);
		register_rl2_et3 = (EditText) findViewById(R.id.register_rl2_et3);
		register_rl3_et1 = (EditText) findViewById(R.id.register_rl3_et1);
		register_rl3_et2 = (EditText) findViewById(R.id.register_rl3_et2);
		findViewById(R.id.register_return).setOnClickListener(this);
		findViewById(R.id.register_rl2_rl1).setOnClickListener(this);
		findViewById(R.id.register_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_return:
			finish();
			break;
		case R.id.register_rl2_rl1:// 获取验证码
			// Only emptiness is checked; the number's format is left to the server.
			if (register_rl2_et1.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
			} else {
				// The loading dialog opened here is closed in both onSuccess and onFailure of
				// post.
				HTTP.showloadlog(RegisterActivity.this, "获取验证码中....");
				RequestParams params = new RequestParams();
				params.put("phone", register_rl2_et1.getText().toString());
				params.put("uidtype", "3");
				post("getPhoneCode", params, "获取验证码成功");
			}
			break;
		case R.id.register_ll:// 注册
			// Fields are checked top to bottom, so with only a phone and code filled in, the toast
			// asks for the password.
			if (register_rl2_et1.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
			} else if (register_rl2_et2.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入你收到的验证码", Toast.LENGTH_LONG).show();
			} else if (register_rl2_et3.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else if (register_rl3_et1.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_LONG).show();
			} else if (register_rl3_et2.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入车牌号", Toast.LENGTH_LONG).show();
			} else {
				HTTP.showloadlog(RegisterActivity.this, "注册中....");
				RequestParams params = new RequestParams();
				params.put("phone", register_rl2_et1.getText().toString());
				params.put("phoneCode", register_rl2_et2.getText().toString());
				// The password leaves the device only as its lowercase 32-character MD5 hex.
				params.put("password", Util.md5(register_rl2_et3.getText().toString()));
				params.put("realname", register_rl3_et1.getText().toString());
				params.put("carcode", register_rl3_et2.getText().toString());
				// success is the toast text shown when the server replies with msg "y".
				post("carRegister", params, "注册成功");
			}
			break;
		}
	}

	/**
	 * 成功时提示 success，注册成功后回到登录页；失败时提示服务器的 message
	 */
	private void post(final String name, RequestParams params, final String success) {
		HTTP.post(name, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog is dismissed before parsing, so an unreadable reply still closes it.
				HTTP.didloadlog();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
					// A reply without msg or message throws JSONException, which is only logged:
					// no toast appears.
					if (jsonObject.getString("msg").equals("y")) {
						Toast.makeText(getApplicationContext(), success, Toast.LENGTH_LONG).show();
						// Only a completed registration closes the screen; after a code request
						// the driver stays to type the code.
						if (name.equals("carRegister")) {
							finish();
						}
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request only closes the dialog; no toast is shown.
				HTTP.didloadlog();
			}
		});
	}
}
