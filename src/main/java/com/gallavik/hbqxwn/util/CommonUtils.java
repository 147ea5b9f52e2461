package com.gallavik.hbqxwn.util;

import android.content.Context;

import java.util.Random;

public class CommonUtils {
	private static final Random RANDOM = new Random();

	/**
	 * 手机号: 11 digits, 1 then 3-9.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	public static boolean isNetWorkConnected(Context context) {
		return NetUtil.isNetworkConnected(context);
	}

	/**
	 * 6位数字短信验证码
	 */
	public static String getRandomPSMSValidateCode() {
		return String.format("%06d", RANDOM.nextInt(1000000));
	}
}
