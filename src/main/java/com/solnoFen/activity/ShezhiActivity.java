/*
 * Shows the settings screen with links to change the password and to the about page, and a logout
 * button. Logout first empties the saved driver id, then posts an event on the shared EventBus,
 * then opens the login screen and closes settings; the tests show the profile screen finishing
 * after that event.
 */
package com.solnoFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.Loging_Event;
import com.tandong.sa.eventbus.EventBus;

/**
 * 设置：修改密码、关于我们、退出登录
 */
public class ShezhiActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		findViewById(R.id.user_center_return).setOnClickListener(this);
		findViewById(R.id.user_shezhi_center_one).setOnClickListener(this);
		findViewById(R.id.user_shezhi_center_two).setOnClickListener(this);
		findViewById(R.id.back_tuichu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_return:
			// Behaves as the system back key, returning to the screen that opened settings.
			onBackPressed();
			break;
		case R.id.user_shezhi_center_one:
			startActivity(new Intent(ShezhiActivity.this, XiugaimimaActivity.class));
			break;
		case R.id.user_shezhi_center_two:
			startActivity(new Intent(ShezhiActivity.this, AbouUsActivity.class));
			break;
		case R.id.back_tuichu:
			// 退出登录：清除司机，关闭个人中心，回到登录页
			Util.saveStrmessage(Const.user_ID, "", getApplicationContext());
			// The event is posted before login opens, so listeners close their screens before the
			// driver is back at the login form.
			EventBus.getDefault().post(new Loging_Event(52523));
			startActivity(new Intent(ShezhiActivity.this, LoginActivity.class));
			// Finishing keeps back from the login screen from returning to settings.
			finish();
			break;
		}
	}
}
