/*
 * Resets a password by phone in three server round trips that all report to one main-thread
 * handler. The code button checks the number format, then asks the server whether the number is
 * registered (what 10). If it is, receiverMsg makes a local random code, sends it through an SMS
 * gateway (what 20), and receiveSMS starts a 120-second countdown on the button. The next button
 * compares the typed code and phone with the values held in smsCode and smsPhone, checks both
 * passwords, then posts the new password (what 30).
 */
package com.gallavik.hbqxwn.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description 找回密码
*/

public class ForgetPwdActivity extends Activity implements OnClickListener{
	private Button nextbtn,btnmsg;
	private TextView titleview;
	private EditText phoneet,msget,pwdet,repwdet;
	
	/**
	 * Set only in receiverMsg; until a code has been sent, smsCode is null and the next button
	 * always rejects.
	 */
	private String smsCode;
	private String smsPhone;
	private String smsURL;
	ProgressDialog pd;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpwd);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pwdet=(EditText) findViewById(R.id.et_pwd);
		repwdet=(EditText) findViewById(R.id.et_repwd);
		titleview=(TextView) findViewById(R.id.tv_title);
		titleview.setText("找回密码");
		findViewById(R.id.layout_back).setOnClickListener(this);
		nextbtn=(Button) findViewById(R.id.btn_next);
		btnmsg=(Button) findViewById(R.id.btn_get_msg);
		nextbtn.setOnClickListener(this);
		btnmsg.setOnClickListener(this);
		phoneet=(EditText) findViewById(R.id.et_username);
		msget=(EditText) findViewById(R.id.et_msg);
		// The next button is enabled only while the code field holds text.
		msget.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s)){
					nextbtn.setEnabled(true);
				}else{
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
			// The smsPhone check stops a code sent to one number being used after the phone field
			// is changed to another.
			if(TextUtils.equals(smsCode, null) || TextUtils.isEmpty(msget.getText())||!TextUtils.equals(msget.getText(), smsCode)
					|| !TextUtils.equals(phoneet.getText(), smsPhone)){
				ToastUtils.showShort(this, R.string.error_sms_code);
			}else if(TextUtils.isEmpty(pwdet.getText())){
				ToastUtils.showShort(this, "密码不能为空");
			}else if(TextUtils.isEmpty(repwdet.getText())){
				ToastUtils.showShort(this, "请确认密码");
			}else if(!TextUtils.equals(pwdet.getText(), repwdet.getText())){
				ToastUtils.showShort(this, "两次密码输入不一致");
			}else{
				pd.show();
				pd.setMessage("正在提交...");
				// Only the password is encoded; the phone goes in as typed, but it must equal
				// smsPhone, which passed isMobileNO when the code was requested.
				url=String.format("http://weather-api.example:9036/index.php?m=weather&a=find_psw&user=%s&psw=%s",
						phoneet.getText().toString(),Uri.encode(pwdet.getText().toString()));
				new Thread(new Runnable() {					
					@Override
					public void run() {
						String res=HttpUtils.getOriginalJSON(url);
						handler.sendMessage(handler.obtainMessage(30, res));
					}
				}).start();
			}
			break;
		case R.id.btn_get_msg:
			if (!CommonUtils.isMobileNO(phoneet.getText().toString())) {
				ToastUtils.showShort(this, "请输入正确的手机号");
			} else {
				validphone(phoneet.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	private void validphone(final String s){
		// Runs the registration check off the main thread and posts the body as what=10.
		new Thread(new Runnable() {	
			@Override
			public void run() {
				String res=HttpUtils.getOriginalJSON(String.format("http://weather-api.example:9036/index.php?m=weather&a=re_phone&phone=%s", s));
				handler.sendMessage(handler.obtainMessage(10,res));
			}
		}).start();
	}
	/**
	 * 接收短信验证码
	 */

	private void receiverMsg() {
		if (CommonUtils.isNetWorkConnected(this)) {
			// The button stays disabled while a send is in progress; it is re-enabled on each
			// failure path or when the countdown ends.
			btnmsg.setEnabled(false);
			smsCode = CommonUtils.getRandomPSMSValidateCode();
			smsPhone = phoneet.getText().toString();
			// The sms_content resource receives the code through String.format, and the message is
			// URL-encoded as GBK, not UTF-8.
			String content = String.format(
					getString(R.string.sms_content), smsCode);
			try {
				smsURL = String
						.format("http://http.yunsms.cn/tx/?uid=YOUR_SMS_UID&pwd=YOUR_SMS_PASSWORD&mobile=%s&content=%s",
								phoneet.getText().toString(),
								URLEncoder.encode(content, "gbk"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// smsURL is null only when GBK encoding threw before any URL had been built.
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

	private void receiveSMS(String result) {
		// Only a body of exactly "100" counts as sent; any other body, or null, shows the error
		// toast and re-enables the button.
		if (TextUtils.equals(result, "100")) {
			ToastUtils.showShort(this, getString(R.string.sms_success));
			// Counts 120 down to 0 over 120000 ms linearly, one step per second; after 30 s the
			// button shows 90.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(120, 0);
			valueAnimator.setDuration(60 * 2 * 1000);
			valueAnimator.setInterpolator(new LinearInterpolator());
			valueAnimator
					.addUpdateListener(new AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							btnmsg.setText(String.format(
									getString(R.string.re_get_sms),
									animation.getAnimatedValue()));
						}
					});
			valueAnimator.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					btnmsg.setText(R.string.btn_get_sms);
					btnmsg.setEnabled(true);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			valueAnimator.start();
		} else {
			ToastUtils.showShort(this, String.format(
					getString(R.string.error_get_data), "获取注册码"));
			btnmsg.setEnabled(true);
		}
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismisses for every message, including what 10, where receiverMsg may show the
			// dialog again right away.
			pd.dismiss();
			switch (msg.what) {
			case 10:
				String res=(String) msg.obj;
				if(!TextUtils.isEmpty(res)){
					// A body saying the number is available means it is not registered, so no code
					// is sent; a body with neither phrase shows nothing.
					if(res.contains("此手机号可用")){
						ToastUtils.showShort(ForgetPwdActivity.this, "该手机号还未注册");
					}else if(res.contains("此手机号已经被注册")){	
						receiverMsg();
					}
				}else{
					ToastUtils.showShort(ForgetPwdActivity.this, "获取短信验证码失败");
				}
				break;
			case 20:
				String msgcode=(String) msg.obj;
				System.out.println("msgcode------------>"+msgcode);
				receiveSMS(msgcode);
				break;
			case 30:
				try {
					String result=(String) msg.obj;
					// parsed only to reject responses that are not JSON
					new JSONObject(result);
					if(!TextUtils.isEmpty(result)){					
						// Success is found by substring; the screen closes only in this case.
						if(result.contains("修改成功")){
							ToastUtils.showShort(ForgetPwdActivity.this, "修改密码成功");	
							finish();
						}else{
							ToastUtils.showShort(ForgetPwdActivity.this, "修改密码失败");
						}
					}else{
						ToastUtils.showShort(ForgetPwdActivity.this, "修改密码失败");
					}
				} catch (JSONException e) {		
					e.printStackTrace();
					ToastUtils.showShort(ForgetPwdActivity.this, "修改密码失败");
				}
				break;
			}
			super.handleMessage(msg);
		}
		
	};
}
