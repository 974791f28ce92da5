/*
 * Drives the account screens through their UI against the test server: registration, forgotten
 * password, settings and logout, password change and help. Each test clicks views, waits on the
 * main looper for the toast or screen the server's answer leads to, and follows each started
 * activity. Login success is judged by the login screen finishing, failure by its mismatch toast.
 */
package com.solnoFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.driver.utils.Const;
import com.driver.utils.Util;
import com.driver.view.TimeButton_pswd;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTest {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Counts toasts first so an earlier mismatch toast with the same text cannot end the wait at
	 * once; returns true only when the login screen finishes.
	 */
	private static boolean logsIn(String phone, String password) {
		int toasts = ShadowToast.shownToastCount();
		LoginActivity login = LoginActivityTest.logIn(start(LoginActivity.class), phone, password);
		waitFor("login answer", () -> login.isFinishing()
				|| ShadowToast.shownToastCount() > toasts && "账号与密码不符".equals(ShadowToast.getTextOfLatestToast()));
		return login.isFinishing();
	}

	/**
	 * Logs the seed driver in and opens the profile from Home's user entry.
	 */
	private static UserCenterActivity profile() {
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_user).performClick();
		return follow(home, UserCenterActivity.class);
	}

	@Test
	public void newDriverRegistersWithTheSmsCodeAndThenLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.register_rl2_et1, "13800000002");
		register.findViewById(R.id.register_rl2_rl1).performClick();
		waitForToast("获取验证码成功");
		type(register, R.id.register_rl2_et2, server().smsCode("13800000002"));
		type(register, R.id.register_rl2_et3, "abc123");
		type(register, R.id.register_rl3_et1, "李师傅");
		type(register, R.id.register_rl3_et2, "京B54321");
		register.findViewById(R.id.register_ll).performClick();
		waitForToast("注册成功");
		// Registration, unlike the code request, closes the screen.
		assertTrue(register.isFinishing());
		assertTrue(logsIn("13800000002", "abc123"));
	}

	@Test
	public void registerRefusesEmptyFieldsAWrongCodeAndATakenPhone() {
		RegisterActivity register = start(RegisterActivity.class);
		register.findViewById(R.id.register_rl2_rl1).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_rl2_et1, "13800000003");
		register.findViewById(R.id.register_ll).performClick();
		assertEquals("请输入你收到的验证码", ShadowToast.getTextOfLatestToast());
		// Code and password are filled together, so the next message skips straight to the real
		// name.
		type(register, R.id.register_rl2_et2, "0000");
		type(register, R.id.register_rl2_et3, "abc123");
		register.findViewById(R.id.register_ll).performClick();
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_rl3_et1, "李师傅");
		register.findViewById(R.id.register_ll).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_rl3_et2, "京B54321");
		register.findViewById(R.id.register_rl2_rl1).performClick();
		waitForToast("获取验证码成功");
		// Picks whichever of 0000 and 0001 differs from the issued code, so the code is always
		// wrong.
		type(register, R.id.register_rl2_et2, server().smsCode("13800000003").equals("0000") ? "0001" : "0000");
		register.findViewById(R.id.register_ll).performClick();
		waitForToast("验证码错误");
		// 13800000001 is the seed driver's phone, so the server refuses it as already registered.
		type(register, R.id.register_rl2_et1, "13800000001");
		register.findViewById(R.id.register_ll).performClick();
		waitForToast("该手机号已注册");
		assertFalse(register.isFinishing());
		// None of the refused attempts created an account for 13800000003.
		assertFalse(logsIn("13800000003", "abc123"));
	}

	@Test
	public void forgotPasswordCountsDownAndResetsWithTheSmsCode() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.login_password).performClick();
		PasswordWangjiActivity forgot = follow(login, PasswordWangjiActivity.class);
		TimeButton_pswd getCode = (TimeButton_pswd) forgot.findViewById(R.id.register_password_wangji);
		getCode.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// With no phone the button stays enabled and keeps its first label.
		assertTrue(getCode.isEnabled());
		assertEquals("获取手机验证码", getCode.getText().toString());

		type(forgot, R.id.register_rl2_password, "13800000001");
		getCode.performClick();
		assertEquals("30秒后重新获取", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		waitForToast("获取验证码成功");
		// After 29 ticks remaining is 1000, so the label reads 1 second and the button is still
		// disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
		assertFalse(getCode.isEnabled());
		// The 30th tick brings remaining to 0, restoring the label and enabling the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("获取手机验证码", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		// Appending a digit makes the code wrong while the phone and new password stay valid.
		type(forgot, R.id.register_rl2_password_two, server().smsCode("13800000001") + "9");
		type(forgot, R.id.register_rl2_password_there, "newpass");
		forgot.findViewById(R.id.login_ll).performClick();
		waitForToast("验证码错误");
		type(forgot, R.id.register_rl2_password_two, server().smsCode("13800000001"));
		forgot.findViewById(R.id.login_ll).performClick();
		waitForToast("密码找回成功，请重新登录");
		assertTrue(forgot.isFinishing());
		// The seed password no longer works once the reset succeeds.
		assertFalse(logsIn("13800000001", "123456"));
		assertTrue(logsIn("13800000001", "newpass"));
	}

	@Test
	public void settingsOpenChangePasswordAndAboutAndLogOut() {
		UserCenterActivity profile = profile();
		profile.findViewById(R.id.user_center_ll1_rl6).performClick();
		ShezhiActivity settings = follow(profile, ShezhiActivity.class);
		settings.findViewById(R.id.user_shezhi_center_one).performClick();
		follow(settings, XiugaimimaActivity.class);
		settings.findViewById(R.id.user_shezhi_center_two).performClick();
		AbouUsActivity about = follow(settings, AbouUsActivity.class);
		WebView page = (WebView) about.findViewById(R.id.wv);
		// The about page arrives from the server, so the test waits until the WebView has been
		// given HTML.
		waitFor("about page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("关于我们"));

		settings.findViewById(R.id.back_tuichu).performClick();
		assertTrue(profile.isFinishing());
		assertTrue(settings.isFinishing());
		assertEquals("", Util.getStrmessage(Const.user_ID, settings));
		// Logout must open the login screen.
		follow(settings, LoginActivity.class);
	}

	@Test
	public void changePasswordNeedsEveryFieldAndTheOldPassword() {
		XiugaimimaActivity change = start(XiugaimimaActivity.class);
		// Logging in stores the seed driver's id before the form is submitted.
		LoginActivityTest.logInAsSeedDriver();
		change.findViewById(R.id.login_ll_password_xiugai).performClick();
		assertEquals("请输入你的手机号", ShadowToast.getTextOfLatestToast());
		type(change, R.id.register_password_phone, "13800000001");
		change.findViewById(R.id.login_ll_password_xiugai).performClick();
		assertEquals("请输入你的原密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.register_password_jiupswd, "wrong");
		change.findViewById(R.id.login_ll_password_xiugai).performClick();
		assertEquals("请输入你的新密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.register_password_newpswd, "newpass");
		change.findViewById(R.id.login_ll_password_xiugai).performClick();
		// All fields are filled but the old password is wrong, so the server refuses the change.
		waitForToast("密码修改失败");

		type(change, R.id.register_password_jiupswd, "123456");
		change.findViewById(R.id.login_ll_password_xiugai).performClick();
		waitForToast("密码修改成功，请重新登录");
		// A successful change sends the driver to log in again and closes the form.
		follow(change, LoginActivity.class);
		assertTrue(change.isFinishing());
		assertFalse(logsIn("13800000001", "123456"));
		assertTrue(logsIn("13800000001", "newpass"));
	}

	@Test
	public void helpShowsTheServersPageAndGoesBack() {
		UserCenterActivity profile = profile();
		profile.findViewById(R.id.user_center_ll1_rl5).performClick();
		HelpActivity help = follow(profile, HelpActivity.class);
		WebView page = (WebView) help.findViewById(R.id.wv);
		waitFor("help page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("新手帮助"));
		help.findViewById(R.id.rl_address_select).performClick();
		assertTrue(help.isFinishing());
	}
}
