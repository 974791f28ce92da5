/*
 * Logs in as the seed driver and checks that each of Home's four entries starts its screen; follow
 * fails if another activity starts.
 */
package com.solnoFen.activity;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

	@Test
	public void homeOpensBothOrderListsMyOrdersAndTheProfile() {
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_ll1_rl1).performClick();
		follow(home, ThedaydanActivity.class);
		home.findViewById(R.id.home_ll1_rl2).performClick();
		follow(home, HistorydanActivity.class);
		home.findViewById(R.id.home_order).performClick();
		follow(home, MyOrderActivity.class);
		home.findViewById(R.id.home_user).performClick();
		follow(home, UserCenterActivity.class);
	}
}
