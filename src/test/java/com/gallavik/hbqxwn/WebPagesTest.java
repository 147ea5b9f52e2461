package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallavik.hbqxwn.activity.AboutUsActivity;
import com.gallavik.hbqxwn.activity.AgHelperActivity;
import com.gallavik.hbqxwn.activity.AskActivity;
import com.gallavik.hbqxwn.activity.BingHaiChaXunActivity;
import com.gallavik.hbqxwn.activity.MainActivity;
import com.gallavik.hbqxwn.activity.WebActivity;
import com.gallavik.hbqxwn.fragment.HomeFragment;
import com.gallavik.hbqxwn.fragment.NqjcFragment;
import com.gallavik.hbqxwn.fragment.WnfwFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebPagesTest extends AppTestBase {
	private static final String BASE = "http://weather.example:9036/index.php?m=";

	private static String loaded(WebView w) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(w).getLastLoadedUrl();
	}

	private static void assertWebPage(Intent i, String title, String url) {
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(title, i.getStringExtra("title"));
		assertEquals(url, i.getStringExtra("url"));
	}

	private static void pull(MainActivity main) throws Exception {
		View shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView();
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(shown.findViewById(R.id.swipe_container))).onRefresh();
	}

	private static void saveProfile(String crop) {
		login("13800000001");
		prefs().saveToSp("position", "巨桥");
		prefs().saveToSp("base", "淇县");
		prefs().saveToSp("crop", crop);
		prefs().saveToSp("index", "1,2");
	}

	@Test
	public void homeLoadsTheProfileUrlRefreshReloadsAndLaterLinksOpenWebActivity() throws Exception {
		saveProfile("小麦");
		MainActivity main = start(MainActivity.class);
		String home = BASE + "weather&a=index&user=13800000001&position=巨桥&base=淇县&crop=%s&zhishu=1,2";
		assertEquals(String.format(home, "小麦"), loaded(HomeFragment.mWebView));

		prefs().saveToSp("crop", "玉米");
		pull(main);
		assertEquals(String.format(home, "玉米"), loaded(HomeFragment.mWebView));

		WebViewClient client = shadowOf(HomeFragment.mWebView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(HomeFragment.mWebView, BASE + "weather&a=first"));
		assertNull(nextStarted(main));
		assertTrue(client.shouldOverrideUrlLoading(HomeFragment.mWebView, BASE + "news&a=view&nid=7"));
		assertWebPage(nextStarted(main), "气象为农", BASE + "news&a=view&nid=7");
	}

	@Test
	public void nqjcSubTabsLoadTheirUrlsAndOnlyTiwenShowsTheAskButton() throws Exception {
		saveProfile("小麦");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rt_special);
		String profile = "&user=13800000001&position=巨桥&base=淇县&crop=小麦";
		assertEquals(BASE + "weather&a=nongqing" + profile, loaded(NqjcFragment.mWebView));
		assertEquals(View.GONE, main.findViewById(R.id.btn_ask).getVisibility());

		int[] tabs = { R.id.rt_tiwen, R.id.rt_miaoqing, R.id.rt_nongshi, R.id.rt_yaogan, R.id.rt_zhoubao, R.id.rt_nongqing };
		String[] urls = { "weather&a=tiwen&leixing=提问&user=13800000001", "weather&a=miaoqing" + profile,
				"news&a=list&cid=12", "weather&a=yaogan", "news&a=list&cid=13", "weather&a=nongqing" + profile };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			assertEquals(BASE + urls[i], loaded(NqjcFragment.mWebView));
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.btn_ask).getVisibility());
		}
		click(main, R.id.rt_tiwen);
		click(main, R.id.btn_ask);
		Intent ask = nextStarted(main);
		assertEquals(AskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("我要提问", ask.getStringExtra("title"));
		login("13800000002");
		pull(main);
		assertEquals(BASE + "weather&a=tiwen&leixing=提问&user=13800000002", loaded(NqjcFragment.mWebView));
	}

	@Test
	public void wnfwLoadsTheNewsListAndItsButtonsOpenTheirPages() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rt_comm);
		assertEquals(BASE + "news&a=list", loaded(WnfwFragment.mWebView));

		int[] buttons = { R.id.tv_zcfg, R.id.tv_qxcs, R.id.tv_schq, R.id.tv_xwzx, R.id.tv_qxzb, R.id.tv_zhzb };
		String[] titles = { "政策法规", "气象常识", "市场行情", "新闻资讯", "气象指标", "灾害指标" };
		String[] urls = { "weather&a=s_zhengcefagui", "news&a=list&cid=15", "weather&a=s_shichanghangqing",
				"weather&a=s_xinwenzixun", "news&a=list&cid=18", "news&a=list&cid=19" };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertWebPage(nextStarted(main), titles[i], BASE + urls[i]);
		}
		click(main, R.id.tv_bhcx);
		assertEquals(BingHaiChaXunActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.tv_nycx);
		assertEquals(AgHelperActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheHomeAndNqjcSpinnersStop() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class);
		assertEquals("无网络", toast());
		assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing());
		click(main, R.id.rt_special);
		assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing());
	}

	@Test
	public void webActivityShowsTitleAndUrlAndBackClosesAboutUsOpens() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("title", "气象常识").putExtra("url", BASE + "news&a=list&cid=15");
		WebActivity web = start(WebActivity.class, i);
		assertEquals("气象常识", text(web.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(BASE + "news&a=list&cid=15", loaded((WebView) web.findViewById(R.id.webView)));
		click(web, R.id.layout_back);
		assertTrue(web.isFinishing());

		AboutUsActivity about = start(AboutUsActivity.class);
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.tv_title));
	}
}
