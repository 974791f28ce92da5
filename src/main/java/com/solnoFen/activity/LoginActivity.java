/*
 * Signs a driver in with phone and password, then registers the push client id before opening
 * HomeActivity. A click validates the fields and shows a loading dialog. The credentials are
 * posted, and the reply returns to the Handler as message 1. After a "y", the uid is saved. If the
 * stored push flag is "" or "error", addData_getui posts the installation and its reply arrives as
 * message 2. Otherwise HomeActivity opens straight away. Whatever the registration outcome,
 * HomeActivity opens, and the flag is stored as "success" or "error" so a later login retries only
 * after a failure.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.igexin.sdk.PushManager;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private LinearLayout login_return;// 返回
	private LinearLayout login_ll;// 登录
	private TextView login_register;// *注册
	private EditText login_rl2_et1;// 手机号
	private EditText login_rl3_et1;// 密码
	private TextView login_password;//忘记密码

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long mExitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findview();
		init();
		// The logged id is the same one sent with the login request.
		Log.e("=======>>>>>>", PushManager.getInstance().getClientid(this.getApplicationContext()) + "");
		System.out.println("打印判断=======>>>>>>>"+Util.getStrmessage(Const.getui, LoginActivity.this).equals("")+"===>>>"+Util.getStrmessage(Const.getui, LoginActivity.this).equals("error"));
	}

	private void findview() {
		login_return = (LinearLayout) findViewById(R.id.login_return);
		login_ll = (LinearLayout) findViewById(R.id.login_ll);
		login_register = (TextView) findViewById(R.id.login_register);
		login_rl2_et1 = (EditText) findViewById(R.id.login_rl2_et1);
		login_rl3_et1 = (EditText) findViewById(R.id.login_rl3_et1);
		login_password=(TextView) findViewById(R.id.login_password);
	}

	private void init() {
		login_return.setOnClickListener(this);
		login_register.setOnClickListener(this);
		// 限制输入11位
		login_rl2_et1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		login_ll.setOnClickListener(this);
		// Forgot-password uses its own listener, so the shared onClick does not need a case for
		// it.
		login_password.setOnClickListener(pswd);
	}
	
	// 忘记密码监听事件
		public View.OnClickListener pswd = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,PasswordWangjiActivity.class);
				startActivity(intent);
			}
		};

	@Override
	public void onClick(View v) {
		// The default Intent is used only by the register case, which replaces it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_return:// 返回上一页
			onBackPressed();
			break;
		case R.id.login_register:// 直接注册
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_ll:// 登录
			// The fields are checked in order, phone and then password, so only one toast is shown
			// per click.
			if (login_rl2_et1.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入您的用户名",
						Toast.LENGTH_LONG).show();
			} else {
				if (login_rl3_et1.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入您的账号密码",
							Toast.LENGTH_LONG).show();
				} else {
					// The loading dialog shown here must be dismissed on every later path; each
					// branch in the handler and the failure callbacks calls HTTP.didloadlog.
					HTTP.showloadlog(LoginActivity.this, "账号登录中....");
					addData_denglu();
				}

			}
			break;
		}
	}

	private void addData_denglu() {
		RequestParams params = new RequestParams();
		params.put("phone", login_rl2_et1.getText().toString());// 手机号
		// The password is sent as an MD5 digest of the typed text, not as plain text.
		params.put("password", Util.md5(login_rl3_et1.getText().toString()));// 密码
		params.put("clientid", PushManager.getInstance().getClientid(this));// 个推clientid
		HTTP.post("carLogin", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String resultstr = new String(responseBody, "UTF-8");
							Log.e("result", resultstr);
							Message msg = new Message();
							msg.obj = resultstr;
							// Message 1 marks a login reply; message 2 is used for the
							// push-registration reply.
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed login only dismisses the dialog and leaves the user on this
						// screen.
						HTTP.didloadlog();
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result_two = msg.obj.toString();
				if (result_two != null) {
					System.out.println("打印======>>>>>>>>>"+result_two);
					try {
						JSONObject jsonObject = new JSONObject(result_two);
						if (jsonObject.getString("msg").equals("y")) {
							Toast.makeText(getApplicationContext(), "登录成功",
									Toast.LENGTH_LONG).show();
							// The uid is saved before the push registration, because later screens
							// read it under Const.user_ID.
							Util.saveStrmessage(Const.user_ID, jsonObject.getString("uid"), getApplicationContext());
							// 个推接口
							if (Util.getStrmessage(Const.getui, LoginActivity.this)
									.equals("") || Util.getStrmessage(Const.getui, LoginActivity.this)
									.equals("error")) {
								addData_getui(PushManager.getInstance().getClientid(getApplicationContext()) + "", jsonObject.getString("uid"));
							} else {
								System.out.println("=========不执行个推=========");
							    Intent intent = new Intent(LoginActivity.this,
										HomeActivity.class);
							    startActivity(intent);
							    finish();
							    // The dialog is dismissed after finish; finish only schedules the
							    // close, so this still runs.
							    HTTP.didloadlog();
							}
						} else {
							HTTP.didloadlog();
							Toast.makeText(getApplicationContext(), "账号与密码不符",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HTTP.didloadlog();
						Toast.makeText(getApplicationContext(), "系统错误",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络异常",
							Toast.LENGTH_LONG).show();

				}
				break;
			case 2:
				String result_there = msg.obj.toString();
				if (result_there != null) {
					System.out.println("打印======个推>>>>>>>>>"+result_there);
					try {
						JSONObject jsonObject = new JSONObject(result_there);
						if (jsonObject.getString("msg").equals("y")) {
							HTTP.didloadlog();
							Intent intent = new Intent(LoginActivity.this,
									HomeActivity.class);
							startActivity(intent);
							finish();
							HTTP.didloadlog();
							// "success" makes later logins skip registration and go straight home.
							Util.saveStrmessage(Const.getui, "success", getApplicationContext());
						} else {
							HTTP.didloadlog();
							Intent intent = new Intent(LoginActivity.this,
									HomeActivity.class);
							startActivity(intent);
							finish();
							HTTP.didloadlog();
							// A rejected registration still lets the driver in, but it is marked
							// for retry on the next login.
							Util.saveStrmessage(Const.getui, "error", getApplicationContext());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HTTP.didloadlog();
						// A reply that is not valid JSON is treated like a rejected registration.
						startActivity(new Intent(LoginActivity.this, HomeActivity.class));
						finish();
						Util.saveStrmessage(Const.getui, "error", getApplicationContext());
					}
				}
				break;
			}
		}
	};

	private void addData_getui(String clientid, String UID) {
		RequestParams params = new RequestParams();
		params.put("clientid", clientid);// clientid
		params.put("uid", UID);// uid
		// The uid type and installation platform are fixed values for this driver app.
		params.put("uidtype", "2");// uidtype
		params.put("installationtype", "android");// installationtype
		HTTP.post("addOrUpdateInstallationVO",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String resultstr = new String(responseBody, "UTF-8");
							Log.e("result", resultstr);
							Message msg = new Message();
							msg.obj = resultstr;
							msg.what = 2;
							handler.sendMessage(msg);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A network failure here still opens the home screen and marks
						// registration for retry.
						HTTP.didloadlog();
						startActivity(new Intent(LoginActivity.this, HomeActivity.class));
						finish();
						Util.saveStrmessage(Const.getui, "error", getApplicationContext());
					}
				});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the first key-down of a back press counts; auto-repeats from a held key are
		// ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Two presses within 2000 ms close the screen. Example: a press at t=0 shows the
			// toast; a second at t=1500 gives 1500, which is not above 2000, so the screen
			// finishes.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
				overridePendingTransition(R.anim.slide_up_in,
						R.anim.slide_down_out);
			}
			// The back event is consumed in both cases, so the default back handling never runs.
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
}
