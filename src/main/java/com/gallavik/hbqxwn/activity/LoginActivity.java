/*
 * Checks that the username and password are filled in and sends them as a login request on a
 * background thread. The handler then shows the result on the main thread. If the response's "msg"
 * field is "0", it stores the profile fields from the response through Util, opens MainActivity
 * and closes this screen. Other taps go back or open the register and forgot-password screens.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.ToastUtils;
import com.gallavik.hbqxwn.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null until then.
	 */
	@ViewInject(R.id.tv_title)
	TextView titleview;
	@ViewInject(R.id.et_username)
	EditText useret;
	@ViewInject(R.id.et_pwd)
	EditText pwdet;
	@ViewInject(R.id.btn_login)
	Button loginbtn;
	ProgressDialog progress;
	/**
	 * A new dialog is made for each login attempt; the handler checks isShowing before dismissing
	 * it.
	 */
	ProgressDialog pd;
	Util util;
	private String url;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (pd.isShowing()) {
				pd.dismiss();

			}
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject js = new JSONObject(result);
					// "0" in "msg" means success; a missing field throws and is caught as a failed
					// login.
					if (js.getString("msg").equals("0")) {
						ToastUtils.showShort(LoginActivity.this, "登录成功");
						// startActivity only queues the launch, so setlogindata still runs before
						// MainActivity is created.
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));
						setlogindata(js);
						finish();
					} else {
						ToastUtils.showShort(LoginActivity.this, "登录失败,账号或密码错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(LoginActivity.this, "登录失败");
				}
			} else {
				ToastUtils.showShort(LoginActivity.this, "登录失败");
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		// The injection needs the content view set just above, and initview needs the injected
		// views.
		ViewUtils.inject(this);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		titleview.setText(R.string.login);
		progress = new ProgressDialog(this, R.string.isloading);
		util = new Util(this);
		loginbtn.setOnClickListener(this);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_login:
			// The username is checked first, so when both fields are empty only the username toast
			// is shown.
			if (TextUtils.isEmpty(useret.getText())) {
				ToastUtils.showShort(this, R.string.usernameisnotnull);
			} else if (TextUtils.isEmpty(pwdet.getText())) {
				ToastUtils.showShort(this, R.string.pwdisnotnull);
			} else {
				// Both values are percent-encoded so that characters such as & or = cannot break
				// the query string.
				url = String
						.format("http://weather.example:9036/index.php?m=weather&a=login&user=%s&psw=%s",
								Uri.encode(useret.getText().toString()),
								Uri.encode(pwdet.getText().toString()));

				pd = new ProgressDialog(this);
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage(getString(R.string.isloading));
				pd.show();
				new Thread(new Runnable() {
					public void run() {
						String res = HttpUtils.getOriginalJSON(url);
						// The result is posted 1.5 s after the response arrives, so the progress
						// dialog stays up at least that long.
						handler.sendMessageDelayed(
								handler.obtainMessage(0, res), 1500);
					}
				}).start();
			}

			break;
		case R.id.tv_forgetpwd:
			startActivity(new Intent(LoginActivity.this,
					ForgetPwdActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(LoginActivity.this,
					RegisterActivity.class));

			break;
		}
	}

	/**
	 * Stores the profile under fixed keys, with the server's "zhishu" stored as "index", the key
	 * IndexActivity also writes. A missing field throws and skips every later save, while
	 * "islogin" is already true.
	 */
	private void setlogindata(JSONObject js) {
		try {
			util.saveBooleanToSp("islogin", true);
			util.saveToSp("username", js.getString("user"));
			util.saveToSp("perfec", js.getString("perfec"));
			util.saveToSp("position", js.getString("position"));
			util.saveToSp("base", js.getString("base"));
			util.saveToSp("crop", js.getString("crop"));
			util.saveToSp("index", js.getString("zhishu"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
