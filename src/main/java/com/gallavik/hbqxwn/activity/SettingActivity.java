/*
 * Shows the settings screen: the app version, an update check, and entries for completing profile
 * data and changing the index page. The login flag is read once from stored preferences when the
 * screen is built. The two profile-related entries check it and show a toast when the user is not
 * logged in.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.util.ToastUtils;
import com.gallavik.hbqxwn.util.UpdateManager;
import com.gallavik.hbqxwn.util.Util;

public class SettingActivity extends Activity implements View.OnClickListener {
	private TextView titleview, versionview;
	private Util util;
	private boolean islogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set);
		initview();
		super.onCreate(savedInstanceState);
	}

	private void initview() {
		util = new Util(this);
		// Read only here, so a login that happens elsewhere while this screen exists takes effect
		// only when it is recreated.
		islogin = util.getBooleanFromSp("islogin", false);
		titleview = (TextView) findViewById(R.id.tv_title);
		versionview = (TextView) findViewById(R.id.tv_version);
		try {
			// The version name is read from the package manager and shown as "(V…)"; if the lookup
			// fails, the label keeps its layout text.
			versionview.setText("(V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0)
							.versionName + ")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		titleview.setText("设置");

		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.layout_updata_data).setOnClickListener(this);
		findViewById(R.id.layout_complete_data).setOnClickListener(this);
		findViewById(R.id.layout_index_change).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_updata_data:
			// check update
			new UpdateManager(this).checkUpdate();
			break;
		case R.id.layout_complete_data:
			if (!islogin) {
				ToastUtils.showShort(SettingActivity.this, "请先登录");
				break;
			}
			startActivity(new Intent(this, CompleteDataActivity.class).putExtra(
					"username", util.getFromSp("username", "")));
			break;
		case R.id.layout_index_change:
			if (!islogin) {
				ToastUtils.showShort(SettingActivity.this, "请先登录");
				break;
			}
			startActivity(new Intent(this, IndexActivity.class));
			break;
		default:
			break;
		}
	}
}
