package com.gallavik.hbqxwn.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 检查更新: UPDATE_URL answers the newest versionCode as plain text.
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String res = HttpUtils.getOriginalJSON(Constant.UPDATE_URL);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResult(res);
					}
				});
			}
		}).start();
	}

	private void showResult(String res) {
		int newest;
		try {
			newest = Integer.parseInt(res.trim());
		} catch (RuntimeException e) {
			ToastUtils.showShort(context, "检查更新失败");
			return;
		}
		if (newest > getVersionCode()) {
			new AlertDialog.Builder(context).setTitle("发现新版本")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.APK_URL)));
						}
					}).setNegativeButton("取消", null).show();
		} else {
			ToastUtils.showShort(context, "当前已是最新版本");
		}
	}

	private int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
