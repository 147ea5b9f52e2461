package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;

/**
* @Description 网页，extra "title" 和 "url"
*/

public class WebActivity extends Activity implements OnClickListener{
	private TextView titleview;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		initview();
		super.onCreate(savedInstanceState);
	}
	private void initview() {
		titleview=(TextView) findViewById(R.id.tv_title);
		findViewById(R.id.layout_back).setOnClickListener(this);
		webView=(WebView) findViewById(R.id.webView);
		titleview.setText(getIntent().getStringExtra("title"));
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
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
