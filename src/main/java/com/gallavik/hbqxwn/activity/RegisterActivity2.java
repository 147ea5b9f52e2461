/*
 * Runs the second registration step: the user picks a password for the phone number passed in by
 * RegisterActivity. After local checks, a background thread sends the phone and password to the
 * register endpoint and posts the reply to the handler. The handler parses it as JSON, reports
 * success or the server's message, and on success opens CompleteDataActivity for that user.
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
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity2 extends Activity implements View.OnClickListener {
	private TextView titleview;
	private EditText pwdet, repwdet;
	String phone;
	String url;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.isregister));
		// The phone comes from the "phone" extra set by RegisterActivity and is used unchanged as
		// the user name in the request.
		phone = getIntent().getStringExtra("phone");
		titleview = (TextView) findViewById(R.id.tv_title);
		titleview.setText("注册");

		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		pwdet = (EditText) findViewById(R.id.et_pwd);
		repwdet = (EditText) findViewById(R.id.et_repwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_next:
			// The checks run in order, empty password, then empty confirmation, then mismatch, and
			// stop at the first failure with its own toast.
			if (TextUtils.isEmpty(pwdet.getText())) {
				ToastUtils.showShort(this, "密码不能为空");
				break;
			}
			if (TextUtils.isEmpty(repwdet.getText())) {
				ToastUtils.showShort(this, "请确认密码");
				break;
			}
			if (!TextUtils.equals(pwdet.getText(), repwdet.getText())) {
				ToastUtils.showShort(this, "两次密码输入不一致");
				break;
			}
			pd.show();
			// Only the password is URI-encoded; the phone is inserted as received.
			url = String
					.format("http://weather-api.example:9036/index.php?m=weather&a=register&user=%s&psw=%s",
							phone, Uri.encode(pwdet.getText().toString()));
			new Thread(new Runnable() {

				@Override
				public void run() {
					String res = HttpUtils.getOriginalJSON(url);
					handler.sendMessage(handler.obtainMessage(0, res));
				}
			}).start();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			pd.dismiss();
			try {
				String result = (String) msg.obj;
				// Parsing comes before the emptiness check, so a reply that is not JSON object
				// text throws and ends in the generic failure toast.
				JSONObject js = new JSONObject(result);
				if (!TextUtils.isEmpty(result)) {
					// Success is found by substring; on failure the server's "msg" field is
					// appended, and if that field is missing getString throws and the generic
					// toast is shown.
					if (result.contains("添加用户成功")) {
						// add user ok
						ToastUtils.showShort(RegisterActivity2.this, "注册成功");
						startActivity(new Intent(RegisterActivity2.this,
								CompleteDataActivity.class).putExtra(
								"username", phone));
					} else {
						ToastUtils.showShort(RegisterActivity2.this, "注册失败,"
								+ js.getString("msg"));
					}
				} else {
					ToastUtils.showShort(RegisterActivity2.this, "注册失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showShort(RegisterActivity2.this, "注册失败");
			}
			super.handleMessage(msg);
		};
	};
}
