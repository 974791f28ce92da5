/*
 * Tests the login screen against the server: launcher target, the seed driver's login and what it
 * stores, empty and wrong inputs, double back to exit, and the links to registration and password
 * reset. logIn and logInAsSeedDriver are shared with the other tests.
 */
package com.solnoFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.driver.utils.Const;
import com.driver.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	/**
	 * Fills both fields and clicks login without waiting; callers wait for the reply.
	 */
	static LoginActivity logIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_rl2_et1)).setText(phone);
		((EditText) login.findViewById(R.id.login_rl3_et1)).setText(password);
		login.findViewById(R.id.login_ll).performClick();
		return login;
	}

	/** Logs the seed's driver in from the login screen and lands on Home. */
	static HomeActivity logInAsSeedDriver() {
		// The seed driver's phone and password.
		LoginActivity login = logIn(start(LoginActivity.class), "13800000001", "123456");
		// Login finishes its screen only on success, so this waits for the server's answer.
		waitFor("Home", login::isFinishing);
		return follow(login, HomeActivity.class);
	}

	@Test
	public void launcherOpensTheLoginForm() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so this checks that login is the app's
		// entry screen.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(login.findViewById(R.id.login_rl2_et1).isShown());
		assertTrue(login.findViewById(R.id.login_rl3_et1).isShown());
		assertTrue(login.findViewById(R.id.login_ll).isShown());
	}

	@Test
	public void seedDriverLogsInRegistersThePushIdOnceAndLandsOnHome() {
		HomeActivity home = logInAsSeedDriver();
		// Login saves the driver id, 1 for the seed driver, and the push registration result.
		assertEquals("1", Util.getStrmessage(Const.user_ID, home));
		assertEquals("success", Util.getStrmessage(Const.getui, home));

		// the next login skips the push id and still lands on Home
		LoginActivity again = logIn(start(LoginActivity.class), "13800000001", "123456");
		waitFor("Home again", again::isFinishing);
		follow(again, HomeActivity.class);
		// The stored push result is unchanged after the second login.
		assertEquals("success", Util.getStrmessage(Const.getui, again));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordToastAndStay() {
		LoginActivity login = logIn(start(LoginActivity.class), "", "123456");
		assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000001", "");
		assertEquals("请输入您的账号密码", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000001", "654321");
		waitForToast("账号与密码不符");
		// A wrong password starts no screen and saves no driver id.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", Util.getStrmessage(Const.user_ID, login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		LoginActivity login = start(LoginActivity.class);
		// The same event is sent twice without moving the clock, so the second press falls inside
		// the two-second window.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		login.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.dispatchKeyEvent(back);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerAndForgotPasswordLinksOpenTheirScreens() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_register).performClick();
		follow(login, RegisterActivity.class);
		login.findViewById(R.id.login_password).performClick();
		follow(login, PasswordWangjiActivity.class);
	}
}
