package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;

/**
* @Description 网页，extra "title" 和 "url"；实景上传 / 灾情上报 的标题栏按钮打开 AskActivity，提交成功后刷新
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
		String title = getIntent().getStringExtra("title");
		titleview.setText(title);
		if ("实景上传".equals(title) || "灾情上报".equals(title)) {
			findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_title_right).setOnClickListener(this);
		}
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
		case R.id.tv_title_right:
			startActivityForResult(new Intent(this, AskActivity.class).putExtra("title", getIntent().getStringExtra("title")), 1);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			webView.reload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
