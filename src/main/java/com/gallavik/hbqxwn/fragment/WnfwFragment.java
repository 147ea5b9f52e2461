/*
 * Shows a WebView that loads the URL from the fragment's arguments, beside text views that open
 * other screens. The tree is inflated once and cached in view, so later onCreateView calls return
 * the same WebView with its page still loaded. viewInfo checks connectivity before
 * setWebViewConfig loads url and installs a client that keeps one navigation in place and sends
 * later ones to WebActivity. The WebView field is static so that the static onKeyDown can step
 * back through page history.
 */
package com.gallavik.hbqxwn.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.activity.AgHelperActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunActivity;
import com.gallavik.hbqxwn.activity.WebActivity;
import com.gallavik.hbqxwn.util.Constant;
import com.gallavik.hbqxwn.util.NetUtil;
import com.gallavik.hbqxwn.util.StrictModeWrapper;

public class WnfwFragment extends Fragment implements OnClickListener {
	View view;
	boolean islogin;
	private Intent intent;
	String title, url;
	boolean loadfirst = true;
	/**
	 * Lets one navigation stay in this WebView; the first one sets it false, and nothing resets
	 * it, not even refresh.
	 */
	private boolean isFirst = true;
	/**
	 * Static, so every instance shares it and it points at the WebView inflated most recently;
	 * onKeyDown depends on it being set.
	 */
	public static WebView mWebView;
	private TextView titleview;
	private View roottitleview;
	private ImageView mImgback;
	public static ProgressDialog progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a repeat call the cached view can still be attached to its old container, and adding
		// a child that already has a parent throws IllegalStateException, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_wnfw, null);
			view.findViewById(R.id.tv_zcfg).setOnClickListener(this);
			view.findViewById(R.id.tv_qxcs).setOnClickListener(this);
			view.findViewById(R.id.tv_schq).setOnClickListener(this);
			view.findViewById(R.id.tv_xwzx).setOnClickListener(this);
			view.findViewById(R.id.tv_qxzb).setOnClickListener(this);
			view.findViewById(R.id.tv_zhzb).setOnClickListener(this);
			view.findViewById(R.id.tv_bhcx).setOnClickListener(this);
			view.findViewById(R.id.tv_nycx).setOnClickListener(this);
			StrictModeWrapper.init(getActivity().getApplicationContext());
			// The fragment must be created with arguments holding url and title; a missing bundle
			// throws here.
			Bundle bundle = getArguments();
			title = bundle.getString("title");
			url = bundle.getString("url");
			System.out.println("web url-------------->" + url);
			mWebView = (WebView) view.findViewById(R.id.webView);
			WebSettings mWebSettings = mWebView.getSettings();
			mWebSettings.setJavaScriptEnabled(true);
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setUseWideViewPort(true);
			mWebSettings.setLoadWithOverviewMode(true);
			mWebSettings.setBuiltInZoomControls(false);
			mWebView.setInitialScale(25);// 为25%
			mWebView.requestFocus();

			viewInfo();
		}
		return view;
	}

	/**
	 * Loads only when NetUtil reports a connection; otherwise it shows a toast and leaves the
	 * WebView as it was.
	 */
	public void viewInfo() {
		if (NetUtil.isNetworkConnected(getActivity())) {

			setWebViewConfig();
		} else {
			Toast.makeText(getActivity(), "无网络", Toast.LENGTH_SHORT).show();
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
		mWebView.loadUrl(url);

		mWebView.setWebViewClient(new WebViewClient() {

			// the first load stays in this WebView, later links open in WebActivity
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the URL itself; returning true below
				// cancels the load here once WebActivity has been started.
				if (isFirst) {
					isFirst = false;
					return false;
				} else {
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "气象为农").putExtra("url", url));
					return true;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
	}

	/**
	 * Returns true only when the back key was used to step back in page history; it reads the
	 * static WebView, so some instance must have inflated its view first.
	 */
	public static boolean onKeyDown(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void refresh() {
		// Re-read from the arguments because onClick overwrites url with the last tapped entry.
		url = getArguments().getString("url");
		viewInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zcfg:
			url = Constant.BASE_WEATHER_URL + "?m=weather&a=s_zhengcefagui";
			title = "政策法规";
			break;
		case R.id.tv_qxcs:
			url = Constant.BASE_WEATHER_URL + "?m=news&a=list&cid=15";
			title = "气象常识";
			break;
		case R.id.tv_schq:
			url = Constant.BASE_WEATHER_URL + "?m=weather&a=s_shichanghangqing";
			title = "市场行情";
			break;
		case R.id.tv_xwzx:
			url = Constant.BASE_WEATHER_URL + "?m=weather&a=s_xinwenzixun";
			title = "新闻资讯";
			break;
		case R.id.tv_qxzb:
			url = Constant.BASE_WEATHER_URL + "?m=news&a=list&cid=18";
			title = "气象指标";
			break;
		case R.id.tv_zhzb:
			url = Constant.BASE_WEATHER_URL + "?m=news&a=list&cid=19";
			title = "灾害指标";
			break;
		case R.id.tv_bhcx:
			startActivity(new Intent(getActivity(), BingHaiChaXunActivity.class));
			// Returning here skips the shared WebActivity launch below; only the six web entries
			// fall through to it.
			return;
		case R.id.tv_nycx:
			startActivity(new Intent(getActivity(), AgHelperActivity.class));
			return;
		}
		// For an id not listed above, url and title keep their previous values, from the arguments
		// or from the last tap.
		startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", title).putExtra("url", url));
	}
}
