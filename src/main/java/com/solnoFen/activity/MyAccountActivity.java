/*
 * Runs a withdrawal screen. It shows the balance passed in the "money" extra, lets the user pick
 * an amount and a payout method, and checks the amount against that balance. It then opens a popup
 * that collects an account and a payee name and posts them to "addWithdrawals". The chosen amount
 * lives in the shared price field. Five preset tiles, the custom-amount tile and a text watcher
 * all write to it, and the submit button and the request both read it. onCreate must look up the
 * views before init wires their listeners, and the popup's views must exist before the first
 * submit.
 */
package com.solnoFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.bean.OtherAddressResultInfo;
import com.driver.utils.Const;
import com.driver.utils.GsonUtils;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.driver.view.Loging_Event;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 *  我的账户界面
 */
public class MyAccountActivity extends Activity implements OnClickListener {
	/**
	 * Created once in initPopupWindow and reused. The submit button and the popup's own handlers
	 * show and dismiss it.
	 */
	private PopupWindow pop;
	private View view;
	// 返回按钮
	private LinearLayout my_account_return;
	// 提款记录
	private LinearLayout my_account_details;
	// 可提款金额按钮
	private RelativeLayout change_10yuan, change_20yuan, change_30yuan,
			change_100yuan, change_200yuan, change_others;
	private TextView text_10yuan, text_20yuan, text_30yuan, text_100yuan,
			text_200yuan, text_others;
	// 输入其他可提款金额
	private EditText edittext_other;
	private RelativeLayout my_account_ll2_ll1_rl,
			my_account_ll2_ll2_rl;
	// 单选按钮，选择提款到个人支付宝账户
	private RadioButton my_account_rb1, my_account_rb2;
	// 立即提款按钮
	private LinearLayout my_account_rl3_ll;
	// 我的账户余额
	private TextView user_money;
	
	
	/**
	 * Stays null until the user picks an amount. It holds a string, not a number: "10" from a
	 * preset, or the trimmed custom text. It is sent unchanged as the "monery" parameter.
	 */
	private String price;

	// 个人账户列表俩个选择按钮
	private RelativeLayout next_pay_ll_rl1, next_pay_ll_rl2;
	// 账户类型
	private TextView  next_pay_tv;
	//账号的俩个输入框
	private EditText next_pay_rl_et1, next_pay_rl_et2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findview must run before init, because init calls setOnClickListener on the fields that
		// findview fills.
		setContentView(R.layout.activity_my_account);
		findview();
		init();
	}

	private void findview() {
		my_account_return = (LinearLayout) findViewById(R.id.my_account_return);
		my_account_details = (LinearLayout) findViewById(R.id.my_account_details);
		
		change_10yuan = (RelativeLayout) findViewById(R.id.change_10yuan);
		change_20yuan = (RelativeLayout) findViewById(R.id.change_20yuan);
		change_30yuan = (RelativeLayout) findViewById(R.id.change_30yuan);
		change_100yuan = (RelativeLayout) findViewById(R.id.change_100yuan);
		change_200yuan = (RelativeLayout) findViewById(R.id.change_200yuan);
		change_others = (RelativeLayout) findViewById(R.id.change_others);
		
		text_10yuan=(TextView)findViewById(R.id.text_10yuan);
		text_20yuan=(TextView)findViewById(R.id.text_20yuan);
		text_30yuan=(TextView)findViewById(R.id.text_30yuan);
		text_100yuan=(TextView)findViewById(R.id.text_100yuan);
		text_200yuan=(TextView)findViewById(R.id.text_200yuan);
		text_others=(TextView)findViewById(R.id.text_others);
		
		edittext_other=(EditText)findViewById(R.id.edittext_other);
		my_account_ll2_ll1_rl = (RelativeLayout) findViewById(R.id.my_account_ll2_ll1_rl);
		my_account_ll2_ll2_rl = (RelativeLayout) findViewById(R.id.my_account_ll2_ll2_rl);
		my_account_rb1 = (RadioButton) findViewById(R.id.my_account_rb1);
		my_account_rb2 = (RadioButton) findViewById(R.id.my_account_rb2);
		my_account_rl3_ll = (LinearLayout) findViewById(R.id.my_account_rl3_ll);
		user_money = (TextView) findViewById(R.id.my_account_rl2_tv2);
		// Building the popup here means next_pay_tv and next_pay_rl_et1 already exist when the
		// submit branch of onClick sets their text and hint.
		initPopupWindow();
		user_money.setText(getIntent().getStringExtra("money"));
	}

	private void init() {
		my_account_return.setOnClickListener(this);
		my_account_details.setOnClickListener(this);
		
		my_account_ll2_ll1_rl.setOnClickListener(this);
		my_account_ll2_ll2_rl.setOnClickListener(this);
		my_account_rl3_ll.setOnClickListener(this);
		change_10yuan.setOnClickListener(this);
		change_20yuan.setOnClickListener(this);
		change_30yuan.setOnClickListener(this);
		change_100yuan.setOnClickListener(this);
		change_200yuan.setOnClickListener(this);
		change_others.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_account_return:
			// 返回
			onBackPressed();
	
			break;
		case R.id.my_account_details:
			// 提款记录
			intent = new Intent(MyAccountActivity.this,
					WithdrawalRecordActivity.class);
			startActivity(intent);
			break;
		
		// Each preset case follows the same pattern. It marks its own tile as selected and resets
		// the other five tiles. It shows the "others" label in place of the input field and greys
		// the other four preset labels. Finally it sets price to a fixed string.
		case R.id.change_10yuan:
			change_10yuan.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_10yuan.setTextColor(Color.WHITE);
			change_20yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_30yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_100yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_200yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			text_others.setVisibility(View.VISIBLE);
			edittext_other.setVisibility(View.GONE);
			text_20yuan.setTextColor(Color.parseColor("#666666"));
			text_30yuan.setTextColor(Color.parseColor("#666666"));
			text_100yuan.setTextColor(Color.parseColor("#666666"));
			text_200yuan.setTextColor(Color.parseColor("#666666"));
			
			//10元钱
			price="10";
			break;
		case R.id.change_20yuan:
			change_20yuan.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_20yuan.setTextColor(Color.WHITE);
			change_10yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_30yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_100yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_200yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			text_others.setVisibility(View.VISIBLE);
			edittext_other.setVisibility(View.GONE);
			text_10yuan.setTextColor(Color.parseColor("#666666"));
			text_30yuan.setTextColor(Color.parseColor("#666666"));
			text_100yuan.setTextColor(Color.parseColor("#666666"));
			text_200yuan.setTextColor(Color.parseColor("#666666"));
			//20元钱
			price="20";
			break;
		case R.id.change_30yuan:
			change_30yuan.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_30yuan.setTextColor(Color.WHITE);
			change_10yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_20yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_100yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_200yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			text_others.setVisibility(View.VISIBLE);
			edittext_other.setVisibility(View.GONE);
			text_10yuan.setTextColor(Color.parseColor("#666666"));
			text_20yuan.setTextColor(Color.parseColor("#666666"));
			text_100yuan.setTextColor(Color.parseColor("#666666"));
			text_200yuan.setTextColor(Color.parseColor("#666666"));
			//30元钱
			price="30";
			break;
		case R.id.change_100yuan:
			change_100yuan.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_100yuan.setTextColor(Color.WHITE);
			change_10yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_20yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_30yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_200yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			text_others.setVisibility(View.VISIBLE);
			edittext_other.setVisibility(View.GONE);
			text_10yuan.setTextColor(Color.parseColor("#666666"));
			text_20yuan.setTextColor(Color.parseColor("#666666"));
			text_30yuan.setTextColor(Color.parseColor("#666666"));
			text_200yuan.setTextColor(Color.parseColor("#666666"));
		
			//100元钱
			price="100";
			break;
		case R.id.change_200yuan:
			change_200yuan.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_200yuan.setTextColor(Color.WHITE);
			change_10yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_20yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_30yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_100yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			text_others.setVisibility(View.VISIBLE);
			edittext_other.setVisibility(View.GONE);
			text_10yuan.setTextColor(Color.parseColor("#666666"));
			text_20yuan.setTextColor(Color.parseColor("#666666"));
			text_30yuan.setTextColor(Color.parseColor("#666666"));
			text_100yuan.setTextColor(Color.parseColor("#666666"));
			//200元钱
			price="200";
			break;
		case R.id.change_others:
			// Choosing the custom amount shows the input field in place of the "others" label.
			// price takes the text the field already holds.
			price = edittext_other.getText().toString().trim();
			change_others.setBackgroundResource(R.drawable.shape_roundedbtn_select);
			text_others.setVisibility(View.GONE);
			edittext_other.setVisibility(View.VISIBLE);
			change_10yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_20yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_30yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_100yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			change_200yuan.setBackgroundResource(R.drawable.shape_roundedbtn_nomal);
			text_10yuan.setTextColor(Color.parseColor("#666666"));
			text_20yuan.setTextColor(Color.parseColor("#666666"));
			text_30yuan.setTextColor(Color.parseColor("#666666"));
			text_100yuan.setTextColor(Color.parseColor("#666666"));
			text_200yuan.setTextColor(Color.parseColor("#666666"));
			//其他钱
			edittext_other.addTextChangedListener(watcher);
			break;
		case R.id.my_account_ll2_ll1_rl:
			// 支付宝
			my_account_rb1.setChecked(true);
			my_account_rb2.setChecked(false);
			break;
		case R.id.my_account_ll2_ll2_rl:
			// 银行卡
			my_account_rb1.setChecked(false);
			my_account_rb2.setChecked(true);
			break;
        
//     	立即申请提现，点击popwindow提交按钮
		case R.id.my_account_rl3_ll:
			
			// A null price (nothing picked yet) and an empty one (custom field opened but left
			// blank) both end at the same prompt.
			if(price==null){
				Toast.makeText(MyAccountActivity.this, "你还没有选择数额，请你选择", Toast.LENGTH_SHORT).show();
			}else if("".equals(price)){
				Toast.makeText(MyAccountActivity.this, "你还没有选择数额，请你选择", Toast.LENGTH_SHORT).show();
			}else{
				//判断提款的大小，是不是能够提款
				//获取到我的上一个界面传递过来的金额
				
				double prices;
				try {
					prices=Double.parseDouble(price);
				} catch (NumberFormatException e) {
					// Text that does not parse, such as a lone ".", gives the same prompt. The
					// break here leaves the whole switch, so the balance check and the popup are
					// skipped.
					Toast.makeText(MyAccountActivity.this, "你还没有选择数额，请你选择", Toast.LENGTH_SHORT).show();
					break;
				}
				// The balance is re-read from the same "money" extra shown at startup, so the
				// check uses the amount the previous screen passed, not a fresh value. A
				// withdrawal equal to the balance passes, since only a strictly larger amount is
				// rejected. A missing or unreadable balance counts as 0.
				double money=0;
				try {
					money=Double.parseDouble(getIntent().getStringExtra("money"));
				} catch (NumberFormatException | NullPointerException e) {
					e.printStackTrace();
				}
			
				// With a balance of "150", picking 200 shows the insufficient-balance toast and
				// picking 100 goes on to the popup.
				if(prices>money){
					Toast.makeText(MyAccountActivity.this, "你的余额不足，不能体现", Toast.LENGTH_SHORT).show();
				}else{
					
					// The popup's title and the hint on the first field follow the current radio
					// choice. If neither button is checked, the else branch applies the bank card
					// texts. getWithdrawalsVOLimit reads the same isChecked state later to choose
					// totype.
					if (my_account_rb1.isChecked()) {
						next_pay_tv.setText(R.string.alipay_information);
						next_pay_rl_et1.setHint(R.string.alipay_account);
					} else {
						next_pay_tv.setText(R.string.bank_card);
						next_pay_rl_et1.setHint(R.string.bank_card_account);
					}
					// 出现填信息的小框框
					 if (pop.isShowing()) {
						 pop.dismiss();
					 } else {
						 pop.showAtLocation(v, Gravity.CENTER, 0, 0);
					 }
				 }
			}
			
			break;
		default:
			break;
		}
	}
	
	
//	输入编辑框的改变事件
	
	private TextWatcher watcher = new TextWatcher() {


		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after each edit of the custom field. It stores the trimmed text, so " 50 "
			// becomes "50". An empty field sets price to "" and the submit check rejects that.
			price = s.toString().trim();
		}
	};

	
	
	
	
	// 填写提现到支付宝或者银行卡信息的小弹窗
	private void initPopupWindow() {
		// The layout is inflated without a parent, so the popup's size comes only from the
		// WRAP_CONTENT values passed to the PopupWindow below.
		view = this.getLayoutInflater().inflate(R.layout.pop_next_pay, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		//对于pop设置可获得焦点，点击编辑框就弹出键盘
		pop.setFocusable(true);
		// A tap on the popup's root view closes it. Taps on child views with their own handlers
		// reach those handlers instead.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		next_pay_ll_rl1 = (RelativeLayout) view
				.findViewById(R.id.next_pay_ll_rl1);
		next_pay_ll_rl2 = (RelativeLayout) view
				.findViewById(R.id.next_pay_ll_rl2);
		next_pay_tv = (TextView) view.findViewById(R.id.next_pay_tv);
		
		next_pay_rl_et1 = (EditText) view.findViewById(R.id.next_pay_rl_et1);
		next_pay_rl_et2 = (EditText) view.findViewById(R.id.next_pay_rl_et2);
		// This row only closes the popup. No request is sent, and price and the radio choice keep
		// their values.
		next_pay_ll_rl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		// 下一步
		next_pay_ll_rl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
//				发送网络请求
				String accountId = next_pay_rl_et1.getText().toString().trim();
				String payeeName = next_pay_rl_et2.getText().toString().trim();
				getWithdrawalsVOLimit(accountId,payeeName);
				
			}
		});
	}


//  提款的网络请求
	protected void getWithdrawalsVOLimit(final  String accountId, final String payeeName) {	
	// Builds the form for the POST. uid is read through Util.getStrmessage under Const.user_ID.
	// monery is the current price string. totype is "1" when the first radio button is checked and
	// "2" otherwise. uidtype is always "2".
	RequestParams params=new RequestParams();
		params.put("uid", Util.getStrmessage(Const.user_ID, MyAccountActivity.this));
		params.put("monery", price);
//		提现方式：1 支付宝，2 银行卡
		if(my_account_rb1.isChecked()){
			params.put("totype", "1");
			}else{
			params.put("totype", "2");
			}
		    params.put("uidtype", "2");
		    params.put("accounts", accountId);
		    params.put("toname", payeeName);
		    
		// A progress dialog opens before the request. Both callbacks below close it with
		// HTTP.diddialog before doing anything else.
		HTTP.showdialog(MyAccountActivity.this, "正在提交中");
		//	发送post请求
				HTTP.post("addWithdrawals", params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						HTTP.diddialog();
						Toast.makeText(MyAccountActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						//对返回的结果进行解析
						HTTP.diddialog();
						try {
							// The body is decoded as UTF-8. The only exception caught here is the
							// encoding one, which only prints a stack trace and shows no toast.
							String content = new String(responseBody, "UTF-8");
							
							if (content != null) {
								Log.i("sss", content);
								
//								解析提款是否成功的值
								OtherAddressResultInfo resultInfo = GsonUtils
										.json2Bean(content,
												OtherAddressResultInfo.class);
							// Only a msg of exactly "y" counts as success. Any other value,
							// including a missing msg, goes to the failure branch.
							if("y".equals(resultInfo.msg)){
								Toast.makeText(MyAccountActivity.this, "提现申请成功！账号"+accountId+"收款人"+payeeName, Toast.LENGTH_SHORT).show();
								pop.dismiss();
								// finish() only asks the activity to close, so the EventBus post
								// below still runs. It sends a Loging_Event built with 3 to
								// whatever subscribers are registered.
								finish();
								EventBus.getDefault().post(new Loging_Event(3));
							}else{
								Toast.makeText(MyAccountActivity.this, "提现申请失败", Toast.LENGTH_SHORT).show();
								// On failure the popup closes but the screen stays open with the
								// chosen amount and method intact, so the user can submit again.
								pop.dismiss();
					}

							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}	
			
					}
				});
	} 
}
