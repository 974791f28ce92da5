/*
 * Robolectric tests of the driver's profile, run as the seed driver. They check the info and
 * avatar loaded from the server and changing the avatar through a popup that starts the camera or
 * the gallery and then a crop. They also check withdrawing with checks on the amount and the
 * balance, and the paged withdrawal records. Results of started activities are fed back with
 * receiveResult, and popups are read through the shadow application.
 */
package com.solnoFen.activity;

import static com.solnoFen.activity.OrdersToGrabTest.row;
import static com.solnoFen.activity.OrdersToGrabTest.text;
import static com.solnoFen.activity.OrdersToGrabTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

	private static UserCenterActivity profile() {
		HomeActivity home = LoginActivityTest.logInAsSeedDriver();
		home.findViewById(R.id.home_user).performClick();
		UserCenterActivity profile = follow(home, UserCenterActivity.class);
		// The name stays empty until the driver info arrives, so a non-empty name marks that
		// request as answered.
		waitFor("driver info", () -> text(profile.getWindow().getDecorView(), R.id.user_center_rl2_tv).length() > 0);
		return profile;
	}

	private static Bitmap avatar(UserCenterActivity profile) {
		ImageView avatar = (ImageView) profile.findViewById(R.id.user_center_rl2_touxiang);
		// Any bitmap 96 pixels wide is passed over. The tests then read 64 for the server's
		// picture and 40 after an upload.
		waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() != 96);
		return ((BitmapDrawable) avatar.getDrawable()).getBitmap();
	}

	private static PopupWindow popup() {
		// Gives the last popup shown in the app, or null when none has been shown during this
		// test.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void profileShowsTheDriverAndTheAvatarFromTheServer() {
		UserCenterActivity profile = profile();
		View screen = profile.getWindow().getDecorView();
		assertEquals("张师傅", text(screen, R.id.user_center_rl2_tv));
		assertEquals("￥500.00", text(screen, R.id.user_center_ll1_rl1_tv2));
		assertEquals("京A12345", text(screen, R.id.user_center_ll1_rl2_tv2));
		assertEquals("88分", text(screen, R.id.user_center_ll1_rl3_tv2));
		assertEquals(64, avatar(profile).getWidth());
	}

	@Test
	public void aPickedAndCroppedPictureIsUploadedAndBecomesTheAvatar() {
		UserCenterActivity profile = profile();
		profile.findViewById(R.id.user_center_rl2_touxiang).performClick();
		popup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// no photo taken: nothing to crop
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// The camera intent was already taken off the queue, so null here means the cancelled
		// result started nothing.
		assertNull(shadowOf(profile).getNextStartedActivity());
		profile.findViewById(R.id.user_center_rl2_touxiang).performClick();
		popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// The picked Uri goes on unchanged as the data of the crop intent.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/1"), crop.getData());
		// The crop's result carries the bitmap itself in the data extra. A 40-pixel square tells
		// it apart from the 64-pixel server picture.
		Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitForToast("修改成功");
		assertEquals(40, avatar(profile).getWidth());

		// the server keeps the new picture for the next visit
		assertEquals(40, avatar(profile()).getWidth());
	}

	@Test
	public void withdrawingChecksTheAmountAndTheBalanceAndLowersIt() {
		UserCenterActivity profile = profile();
		profile.findViewById(R.id.user_center_ll1_rl1).performClick();
		MyAccountActivity account = follow(profile, MyAccountActivity.class);
		assertEquals("500.00", text(account.getWindow().getDecorView(), R.id.my_account_rl2_tv2));
		View submit = account.findViewById(R.id.my_account_rl3_ll);
		submit.performClick();
		// With no amount chosen, a toast refuses the submit.
		assertEquals("你还没有选择数额，请你选择", ShadowToast.getTextOfLatestToast());

		account.findViewById(R.id.change_others).performClick();
		EditText own = (EditText) account.findViewById(R.id.edittext_other);
		assertEquals(View.VISIBLE, own.getVisibility());
		own.setText("600");
		submit.performClick();
		// 600 is over the balance of 500, so the submit is refused.
		assertEquals("你的余额不足，不能体现", ShadowToast.getTextOfLatestToast());
		// A lone dot is not a number and counts as no amount chosen.
		own.setText(".");
		submit.performClick();
		assertEquals("你还没有选择数额，请你选择", ShadowToast.getTextOfLatestToast());
		own.setText("600");

		account.findViewById(R.id.change_200yuan).performClick();
		// Choosing a fixed amount turns its label white and the other labels #666666, and hides
		// the own-amount field.
		assertEquals(Color.WHITE, ((TextView) account.findViewById(R.id.text_200yuan)).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), ((TextView) account.findViewById(R.id.text_10yuan)).getCurrentTextColor());
		assertEquals(View.GONE, own.getVisibility());
		// back to the own amount, which still reads 600
		account.findViewById(R.id.change_others).performClick();
		// The balance check stops this submit, and the null popup shows that no popup has opened
		// at any point so far.
		submit.performClick();
		assertNull(popup());
		account.findViewById(R.id.change_200yuan).performClick();
		// A payment method is picked before the submit. With 200 and this method, the popup asks
		// for bank card details.
		account.findViewById(R.id.my_account_ll2_ll2_rl).performClick();
		submit.performClick();
		View pay = popup().getContentView();
		assertTrue(popup().isShowing());
		assertEquals("银行卡信息", text(pay, R.id.next_pay_tv));
		assertEquals("请输入银行卡号", ((EditText) pay.findViewById(R.id.next_pay_rl_et1)).getHint().toString());
		((EditText) pay.findViewById(R.id.next_pay_rl_et1)).setText("6222000011112222");
		((EditText) pay.findViewById(R.id.next_pay_rl_et2)).setText("张师傅");
		pay.findViewById(R.id.next_pay_ll_rl2).performClick();
		// The success toast repeats the card number and the payee, and then the account screen
		// closes.
		waitForToast("提现申请成功！账号6222000011112222收款人张师傅");
		assertTrue(account.isFinishing());
		// A fresh profile reads 500 - 200 = 300 from the server.
		assertEquals("￥300.00", text(profile().getWindow().getDecorView(), R.id.user_center_ll1_rl1_tv2));

		// the old profile still shows 500: the server refuses what the balance no longer covers
		profile.findViewById(R.id.user_center_ll1_rl1).performClick();
		MyAccountActivity stale = follow(profile, MyAccountActivity.class);
		stale.findViewById(R.id.change_others).performClick();
		((EditText) stale.findViewById(R.id.edittext_other)).setText("400");
		// 400 fits the stale 500 this screen shows but not the real 300. The refusal therefore
		// comes after the screen's own balance check has passed.
		stale.findViewById(R.id.my_account_ll2_ll1_rl).performClick();
		stale.findViewById(R.id.my_account_rl3_ll).performClick();
		assertEquals("支付宝信息", text(popup().getContentView(), R.id.next_pay_tv));
		popup().getContentView().findViewById(R.id.next_pay_ll_rl2).performClick();
		waitForToast("提现申请失败");
		assertFalse(stale.isFinishing());
	}

	@Test
	public void withdrawalRecordsComeNewestFirstFiveAPage() {
		UserCenterActivity profile = profile();
		profile.findViewById(R.id.user_center_ll1_rl1).performClick();
		MyAccountActivity account = follow(profile, MyAccountActivity.class);
		account.findViewById(R.id.my_account_details).performClick();
		WithdrawalRecordActivity records = follow(account, WithdrawalRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_allsend_lv);
		// The first page holds five records, with the newest in row 0.
		waitForRows(list, 5);
		View newest = row(list, 0);
		assertEquals("￥60", text(newest, R.id.item_withdrawal_record_tv1));
		assertEquals("提现到微信", text(newest, R.id.item_withdrawal_record_tv3));
		assertEquals("2015-05-06 10:00:00", text(newest, R.id.item_withdrawal_record_tv4));
		assertEquals("提现到支付宝", text(row(list, 1), R.id.item_withdrawal_record_tv3));
		OrdersToGrabTest.scrollToEnd(list);
		// The second page adds one record. The next scroll finds none, shows a toast and keeps six
		// rows.
		waitForRows(list, 6);
		OrdersToGrabTest.scrollToEnd(list);
		waitForToast("暂无更多数据");
		assertEquals(6, list.getAdapter().getCount());
		// A pull reloads only the first page, going back to five rows.
		OrdersToGrabTest.pullDown(list);
		waitForRows(list, 5);
	}
}
