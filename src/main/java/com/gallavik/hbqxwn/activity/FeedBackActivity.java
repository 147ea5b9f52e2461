/*
 * Shows a feedback text box with a submit and a back control. Submitting only checks that the text
 * is not empty, then shows a success toast and closes the screen; the entered text is not
 * otherwise read.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.ToastUtils;

/**
* @Description 反馈
*/

public class FeedBackActivity extends Activity implements OnClickListener{
	private TextView titleview;
	private EditText contentet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feed_back);
		initview();
		super.onCreate(savedInstanceState);
	}
	private void initview() {
		titleview=(TextView) findViewById(R.id.tv_title);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_commint).setOnClickListener(this);
		contentet=(EditText) findViewById(R.id.et_content);
		titleview.setText("反馈");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:	
			finish();
			break;
			
		case R.id.btn_commint:
			// isEmpty rejects only zero-length text, so whitespace alone counts as content.
			if(TextUtils.isEmpty(contentet.getText())){
				ToastUtils.showShort(this, "反馈内容不能为空");
			}else{
				ToastUtils.showShort(this, "提交成功");
				finish();
			}
			break;

		default:
			break;
		}
	}
}
