/*
 * Shows one web page in a WebView inside a pull-to-refresh layout, with the page address built
 * from values that Util reads from shared preferences. After the view is built, a posted Runnable
 * builds homeurl and sends a handler message. The handler and the pull listener both reach
 * viewInfo, which checks the network and then loads homeurl. The client lets the first link it is
 * asked about load in place and opens WebActivity for every later one. The WebView is kept in a
 * static field so the static onKeyDown can step back through its history.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.activity.WebActivity;
import com.gallavik.hbqxwn.util.NetUtil;
import com.gallavik.hbqxwn.util.StrictModeWrapper;
import com.gallavik.hbqxwn.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment{
  View view;

  /**
   * This is static so that onKeyDown, which has no instance, can reach it. It holds the WebView
   * from the last instance that built a view.
   */
  public static WebView mWebView;

  private ImageView mImgback;

  private Util util;
  private Intent intent;
  private SwipeRefreshLayout refreshLayout;

  private String homeurl;
 boolean  loadfirst = true;
  private View roottitleview;
  private TextView titleview;
  boolean islogin;
  String title;
  String url;
  /**
   * This is never set back to true, so only the first shouldOverrideUrlLoading call in the
   * fragment's lifetime stays in place, and refreshes count too.
   */
  private boolean isFirst = true;
  public static ProgressDialog progress;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // A saved view means setup has already run. The view is detached from its old parent so it can
    // be added again, because a view that still has a parent cannot be attached a second time.
    if(view != null){
      // 如果布局已存在，则将布局从父视图移除，以便重新使用
      ViewGroup parent = (ViewGroup) view.getParent();
      if(parent != null){
        parent.removeView(view);
      }
      return view;

    }
    util = new Util(getActivity());
    view = inflater.inflate(R.layout.webview, null);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
      @Override
      public void onRefresh(){
        util = new Util(getActivity());
        // The address is rebuilt on each pull so that changed preferences take effect. A missing
        // key becomes empty, so with no crop stored the query reads ...&crop=&zhishu=...
        homeurl = String.format("http://weather.example:9036/index.php?m=weather&a=index&user=%s&position=%s&base=%s&crop=%s&zhishu=%s", util.getFromSp("username", ""), util.getFromSp("position", ""), util.getFromSp("base", ""), util.getFromSp("crop", ""), util.getFromSp("index", ""));

        viewInfo();
      }


    });
     /*加载webview*/

    StrictModeWrapper.init(getActivity().getApplicationContext());


    getArguments();
    //解析得到数据
    try{
      JSONObject js = new JSONObject("");
      new Gson().toJson(js);
    } catch(JSONException e){
      e.printStackTrace();
    }
    mWebView = (WebView) view.findViewById(R.id.webView);
    WebSettings mWebSettings = mWebView.getSettings();
    mWebSettings.setJavaScriptEnabled(true);
    mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebSettings.setAllowFileAccess(true);
    mWebSettings.setBuiltInZoomControls(true);
    mWebSettings.setUseWideViewPort(true);
    mWebSettings.setLoadWithOverviewMode(true);
    // This later call replaces the earlier true, so the zoom buttons stay hidden.
    mWebSettings.setBuiltInZoomControls(false);//设置是否显示缩放按钮
    mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
    mWebSettings.setPluginState(WebSettings.PluginState.ON);
    mWebView.setInitialScale(25);//为25%
    mWebView.requestFocus();
    mWebSettings.setAppCacheEnabled(false);

    // Posting waits until the layout is attached, so setRefreshing(true) shows the spinner on
    // first display. Either onPageFinished or the offline branch of viewInfo clears the spinner.
    refreshLayout.post(new Runnable(){
      @Override
      public void run(){
        refreshLayout.setRefreshing(true);
        util = new Util(getActivity());
        homeurl = String.format("http://weather.example:9036/index.php?m=weather&a=index&user=%s&position=%s&base=%s&crop=%s&zhishu=%s", util.getFromSp("username", ""), util.getFromSp("position", ""), util.getFromSp("base", ""), util.getFromSp("crop", ""), util.getFromSp("index", ""));
        handler.sendEmptyMessageDelayed(0,0);
      }
    });
    return view;
  }

  /**
   * The handler is created on the thread that builds the fragment, so viewInfo runs on that
   * thread. Every message triggers a load, whatever its what value.
   */
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg){
      viewInfo();
      super.handleMessage(msg);
    }
  };

  public void viewInfo(){
    if(NetUtil.isNetworkConnected(getActivity())){
      setWebViewConfig();
    } else{
      Toast.makeText(getActivity(), "无网络", Toast.LENGTH_SHORT).show();
      refreshLayout.setRefreshing(false);
    }


  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setWebViewConfig(){
    // Each call installs a new WebViewClient after starting the load, and that client replaces the
    // previous one.
    mWebView.loadUrl(homeurl);
    mWebView.setWebViewClient(new WebViewClient(){
      // 首次加载在本页内进行，之后的链接在新页面中打开
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url){
        boolean isOverride = false;
        // Returning false lets the WebView load the first url itself. Later urls start WebActivity
        // and return true, which cancels the load here.
        if(isFirst){
          isFirst = false;
        } else{
          startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "气象为农").putExtra("url", url));
          isOverride = true;
        }
        return isOverride;

      }

      @Override
      public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        if(refreshLayout.isRefreshing()){
          refreshLayout.setRefreshing(false);
        }

      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    });

  }

  /**
   * The host calls this for key events. It returns true only when the back key moved the WebView
   * back one page, and otherwise returns false so the caller can handle the key. mWebView must
   * already be set by onCreateView.
   */
  public static boolean onKeyDown(int keyCode, KeyEvent event){
    //如果返回键按下,webview的返回页退一页
    boolean result = false;
    if((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()){
      mWebView.goBack();
      result = true;
    }
    return result;
  }

  @Override
  public void onResume(){
    super.onResume();
  }

  /**
   * This reloads the last built homeurl without reading the preferences again.
   */
  public void refresh(){
    url = "";
    viewInfo();
  }
}
