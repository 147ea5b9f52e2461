/*
 * Runs the first registration step: checking a phone number, sending it an SMS verification code
 * and checking the code the user types back. Tapping the get-code button checks the number's
 * format, then a background thread asks the weather server whether the number is free and posts
 * the reply to the handler as what 10. If the number is free, receiverMsg makes the code on the
 * device and a second thread sends it through the SMS gateway (what 20). A success reply starts a
 * 120-second countdown on the button. The next button moves on to RegisterActivity2 only when the
 * typed code and the current phone number match the ones stored when the code was sent.
 */
package com.gallavik.hbqxwn.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.CommonUtils;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText msget;

	private Button btnmsg, nextbtn;
	String url;
	private TextView titleview;
	/**
	 * smsCode and smsPhone are set together in receiverMsg and read in the next-button check;
	 * smsCode stays null until a code has been made, which keeps the next step blocked.
	 */
	private String smsURL, smsCode, smsPhone;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register2);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);

		titleview = (TextView) findViewById(R.id.tv_title);
		titleview.setText("注册");

		findViewById(R.id.layout_back).setOnClickListener(this);
		nextbtn = (Button) findViewById(R.id.btn_next);
		btnmsg = (Button) findViewById(R.id.btn_get_msg);
		nextbtn.setOnClickListener(this);
		btnmsg.setOnClickListener(this);
		phoneet = (EditText) findViewById(R.id.et_username);
		msget = (EditText) findViewById(R.id.et_msg);
		msget.addTextChangedListener(new TextWatcher() {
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
				// Next is enabled only while the code field has text; the click handler still does
				// the full match check.
				if (!TextUtils.isEmpty(s)) {
					nextbtn.setEnabled(true);
				} else {
					nextbtn.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_next:
			// Fails if no code was sent yet, the field is empty, the code differs, or the phone
			// field changed after the code was sent, so a code sent to one number cannot register
			// another.
			if (TextUtils.equals(smsCode, null)
					|| TextUtils.isEmpty(msget.getText())
					|| !TextUtils.equals(msget.getText(), smsCode)
					|| !TextUtils.equals(phoneet.getText(), smsPhone)) {
				ToastUtils.showShort(this, R.string.error_sms_code);
			} else {
				startActivity(new Intent(this, RegisterActivity2.class)
						.putExtra("phone", phoneet.getText().toString()));
			}
			break;
		case R.id.btn_get_msg:
			// The format check runs before any network call, so a bad number never reaches the
			// server.
			if (!CommonUtils.isMobileNO(phoneet.getText().toString())) {
				ToastUtils.showShort(this, "请输入正确的手机号");
				break;
			}
			validphone(phoneet.getText().toString());

			break;
		default:
			break;
		}
	}

	private void validphone(final String s) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread; its raw reply, possibly empty, goes
				// to the handler as what 10 for handling on the UI thread.
				handler.sendMessage(handler.obtainMessage(10,
						HttpUtils
								.getOriginalJSON(String
										.format("http://weather-api.example:9036/index.php?m=weather&a=re_phone&phone=%s",
												s))));
			}
		}).start();
	}

	private void receiverMsg() {
		if (CommonUtils.isNetWorkConnected(this)) {
			// The button stays disabled until the gateway fails or the countdown ends, which
			// blocks repeat sends.
			btnmsg.setEnabled(false);
			// The code is made on the device and kept here; the gateway only delivers it, and the
			// next-button check compares against this value.
			smsCode = CommonUtils.getRandomPSMSValidateCode();
			smsPhone = phoneet.getText().toString();
			String content = String
					.format(getString(R.string.sms_content), smsCode);
			try {
				smsURL = String
						.format("http://http.yunsms.cn/tx/?uid=YOUR_UID&pwd=YOUR_PASSWORD&mobile=%s&content=%s",
								phoneet.getText().toString(),
								URLEncoder.encode(content, "gbk"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// If encoding fails on the first attempt, smsURL is still null, so nothing is sent and
			// the button is enabled again.
			if (smsURL != null) {
				showdialog(getString(R.string.btn_get_sms));

				getmsg();
			} else {
				btnmsg.setEnabled(true);
			}
		} else {
			ToastUtils.showShort(this, R.string.error_network_none);
		}
	}

	private void showdialog(String res) {
		pd.setMessage(res);
		pd.show();
	}

	private void dissmissdialog() {
		if (pd.isShowing()) {
			pd.dismiss();
		}
	}

	public void getmsg() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(20,
						HttpUtils.getOriginalJSON(smsURL)));
			}
		}).start();
	}

	// 10: phone number check result, 20: SMS gateway result
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// One dismiss covers both message types, so the dialog shown before the gateway call
			// is closed whatever the result.
			pd.dismiss();
			switch (msg.what) {
			case 10:
				String res = (String) msg.obj;
				if (!TextUtils.isEmpty(res)) {
					// The reply is matched by substring; a non-empty reply with neither phrase
					// shows nothing and leaves the flow where it is.
					if (res.contains("此手机号可用")) {
						receiverMsg();
					} else if (res.contains("此手机号已经被注册")) {
						ToastUtils.showShort(RegisterActivity.this, "手机号已注册");
					}
				} else {
					ToastUtils.showShort(RegisterActivity.this,
							"获取短信验证码失败");
				}
				break;
			case 20:
				String msgcode = (String) msg.obj;
				System.out.println("msgcode------------>" + msgcode);
				receiveSMS(msgcode);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private EditText phoneet;

	private void receiveSMS(String result) {
		// Only a gateway reply of exactly "100" counts as sent; any other reply, including null,
		// re-enables the button.
		if (TextUtils.equals(result, "100")) {
			// success
			ToastUtils.showShort(this, getString(R.string.sms_success));
			// run countdown animator
			ValueAnimator va = ValueAnimator.ofInt(120, 0);
			va.setDuration(120000);
			va.setInterpolator(new LinearInterpolator());
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					btnmsg.setText(String.format(
							getString(R.string.re_get_sms),
							animation.getAnimatedValue()));
				}
			});
			va.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// When the countdown finishes, the original label returns and a new code can
					// be requested.
					btnmsg.setText(R.string.btn_get_sms);
					btnmsg.setEnabled(true);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			va.start();
		} else {
			ToastUtils.showShort(
					this,
					String.format(getString(R.string.error_get_data),
							"获取注册码"));
			btnmsg.setEnabled(true);
		}
	}
}
