package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;

/**
* @Description 关于我们
*/

public class AboutUsActivity extends Activity implements OnClickListener{
	private TextView titleview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_us);
		initview();
		super.onCreate(savedInstanceState);
	}
	private void initview() {
		titleview=(TextView) findViewById(R.id.tv_title);
		findViewById(R.id.layout_back).setOnClickListener(this);
		titleview.setText("关于我们");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}
}
