/*
 * Hosts four tabs, each a fragment swapped into layout_content. setTab keeps exactly one bottom
 * button selected, and fg records which fragment is on screen. The back key uses fg: if that
 * fragment's web view can go back it steps back a page, and otherwise the activity finishes. On
 * start the title shows the saved area name, or a default when none is saved, and the home tab is
 * shown. The activity registers with MyApplication in onCreate and unregisters in onDestroy.
 */
package com.gallavik.hbqxwn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.gallavik.hbqxwn.MyApplication;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.Weather;
import com.gallavik.hbqxwn.fragment.HomeFragment;
import com.gallavik.hbqxwn.fragment.MeFragment2;
import com.gallavik.hbqxwn.fragment.NqjcFragment;
import com.gallavik.hbqxwn.fragment.WnfwFragment;
import com.gallavik.hbqxwn.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_title_left)
	TextView titleleft;
	@ViewInject(R.id.tv_title_middle)
	TextView titlemiddle;
	@ViewInject(R.id.rt_home)
	ImageButton homeview;
	@ViewInject(R.id.rt_special)
	ImageButton specialview;
	@ViewInject(R.id.rt_comm)
	ImageButton commview;
	@ViewInject(R.id.rt_me)
	ImageButton meview;
	private Fragment homefragment;
	private Fragment mefragment;
	private Fragment specialfragment;
	private Fragment commfragment;
	private FragmentManager fragmentManager;
	/**
	 * -1 means no tab has been selected yet, so the first setTab has nothing to deselect.
	 */
	private int currentTabIndex = -1;
	/**
	 * The index matches the tab: 0 home, 1 special, 2 comm, 3 me; filled in initview.
	 */
	private ImageButton[] item = new ImageButton[4];
	private Weather weather;
	private Weather tem;
	private String week;
	private String[] weatherlist = new String[2];
	private String now;
	/**
	 * Must be updated with every replace, because onKeyDown chooses which web view to step back in
	 * from it.
	 */
	private Fragment fg;
	private String homeurl;
	private int width;
	private Util util;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		MyApplication.getInstance().addActivity(this);
		initview();
	}

	private void initview() {
		util = new Util(this);
		now = util.getFromSp("nowweatherstring", "");
		// The raw name is shown in the title; afterwards area holds the UTF-8 URL-encoded form, or
		// stays raw if encoding throws.
		area = util.getFromSp("locationarea", "鹤壁");
		titleleft.setText(area);
		try {
			area = URLEncoder.encode(area, "utf-8");// 汉字转换字符编码，以便在URL中使用
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The "url" argument goes to the service tab's fragment.
		Bundle commbuilder = new Bundle();
		commbuilder
				.putString("url", "http://weather.example:9036/index.php?m=news&a=list");
		util = new Util(this);

		item[0] = homeview;
		item[1] = specialview;
		item[2] = commview;
		item[3] = meview;

		fragmentManager = getSupportFragmentManager();
		homefragment = new HomeFragment();
		specialfragment = new NqjcFragment();
		commfragment = new WnfwFragment();
		mefragment = new MeFragment2();

		// Arguments are attached here, once, before the fragment is first committed.
		commfragment.setArguments(commbuilder);

		findViewById(R.id.rt_me).setOnClickListener(this);// 我
		findViewById(R.id.rt_special).setOnClickListener(this);// 农情监测
		findViewById(R.id.rt_comm).setOnClickListener(this);// 为农服务
		findViewById(R.id.rt_home).setOnClickListener(this);// 农气情报
		// Home is selected and shown at startup, matching the rt_home branch of onClick.
		setTab(0);
		fg = homefragment;
		fragmentManager.beginTransaction()
				.replace(R.id.layout_content, homefragment).commit();
		titlemiddle.setText("农气情报");
	}

	@Override
	public void onClick(View v) {
		// Each branch selects the button, sets the title, records fg and replaces the content,
		// reusing the same fragment instance every time.
		switch (v.getId()) {
		case R.id.rt_home:
			setTab(0);
			titlemiddle.setText("农气情报");
			fg = homefragment;
			fragmentManager.beginTransaction()
					.replace(R.id.layout_content, homefragment).commit();

			break;
		case R.id.rt_special:
			setTab(1);
			titlemiddle.setText("农情监测");
			fg = specialfragment;
			fragmentManager.beginTransaction()
					.replace(R.id.layout_content, specialfragment).commit();
			break;
		case R.id.rt_comm:
			setTab(2);
			titlemiddle.setText("为农服务");
			fg = commfragment;
			fragmentManager.beginTransaction()
					.replace(R.id.layout_content, commfragment).commit();

			break;
		case R.id.rt_me:
			setTab(3);
			titlemiddle.setText("我");
			fg = mefragment;
			fragmentManager.beginTransaction()
					.replace(R.id.layout_content, mefragment).commit();
			break;
		}
	}

	/**
	 * Switching from tab 0 to tab 2 deselects item[0] and selects item[2]; choosing the current
	 * tab again changes nothing.
	 */
	private void setTab(int tabIndex) {
		if (currentTabIndex == tabIndex)
			return;
		if (currentTabIndex != -1) {

			item[currentTabIndex].setSelected(false);
		}
		item[tabIndex].setSelected(true);
		currentTabIndex = tabIndex;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys get the default behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// The fragments expose their web views as static fields. While the shown page has history,
		// back steps within it and the event is consumed. The me tab matches no branch, so there
		// back always finishes.
		if (fg instanceof NqjcFragment && NqjcFragment.mWebView.canGoBack())// 在网页没有最前面时，单击退出，返回上一个网页
			NqjcFragment.onKeyDown(keyCode, event);
		else if (fg instanceof WnfwFragment && WnfwFragment.mWebView.canGoBack())// 在网页没有最前面时，单击退出，返回上一个网页
			WnfwFragment.onKeyDown(keyCode, event);
		else if (fg instanceof HomeFragment && HomeFragment.mWebView.canGoBack())// 在网页没有最前面时，单击退出，返回上一个网页
			HomeFragment.onKeyDown(keyCode, event);
		else {
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity call made in onCreate.
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private void setlogindata() {

		util.saveBooleanToSp("islogin", true);
		util.saveToSp("username", "13000000000");
		util.saveToSp("perfec", "success");
		util.saveToSp("position", "巨桥");
		util.saveToSp("base", "淇滨区钜桥镇刘寨");
		util.saveToSp("crop", "小麦");
	}
}
