/*
 * Shows a tabbed set of farm weather pages in a single WebView with pull-to-refresh. Each tab
 * button sets baseurl, sometimes from the saved user name, position, base and crop, and records
 * the tab in id so that a pull-down reloads the same page. A load runs through refresh, which
 * shows the spinner, then a handler message, then viewInfo, which checks the network, then
 * setWebViewConfig, which loads the page. After the first intercepted navigation, followed links
 * open in WebActivity, and the static onKeyDown lets the host step back through the WebView
 * history.
 */
package com.gallavik.hbqxwn.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.activity.AskActivity;
import com.gallavik.hbqxwn.activity.WebActivity;
import com.gallavik.hbqxwn.util.NetUtil;
import com.gallavik.hbqxwn.util.Util;

public class NqjcFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static so that onKeyDown can reach it without an instance; it points at the WebView of the
	 * most recently built layout.
	 */
	public static WebView mWebView;
	public static ProgressDialog progress;
	private Intent intent;
	/**
	 * Cached layout, reused on later onCreateView calls so the loaded page and the tab state
	 * survive.
	 */
	View view;
	private Util util;
	private RadioButton rt;
	String baseurl;
	String url;
	String area, title;
	private String user;
	private ImageView mImgback;
	private SwipeRefreshLayout refreshLayout;
	private TextView titleview;
	private View roottitleview;
	private Button twbtn;
	/**
	 * View id of the selected tab, which the refresh listener uses to rebuild that tab's address;
	 * it starts at rt_nongqing.
	 */
	private int id;
	boolean islogin;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view that is still attached to an old container must be detached first, because
		// a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_nqjc, null);
			twbtn = (Button) view.findViewById(R.id.btn_ask);
			id = R.id.rt_nongqing; 
			refreshLayout = (SwipeRefreshLayout) view
					.findViewById(R.id.swipe_container);
			refreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_light,
					android.R.color.holo_red_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_green_light);
			
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                        	// Rebuilds the address from the current preferences
                                        	// for the remembered tab, so a pull-down picks up
                                        	// changed saved values.
                                        	switch (id) {
                    						case R.id.rt_nongqing:
                    							baseurl = String.format(
                    									"http://weather.example:9036/index.php?m=weather&a=nongqing&user=%s&position=%s&base=%s&crop=%s",
                    									util.getFromSp("username", ""),
                    									util.getFromSp("position", ""),
                    									util.getFromSp("base", ""),
                    									util.getFromSp("crop", ""));
                    							viewInfo();
                    							break;
                    						case R.id.rt_miaoqing:
                    							baseurl = String.format(
                    									"http://weather.example:9036/index.php?m=weather&a=miaoqing&user=%s&position=%s&base=%s&crop=%s",
                    									util.getFromSp("username", ""),
                    									util.getFromSp("position", ""),
                    									util.getFromSp("base", ""),
                    									util.getFromSp("crop", ""));
                    							viewInfo();
                    							break;
                    						case R.id.rt_nongshi:
                    							baseurl = "http://weather.example:9036/index.php?m=news&a=list&cid=12";
                    							viewInfo();
                    							break;
                    						case R.id.rt_yaogan:
                    							baseurl = "http://weather.example:9036/index.php?m=weather&a=yaogan";
                    							viewInfo();
                    							break;
                    						case R.id.rt_zhoubao:
                    							baseurl = "http://weather.example:9036/index.php?m=news&a=list&cid=13";
                    							viewInfo();
                    							break;
                    						case R.id.rt_tiwen:
                    							
                    							baseurl = "http://weather.example:9036/index.php?m=weather&a=tiwen&leixing=提问&user="+new Util(getActivity()).getFromSp("username", "");
                    							viewInfo();
                    							break;
                    						default:
                    							break;
                    						}
                                            // The spinner is cleared right after the load starts,
                                            // not when the page finishes.
                                            refreshLayout.setRefreshing(false);
                                        }
                                    });
			view.findViewById(R.id.rt_nongqing).setOnClickListener(this);
			view.findViewById(R.id.rt_miaoqing).setOnClickListener(this);
			view.findViewById(R.id.rt_nongshi).setOnClickListener(this);
			view.findViewById(R.id.rt_yaogan).setOnClickListener(this);
			view.findViewById(R.id.rt_zhoubao).setOnClickListener(this);
			view.findViewById(R.id.rt_tiwen).setOnClickListener(this);
			view.findViewById(R.id.btn_ask).setOnClickListener(this);
			mWebView = (WebView) view.findViewById(R.id.webview);
			WebSettings mWebSettings = mWebView.getSettings();
			mWebSettings.setJavaScriptEnabled(true);		
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setUseWideViewPort(true);
			mWebSettings.setLoadWithOverviewMode(true);
			// This later call wins, so the built-in zoom controls end up off.
			mWebSettings.setBuiltInZoomControls(false);
			// Starts at 25 percent scale; wide viewport and overview mode fit the page to the
			// screen.
			mWebView.setInitialScale(25);
			mWebView.requestFocus();
			util = new Util(getActivity());
			user = util.getFromSp("username", "");
			baseurl = String.format("http://weather.example:9036/index.php?m=weather&a=nongqing&user=%s&position=%s&base=%s&crop=%s", util.getFromSp("username", ""),
					util.getFromSp("position", ""), util.getFromSp("base", ""),
					util.getFromSp("crop", ""));
			// The first load uses the first tab's address.
			refresh();
		}
		return view;
	}

	boolean loadfirst = true;
	public void viewInfo() {
		// Without a connection nothing loads; a toast appears and the spinner stops.
		if (NetUtil.isNetworkConnected(getActivity())) {
			setWebViewConfig();
		} else {
			Toast.makeText(getActivity(), "无网络", Toast.LENGTH_SHORT).show();
			refreshLayout.setRefreshing(false);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
		// A new WebViewClient is set on every load, but isFirst is a fragment field, so replacing
		// the client does not reset it.
		mWebView.loadUrl(baseurl);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the address itself; true means the
				// navigation was handed to WebActivity.
				boolean isOverride = false;
				// The first navigation stays in this WebView; later ones open in WebActivity
				if (isFirst) {
					isFirst = false;
				} else {
					startActivity(new Intent(getActivity(),WebActivity.class).putExtra("title", "气象为农").putExtra("url", url));
					isOverride = true;
				}
				return isOverride;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Stops the spinner started by refresh once the page has loaded.
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}	
	/**
	 * Starts true and is only ever cleared, so only the first intercepted navigation in the
	 * fragment's life stays in the WebView.
	 */
	private boolean isFirst = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rt_nongqing:
			twbtn.setVisibility(View.GONE);
			baseurl = String.format("http://weather.example:9036/index.php?m=weather&a=nongqing&user=%s&position=%s&base=%s&crop=%s", util.getFromSp("username", ""), util.getFromSp("position", ""), util.getFromSp("base", ""), util.getFromSp("crop", ""));
			refresh();
			break;
		case R.id.rt_miaoqing:
			twbtn.setVisibility(View.GONE);
			baseurl = String.format("http://weather.example:9036/index.php?m=weather&a=miaoqing&user=%s&position=%s&base=%s&crop=%s", util.getFromSp("username", ""), util.getFromSp("position", ""), util.getFromSp("base", ""), util.getFromSp("crop", ""));
			refresh();
			break;
		case R.id.rt_nongshi:
			twbtn.setVisibility(View.GONE);
			baseurl = "http://weather.example:9036/index.php?m=news&a=list&cid=12";
			refresh();
			break;
		case R.id.rt_yaogan:
			twbtn.setVisibility(View.GONE);
			baseurl = "http://weather.example:9036/index.php?m=weather&a=yaogan";
			refresh();
			break;
		case R.id.rt_zhoubao:
			twbtn.setVisibility(View.GONE);
			baseurl = "http://weather.example:9036/index.php?m=news&a=list&cid=13";
			refresh();
			break;
		case R.id.rt_tiwen:
			// The ask button is shown only on the question tab; every other tab hides it.
			twbtn.setVisibility(View.VISIBLE);
			baseurl = "http://weather.example:9036/index.php?m=weather&a=tiwen&leixing=提问&user="+new Util(getActivity()).getFromSp("username", "");
			refresh();
			break;
		case R.id.btn_ask:
			startActivity(new Intent(getActivity(), AskActivity.class).putExtra("title", "我要提问"));
			// Returns before id is updated, so opening the ask screen does not change which tab a
			// pull-down reloads.
			return;
		default:
			break;
		}
		// Remembers the tapped tab for later pull-to-refresh reloads.
		id = v.getId();
	}
	public void refresh() {
		// Posting waits until the layout is attached so that setRefreshing(true) shows the
		// spinner; the zero-delay message then runs viewInfo on the same main thread.
		refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                handler.sendEmptyMessageDelayed(0, 0);
            }
        });
	}
	/**
	 * Any message it receives triggers a load of the current baseurl.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewInfo();
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns true when the back key was used to go back one page, so the caller can skip its own
	 * handling; it returns false for other keys or when there is no history.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isreturn = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			isreturn = true;
		}
		return isreturn;
	}
}
