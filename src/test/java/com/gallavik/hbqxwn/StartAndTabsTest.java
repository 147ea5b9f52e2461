package com.gallavik.hbqxwn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.gallavik.hbqxwn.activity.MainActivity;
import com.gallavik.hbqxwn.fragment.HomeFragment;
import com.gallavik.hbqxwn.fragment.MeFragment2;
import com.gallavik.hbqxwn.fragment.NqjcFragment;
import com.gallavik.hbqxwn.fragment.WnfwFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartAndTabsTest extends AppTestBase {

	@Test
	public void startSavesTheAreaAndWeatherAndOpensTheLauncher() throws Exception {
		idleUntil(() -> prefs().getFromSp("nowweatherstring", null) != null);
		assertEquals("浚县", prefs().getFromSp("locationarea", null));
		assertEquals("鹤壁市", prefs().getFromSp("city", null));
		assertEquals("浚县", prefs().getFromSp("xian", null));
		assertTrue(prefs().getFromSp("nowweatherstring", null).contains("\"city_name\":\"浚县\""));

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gallavik.hbqxwn");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals("浚县", text(main.getWindow().getDecorView(), R.id.tv_title_left));
		assertEquals("农气情报", text(main.getWindow().getDecorView(), R.id.tv_title_middle));
		assertTrue(main.findViewById(R.id.rt_home).isSelected());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof HomeFragment);
	}

	@Test
	public void aDistrictWithoutCountyOrCityNameSavesTheCity() throws Exception {
		System.setProperty("location.district", "淇滨区");
		try {
			RuntimeEnvironment.getApplication().onCreate();
			idleUntil(() -> "淇滨区".equals(prefs().getFromSp("xian", null)));
			assertEquals("鹤壁市", prefs().getFromSp("locationarea", null));
		} finally {
			System.setProperty("location.district", "浚县");
		}
	}

	@Test
	public void tabsSwitchFragmentTitleAndSelection() {
		MainActivity main = start(MainActivity.class);
		int[] tabs = { R.id.rt_special, R.id.rt_comm, R.id.rt_me, R.id.rt_home };
		String[] titles = { "农情监测", "为农服务", "我", "农气情报" };
		Class<?>[] fragments = { NqjcFragment.class, WnfwFragment.class, MeFragment2.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			assertEquals(titles[i], text(main.getWindow().getDecorView(), R.id.tv_title_middle));
			assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.layout_content)));
			for (int tab : tabs) {
				assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
			}
		}
	}

	@Test
	public void backGoesBackInTheShownTabsHistoryElseFinishes() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(main.isFinishing());
		click(main, R.id.rt_special);
		shadowOf(NqjcFragment.mWebView).setCanGoBack(true);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(NqjcFragment.mWebView).getGoBackInvocations());
		assertFalse(main.isFinishing());

		shadowOf(NqjcFragment.mWebView).setCanGoBack(false);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		c.pause().stop().destroy();
		Field held = MyApplication.class.getDeclaredField("activityList");
		held.setAccessible(true);
		assertFalse(((List<?>) held.get(MyApplication.getInstance())).contains(main));
	}
}
