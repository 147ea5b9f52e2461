// Small stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only what the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xUtils";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
