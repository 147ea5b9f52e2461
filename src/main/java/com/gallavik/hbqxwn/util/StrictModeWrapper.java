package com.gallavik.hbqxwn.util;

import android.content.Context;
import android.os.StrictMode;

public class StrictModeWrapper {

	/**
	 * Permits network and disk access on the calling (main) thread.
	 */
	public static void init(Context context) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork()
				.permitDiskReads().permitDiskWrites().build());
	}
}
