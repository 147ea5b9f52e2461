/*
 * Drives the 我 tab of MainActivity and the older MeFragment, checking which screen each entry
 * opens for a logged-out and a logged-in user. login writes the login state straight to shared
 * preferences, and the activity is paused and resumed so the page reads it again. Web entries are
 * checked through the WebActivity intent's "title" and "url" extras, where the url is TIWEN plus
 * the leixing and the user name. submitFrom follows one page through AskActivity to the server and
 * back to a WebView reload. Other tests check that logout clears the saved profile, and that the
 * app list opens a page, offers a download or launches an installed app.
 */
package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.gallavik.hbqxwn.activity.AboutUsActivity;
import com.gallavik.hbqxwn.activity.AskActivity;
import com.gallavik.hbqxwn.activity.FeedBackActivity;
import com.gallavik.hbqxwn.activity.LoginActivity;
import com.gallavik.hbqxwn.activity.MainActivity;
import com.gallavik.hbqxwn.activity.SettingActivity;
import com.gallavik.hbqxwn.activity.WebActivity;
import com.gallavik.hbqxwn.fragment.MeFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class MePageTest extends AppTestBase {
	/**
	 * The tests append the leixing value, "&user=" and the phone number to this prefix.
	 */
	private static final String TIWEN = "http://weather.example:9036/index.php?m=weather&a=tiwen&leixing=";

	private static MainActivity meTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rt_me);
		return main;
	}

	private static String opened(MainActivity main, int id) {
		click(main, id);
		// click idles the looper, so nextStarted returns the intent the entry started. If the
		// entry started nothing, the result is null and getComponent throws, failing the test.
		return nextStarted(main).getComponent().getClassName();
	}

	private static void assertWebPage(Intent i, String title, String url) {
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(title, i.getStringExtra("title"));
		assertEquals(url, i.getStringExtra("url"));
	}

	/** Taps the page's title-bar button, submits a description in AskActivity and hands its result back. */
	private static void submitFrom(Intent page, String leixing) throws Exception {
		WebActivity web = start(WebActivity.class, page);
		click(web, R.id.tv_title_right);
		ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
		AskActivity ask = start(AskActivity.class, asked.intent);
		type(ask, R.id.et_content, leixing + "照片");
		click(ask, R.id.tv_title_right);
		// AskActivity submits in the background, so the test waits for it to finish before reading
		// the server's record.
		idleUntil(ask::isFinishing);
		List<Map<String, String>> asks = server.asks();
		// The last recorded ask is the one just sent, and its leixing must match the page it came
		// from.
		assertEquals(leixing, asks.get(asks.size() - 1).get("leixing"));
		// Feeding AskActivity's own result code back to WebActivity must cause exactly one reload
		// of its WebView.
		shadowOf(web).receiveResult(asked.intent, shadowOf(ask).getResultCode(), null);
		assertEquals(1, shadowOf((WebView) web.findViewById(R.id.webView)).getReloadInvocations());
	}

	private static void confirm(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		// The test presses the positive button and then idles, so work posted by the dialog's
		// handler has run before the caller asserts.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loggedOutShowsLoginAndEveryUserEntryAsksToLoginFirst() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.rt_me);
		assertEquals("登录/注册", text(main.getWindow().getDecorView(), R.id.tv_user_name));
		// Each of these five entries needs a login, so while logged out every one of them opens
		// LoginActivity instead.
		int[] entries = { R.id.tv_user_name, R.id.layout_sjsc, R.id.layout_zqsb, R.id.layout_messager, R.id.tv_feed_back };
		for (int id : entries) {
			assertEquals(LoginActivity.class.getName(), opened(main, id));
		}
		// About and settings open without a login.
		assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.tv_about_us));
		assertEquals(SettingActivity.class.getName(), opened(main, R.id.tv_set));

		login("13800000001");
		// Pausing and resuming lets the page rebuild its user state from the preferences just
		// written.
		c.pause().resume();
		click(main, R.id.layout_sjsc);
		assertWebPage(nextStarted(main), "实景上传", TIWEN + "实景&user=13800000001");
	}

	@Test
	public void loggedInOpensTheUserPagesAndSwitchingAccountClearsTheProfile() throws Exception {
		login("13800000001");
		// These extra profile keys are stored so the logout check below can show that they are all
		// emptied.
		prefs().saveToSp("position", "巨桥");
		prefs().saveToSp("crop", "小麦");
		prefs().saveToSp("index", "1,2");
		MainActivity main = meTab();
		assertEquals("13800000001", text(main.getWindow().getDecorView(), R.id.tv_user_name));
		click(main, R.id.layout_sjsc);
		Intent page = nextStarted(main);
		assertWebPage(page, "实景上传", TIWEN + "实景&user=13800000001");
		submitFrom(page, "实景");
		click(main, R.id.layout_zqsb);
		page = nextStarted(main);
		assertWebPage(page, "灾情上报", TIWEN + "灾情&user=13800000001");
		submitFrom(page, "灾情");
		click(main, R.id.layout_messager);
		assertWebPage(nextStarted(main), "气象信息员", "http://weather.example:9036/index.php?m=weather&a=employee_map");
		assertEquals(FeedBackActivity.class.getName(), opened(main, R.id.tv_feed_back));

		click(main, R.id.tv_user_name);
		confirm("注销提示");
		// The default is true, so a missing key would fail this check; logout must have stored
		// false.
		assertFalse(prefs().getBooleanFromSp("islogin", true));
		for (String key : new String[] { "username", "position", "crop", "index" }) {
			// With a null default, a removed key would return null, so the check for "" shows that
			// logout writes empty strings.
			assertEquals("", prefs().getFromSp(key, null));
		}
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// MainActivity finishes itself after starting LoginActivity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void appListOpensTheWebPageLaunchesAnInstalledAppElseOffersTheDownload() {
		MainActivity main = meTab();
		ListView list = (ListView) main.findViewById(R.id.listview_apply);
		// The entry at position 0 is a web page and opens in WebActivity.
		list.performItemClick(null, 0, 0);
		assertWebPage(nextStarted(main), "神州农易", "http://market.example/");

		// The app at position 1 is not installed, so a confirm dialog offers its download, which
		// then opens as ACTION_VIEW on the apk address.
		list.performItemClick(null, 1, 1);
		confirm("您还未安装该应用");
		Intent download = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("http://203.0.113.10:88/apk/lhl.apk"), download.getData());

		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		ComponentName launcher = new ComponentName("com.gallavik.nyxxh.main", "com.gallavik.nyxxh.main.Start");
		// Registering an activity with a MAIN/LAUNCHER filter makes the package manager report the
		// app at position 2 as installed, with a launch intent for it.
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
		list.performItemClick(null, 2, 2);
		Intent launched = nextStarted(main);
		assertEquals(launcher, launched.getComponent());
		// The launch intent for the other app carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void theOlderMePageOpensInAFragmentActivity() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = c.get();
		// MeFragment is added to the content frame of a bare FragmentActivity, and the looper is
		// idled so the commit runs and the fragment's views exist.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录/注册", text(host.getWindow().getDecorView(), R.id.tv_user_name));
		host.findViewById(R.id.tv_about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), nextStarted(host).getComponent().getClassName());

		login("13800000001");
		c.pause().resume();
		host.findViewById(R.id.layout_zqsb).performClick();
		assertWebPage(nextStarted(host), "灾情上报", TIWEN + "灾情&user=13800000001");
	}
}
