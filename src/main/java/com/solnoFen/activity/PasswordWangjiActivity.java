/*
 * Resets a password with an SMS code. selectview configures the countdown button and mirrors the
 * phone field into the static ConstantValues.Phone_pswd on each edit. It also shares this activity
 * through ConstantValues.Context_pswd, and onDestroy clears both. The code button posts the phone
 * and uidtype "3" to getPhoneCode. The submit button checks that phone, code and new password are
 * non-empty, then posts them to forgetCarPassword. Both replies are decoded in the network
 * callback and handed to handler as what 3 and 1, and handler closes the loading dialog and shows
 * the result.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.driver.utils.ConstantValues;
import com.driver.view.HTTP;
import com.driver.view.TimeButton_pswd;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordWangjiActivity extends Activity {

	private LinearLayout password_wangji;//返回
	private EditText pswd_phone; //手机号
	private TimeButton_pswd huoqu_yanma;//获取验证码
	private EditText phone_yanma;
	private EditText new_pswd;
	private LinearLayout zhaohui_pswd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_wangji);
		selectview();
	}
	private void selectview() {
		ConstantValues.Context_pswd = this;
		password_wangji = (LinearLayout) findViewById(R.id.my_wangji_password);
		pswd_phone = (EditText) findViewById(R.id.register_rl2_password);
		huoqu_yanma = (TimeButton_pswd) findViewById(R.id.register_password_wangji);
		phone_yanma = (EditText) findViewById(R.id.register_rl2_password_two);
		new_pswd = (EditText) findViewById(R.id.register_rl2_password_there);
		zhaohui_pswd = (LinearLayout) findViewById(R.id.login_ll);
		// Each setter returns the button, so the before/after labels and the length value 30*1000
		// are configured in one chained statement.
		huoqu_yanma.setTextAfter("秒后重新获取").setTextBefore("获取手机验证码").setLenght(30*1000);
		pswd_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the static always holds the field's current text,
				// including "" once the field is cleared.
				ConstantValues.Phone_pswd = pswd_phone.getText().toString();
			}
		});
		password_wangji.setOnClickListener(pswd);
		zhaohui_pswd.setOnClickListener(new_wd);
		huoqu_yanma.setOnClickListener(yanma);

	}
	@Override 
	protected void onDestroy() {
		// Resets the static phone to "" and drops the static context before the activity goes
		// away, so neither carries over to a later screen.
		ConstantValues.Phone_pswd = "";
		ConstantValues.Context_pswd = null;
		super.onDestroy();
	}
	public OnClickListener pswd = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	public OnClickListener new_wd = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fields are checked in order (phone, code, then password), and only the first empty
			// one is reported. Whitespace-only input counts as filled.
			if(pswd_phone.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
			}else if(phone_yanma.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请输入你收到的验证码", Toast.LENGTH_LONG).show();
			}else if(new_pswd.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请输入你的新密码", Toast.LENGTH_LONG).show();
			}else{
				// The dialog opened here is closed by handler case 1 or by onFailure.
				HTTP.showloadlog(PasswordWangjiActivity.this, "密码找回中....");
				addData_newpswd();
			}
		}
	};
	public OnClickListener yanma = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Requesting a code needs only a non-empty phone; no format check is made here.
			if(pswd_phone.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
			}else{
				HTTP.showloadlog(PasswordWangjiActivity.this, "获取验证码中....");
				addData_huoquyzm();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result_two;
			String result_there;
			// what 1 carries the reset reply and 3 the code-request reply; any other value does
			// nothing.
			switch (msg.what) {
			case 1:
				result_two = msg.obj.toString();
				if (result_two != null) {
					System.out.println("打印======>>>>>>>>>" + result_two);
					try {
						JSONObject jsonObject = new JSONObject(result_two);
						// "y" means success; otherwise the server's message field is shown. A
						// missing message key throws and falls to the generic error toast.
						if (jsonObject.getString("msg").equals("y")) {
							Toast.makeText(getApplicationContext(), "密码找回成功，请重新登录", Toast.LENGTH_LONG).show();
							HTTP.didloadlog();
							// Finishing after success triggers onDestroy, which clears the shared
							// statics.
							finish();
						}else{
							HTTP.didloadlog();
							Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HTTP.didloadlog();
						Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 3:
				result_there = msg.obj.toString();
				if (result_there != null) {
					System.out.println("打印======>>>>>>>>>" + result_there);
					try {
						JSONObject jsonObject = new JSONObject(result_there);
						if (jsonObject.getString("msg").equals("y")) {
							Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_LONG).show();
							HTTP.didloadlog();
						} else {
							HTTP.didloadlog();
							Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HTTP.didloadlog();
						Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	};
	private void addData_newpswd() {
		RequestParams params = new RequestParams();
		params.put("phone", pswd_phone.getText().toString());
		params.put("phoneCode",phone_yanma.getText().toString());
		params.put("password", new_pswd.getText().toString());
		// Sends the raw field text, with phoneCode being the SMS code the user typed.
		HTTP.post("forgetCarPassword", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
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
				// On a network failure only the dialog closes; no toast is shown.
				HTTP.didloadlog();
			}
		});
	}

	private void addData_huoquyzm() {
		RequestParams params = new RequestParams();
		params.put("phone", pswd_phone.getText().toString());
		// uidtype is sent as the fixed value "3" with every code request.
		params.put("uidtype", "3");
		System.out.println("打印手机号===>>>>>>" + pswd_phone.getText().toString());
		HTTP.post("getPhoneCode", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String resultstr = new String(responseBody, "UTF-8");
					Log.e("result", resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					// Tagged 3 so that handler routes the reply to the code-request branch rather
					// than the reset branch.
					msg.what = 3;
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				System.out.println("=========执行fail=======");
				HTTP.didloadlog();
			}
		});
	}

}
