/*
 * Button that starts a per-second countdown after the page's own click listener runs. A Runnable
 * posted on the view lowers the remaining milliseconds, shows whole seconds plus textAfter, and
 * restores textBefore and the enabled state at zero. The page's listener runs first, so anything
 * it stores in ConstantValues.Phone_pswd is what the check that follows sees.
 */
package com.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.driver.utils.ConstantValues;

/**
 * 获取验证码的倒计时按钮：有手机号 (ConstantValues.Phone_pswd) 时点击后不可用，每秒显示
 * "N" + textAfter，结束后恢复 textBefore。页面自己的点击监听每次都会执行。
 */
public class TimeButton_pswd extends Button implements View.OnClickListener {

	private String textBefore = "";
	private String textAfter = "";
	/**
	 * Countdown length in milliseconds; the default of 60000 shows 60 first.
	 */
	private long lenght = 60 * 1000;
	private long remaining;
	private OnClickListener mOnclickListener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// With a 30000 ms length, the first tick leaves 29000 and shows 29; the 30th tick
			// reaches 0 and restores the button.
			remaining -= 1000;
			if (remaining > 0) {
				setText(remaining / 1000 + textAfter);
				postDelayed(this, 1000);
			} else {
				setText(textBefore);
				setEnabled(true);
			}
		}
	};

	public TimeButton_pswd(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button listens to itself; the page's listener is kept separately by the override
		// below.
		super.setOnClickListener(this);
	}

	public TimeButton_pswd setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	public TimeButton_pswd setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton_pswd setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Stored rather than installed, so the button's own onClick stays the view's listener.
		mOnclickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		if (!"".equals(ConstantValues.Phone_pswd)) {
			remaining = lenght;
			setEnabled(false);
			setText(remaining / 1000 + textAfter);
			postDelayed(tick, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending tick so no countdown step runs after the view leaves its window.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
