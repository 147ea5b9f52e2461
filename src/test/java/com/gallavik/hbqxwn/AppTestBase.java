/*
 * Shared base for the Robolectric tests. A @BeforeClass hook starts one StandInServer per JVM on a
 * port the OS chooses. It routes the app's HTTP through that server by setting the http.proxyHost
 * and http.proxyPort system properties, and it also sets fixed location properties. Subclasses
 * build activities with start, drive views with type and click, and wait for answers made off the
 * main thread with idleUntil, which pumps the main looper. Because server is static and is only
 * started when null, later test classes in the same JVM reuse it. Every noServer call must
 * therefore be followed by useServer so that later tests reach the server again.
 */
package com.gallavik.hbqxwn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gallavik.hbqxwn.util.Util;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Starts the stand-in server once on a free loopback port and points the app at it, as RunApp does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			// Port 0 lets the OS pick a free port, and server.port() then reports the one actually
			// bound, which useServer copies into the proxy port.
			server = StandInServer.start(0);
		}
		useServer();
		System.setProperty("location.city", "鹤壁市");
		System.setProperty("location.district", "浚县");
	}

	/** Points the app's HTTP at the stand-in. */
	protected static void useServer() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Points the app's HTTP at a loopback port where nothing listens: every request fails. */
	protected static void noServer() {
		System.setProperty("http.proxyPort", "1");
	}

	protected static Util prefs() {
		return new Util(RuntimeEnvironment.getApplication());
	}

	protected static void login(String user) {
		prefs().saveBooleanToSp("islogin", true);
		prefs().saveToSp("username", user);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Runs the main looper, letting time pass, until the condition holds (answers come from other threads). */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// This loop runs at most 200 rounds, and each round advances looper time by 100 ms and
		// sleeps 20 ms of real time. That allows about 4 s of wall time and 20 s of simulated time
		// before the AssertionError.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("no answer in time");
		}
	}

	protected static void idleUntilToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		// Idling after the click runs any work the click posted, so callers can assert on its
		// effects straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
