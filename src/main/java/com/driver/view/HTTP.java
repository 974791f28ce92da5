/*
 * Static request helper sharing one AsyncHttpClient, plus static progress and SweetAlert dialogs.
 * get and post prefix the relative name with BASE_URL, and post_history prefixes it with
 * HISTORY_URL. The dialog methods share pDialog: showloadlog or showifsuccess must run first to
 * create it. After that, didloadlog, dianointernet, backapplog and nomallog change or dismiss that
 * current instance. Called earlier, they meet a null field.
 */
package com.driver.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

public class HTTP {
	// 服务器地址：系统属性 driver.server，默认为应用自己的服务器
	public static final String BASE_URL = System.getProperty("driver.server", "http://app.example:8080/");

	private static final String HISTORY_URL = "";
	private static ProgressDialog progressDialog = null;
	private static SweetAlertDialog pDialog = null;

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	// get post 拼接
	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation: with base B, post("carLogin", ...) requests B followed by carLogin.
		return BASE_URL + relativeUrl;
	}

	public static void post_history(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl_history(url), params, responseHandler);
	}

	// get post 拼接
	private static String getAbsoluteUrl_history(String relativeUrl) {
		return HISTORY_URL + relativeUrl;
	}

	// 转圈动画
	public static void showdialog(Context context, String dialogtext) {
		// Each call replaces the stored dialog, so diddialog dismisses only the most recently
		// shown one.
		progressDialog = new ProgressDialog(context);
		if (dialogtext == null) {
			progressDialog.setMessage("");
		} else {
			progressDialog.setMessage(dialogtext);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	// 取消动画
	public static void diddialog() {
		// Requires an earlier showdialog, since progressDialog starts null.
		progressDialog.dismiss();
	}

	// 加载动画
	public static void showloadlog(Context context, String TitleText) {
		pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		if (TitleText == null) {
			pDialog.setTitleText("");
		} else {
			pDialog.setTitleText(TitleText);
		}
		// Not cancelable, so it stays until didloadlog or a type change.
		pDialog.setCancelable(false);
		pDialog.show();
	}

	// 是否成功
	public static void showifsuccess(Context context, boolean ifsuccess, String title) {
		// Created as a progress dialog and immediately switched to SUCCESS or ERROR; only the
		// success branch sets a confirm text.
		pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
		if (ifsuccess) {
			pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			pDialog.setTitleText(title);
			pDialog.setConfirmText("");
			pDialog.setCancelText("");
		} else {
			pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			pDialog.setTitleText(title);
			pDialog.setCancelText("");
		}
		pDialog.show();
	}

	// 加载动画消失
	public static void didloadlog() {
		pDialog.dismissWithAnimation();
	}

	// 网络错误
	public static void dianointernet(int title) {
		// Reworks the currently shown pDialog into a warning without calling show; the int title
		// is converted to text by concatenation.
		pDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText("" + title);
		pDialog.setContentText("");
		pDialog.setConfirmText("");
		pDialog.setCancelText("");
	}

	// 退出APP
	public static void backapplog(final Context mcContext) {
		pDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
		pDialog.setTitleText("");
		pDialog.setContentText("");
		pDialog.setConfirmText("");
		pDialog.setCancelText("");
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				((Activity) mcContext).finish();
				pDialog.dismissWithAnimation();
			}
		});
	}

	// 提示普通错误
	public static void nomallog(final Context mcContext, String title, final String text) {
		pDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
		pDialog.setTitleText(title);
		pDialog.setContentText(text);
		pDialog.setConfirmText("");
		pDialog.setCancelText("");
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Uses text, parsed as a Uri, as the intent data; NEW_TASK lets a non-Activity
				// context start it.
				Intent intent = new Intent("", Uri.parse("" + text));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcContext.startActivity(intent);
			}
		});
	}
}
