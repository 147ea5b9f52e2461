/*
 * Manual runner rather than part of the suite. It points the app's HTTP proxy at a server already
 * listening on standin.port, or 8790 if that is unset. It lets the Application's startup work run
 * until "nowweatherstring" is saved, then launches the package's launch activity. It prints the
 * titles, the selected tab, the loaded home page, the saved area and the current weather. City and
 * district can be overridden with -Dcity and -Ddistrict.
 */
package com.gallavik.hbqxwn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallavik.hbqxwn.util.Util;
import com.gallavik.hbqxwn.util.WeatherUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric, against the stand-in server of stubs/server (started apart, on
 * the port given as -Dstandin.port), and prints what the main screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@BeforeClass
	public static void host() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("standin.port", "8790"));
		System.setProperty("location.city", System.getProperty("city", "鹤壁市"));
		System.setProperty("location.district", System.getProperty("district", "浚县"));
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Util util = new Util(app);
		// The wait runs at most 100 rounds of idle plus 50 ms, about 5 s in all. If the string
		// never appears the run still goes on, and the weather line is then computed from null.
		for (int i = 0; i < 100 && util.getFromSp("nowweatherstring", null) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The launch activity is found through the package manager from the manifest rather than
		// being named in the code.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		android.app.Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("left title:   " + text(main, R.id.tv_title_left));
		System.out.println("middle title: " + text(main, R.id.tv_title_middle));
		int[] tabs = { R.id.rt_home, R.id.rt_special, R.id.rt_comm, R.id.rt_me };
		String[] names = { "农气情报", "农情监测", "为农服务", "我" };
		for (int i = 0; i < tabs.length; i++) {
			// names gives each tab's label by index, so both arrays must keep the same length and
			// order; only selected tabs are printed.
			if (main.findViewById(tabs[i]).isSelected()) {
				System.out.println("chosen tab:   " + names[i]);
			}
		}
		WebView web = (WebView) main.findViewById(R.id.webView);
		// web is null when the launched screen has no R.id.webView, and in that case null is
		// printed.
		System.out.println("home page:    " + (web == null ? null : shadowOf(web).getLastLoadedUrl()));
		System.out.println("saved area:   " + util.getFromSp("locationarea", null));
		System.out.println("weather:      " + WeatherUtil.getnowweather(util.getFromSp("nowweatherstring", null)));
	}

	private static String text(android.app.Activity a, int id) {
		View v = a.findViewById(id);
		// A missing view or one that is not a TextView gives null, so a layout change prints null
		// instead of throwing.
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}
}
