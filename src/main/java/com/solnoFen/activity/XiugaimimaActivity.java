/*
 * Lets a user change their password. It checks that the phone, old-password and new-password
 * fields are filled, then posts them to "updateCarPassword" with the stored user id and both
 * passwords passed through Util.md5. The response body is not parsed in the HTTP callback but is
 * sent to a Handler as a message with what 1. The Handler reads the JSON: msg "y" shows success,
 * opens LoginActivity and finishes this screen. Any other msg, or JSON it cannot parse, shows a
 * failure toast. The loading dialog is closed in onFailure or in the handler's branches.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class XiugaimimaActivity extends Activity {

	private ImageView back_next;
	private EditText phone_xiugaipswd;
	private EditText password_jiupswd;
	private EditText password_newpswd;
	private LinearLayout xiugai_pswd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaimima);
		selectview();
	}

	/**
	 * This must run after setContentView, because it looks up the fields and attaches the back and
	 * submit listeners.
	 */
	private void selectview() {
		back_next=(ImageView) findViewById(R.id.back_tuichu_xiugai_pswd);
		phone_xiugaipswd=(EditText) findViewById(R.id.register_password_phone);
		password_jiupswd=(EditText) findViewById(R.id.register_password_jiupswd);
		password_newpswd=(EditText) findViewById(R.id.register_password_newpswd);
		xiugai_pswd=(LinearLayout) findViewById(R.id.login_ll_password_xiugai);
		back_next.setOnClickListener(back);
		xiugai_pswd.setOnClickListener(xiugai);
	}

	public View.OnClickListener back=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			XiugaimimaActivity.this.finish();
		}
	};
	
	public View.OnClickListener xiugai=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Fields are checked in the order phone, old password, new password, and only the
			// first empty one is reported. The text is not trimmed, so a field holding only spaces
			// counts as filled.
			if(phone_xiugaipswd.getText().toString().equals("")){
				Toast.makeText(XiugaimimaActivity.this.getApplicationContext(), "请输入你的手机号", Toast.LENGTH_LONG).show();
			}else if(password_jiupswd.getText().toString().equals("")){
				Toast.makeText(XiugaimimaActivity.this.getApplicationContext(), "请输入你的原密码", Toast.LENGTH_LONG).show();
			}else if(password_newpswd.getText().toString().equals("")){
				Toast.makeText(XiugaimimaActivity.this.getApplicationContext(), "请输入你的新密码", Toast.LENGTH_LONG).show();
			}else{
				// The dialog is opened only once all three fields are filled, just before the
				// request is sent.
				HTTP.showloadlog(XiugaimimaActivity.this, "密码修改中....");
				addData_newpswd();
			}
		}
	};
	
	
	private void addData_newpswd() {
		RequestParams params = new RequestParams();
//		参数	类型	说明
//		password	String	新密码
//		oldPassword	String	原密码
		params.put("phone", phone_xiugaipswd.getText().toString());
		// The user id comes from Util.getStrmessage with the Const.user_ID key.
		params.put("id", Util.getStrmessage(Const.user_ID, this));
		params.put("oldPassword", Util.md5(password_jiupswd.getText().toString()));
		params.put("password", Util.md5(password_newpswd.getText().toString()));
		HTTP.post("updateCarPassword", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String resultstr = new String(responseBody, "UTF-8");
					Log.e("result", resultstr);
					// The body is handed to the handler with what 1, so the JSON check and the
					// screen change run in handleMessage.
					Message msg=new Message();
					msg.obj=resultstr;
					msg.what=1;
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only closes the dialog, and no toast is shown.
				HTTP.didloadlog();
			}
		});

	}
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled; any other code is ignored.
			switch (msg.what) {
			case 1:
				String result_two = msg.obj.toString();
			if (result_two != null) {
				System.out.println("打印======>>>>>>>>>" + result_two);
				try {

					JSONObject jsonObject = new JSONObject(result_two);
					// getString throws JSONException when "msg" is missing, so such a reply takes
					// the failure branch below.
					if (jsonObject.getString("msg").equals("y")) {
						Toast.makeText(
								XiugaimimaActivity.this.getApplicationContext(),
								"密码修改成功，请重新登录", Toast.LENGTH_LONG).show();
						HTTP.didloadlog();
						// After a successful change the user must log in again, so this opens the
						// login screen and finishes this one, leaving it off the back stack.
						Intent intent = new Intent(
								XiugaimimaActivity.this,
								LoginActivity.class);
						startActivity(intent);
						XiugaimimaActivity.this.finish();
					} else {
						HTTP.didloadlog();
						Toast.makeText(
								XiugaimimaActivity.this.getApplicationContext(),
								"密码修改失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HTTP.didloadlog();
					Toast.makeText(
							XiugaimimaActivity.this.getApplicationContext(),
							"密码修改失败", Toast.LENGTH_LONG).show();
				}

			}
			break;

			default:
				break;
			}
			
		};
	};
}
