/*
 * Shows the home screen and sends each of its four tappable areas to a screen: the two order-list
 * screens, the driver's own orders and the profile. Each target opens on top of Home, which stays
 * on the back stack because nothing here finishes it.
 */
package com.solnoFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 首页：两个抢单列表、我的订单、个人中心
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		findViewById(R.id.home_ll1_rl1).setOnClickListener(this);
		findViewById(R.id.home_ll1_rl2).setOnClickListener(this);
		findViewById(R.id.home_order).setOnClickListener(this);
		findViewById(R.id.home_user).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the four ids registered in onCreate reach this switch, and each starts exactly one
		// activity.
		switch (v.getId()) {
		case R.id.home_ll1_rl1:
			startActivity(new Intent(HomeActivity.this, ThedaydanActivity.class));
			break;
		case R.id.home_ll1_rl2:
			startActivity(new Intent(HomeActivity.this, HistorydanActivity.class));
			break;
		case R.id.home_order:
			startActivity(new Intent(HomeActivity.this, MyOrderActivity.class));
			break;
		case R.id.home_user:
			startActivity(new Intent(HomeActivity.this, UserCenterActivity.class));
			break;
		}
	}
}
