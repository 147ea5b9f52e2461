/*
 * Base class for the app's screens. onCreate grabs the application singleton and the shared
 * request helper. Subclasses call initTopbar after setContentView to bind the top bar views. The
 * onSuccess and onFailed callbacks close any loading dialog that showLoadingDialog opened, so
 * subclasses that override them should call super first. Tapping the left top-bar button finishes
 * the screen.
 */
package com.gallavik.hbqxwn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gallavik.hbqxwn.MyApplication;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.net.DataTask;
import com.gallavik.hbqxwn.net.OnDataResponse;

/**
 * Activity的基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, OnDataResponse
{
	protected MyApplication application;
	protected ImageButton imgbtnTopBarLeft;
	protected ImageButton imgbtnTopBarRight;
	protected TextView tvTopBarText;

	protected InputMethodManager inputMethodManager;
	protected ProgressDialog loadingDialog;

	/**
	 * Shared request helper from DataTask.getSingleton, assigned in onCreate, so it is null before
	 * super.onCreate has run.
	 */
	public DataTask dataTask;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		application = MyApplication.getInstance();
		dataTask = DataTask.getSingleton(getApplicationContext());
	}

	/**
	 * 用于初始化的方法
	 */
	protected abstract void initView();

	public void onClick(View v)
	{

	}

	public void onImgbtnTopBarLeftClick(View view)
	{
		finish();
	}

	public void onImgbtnTopBarRightClick(View view)
	{
	}

	/**
	 * Looks the views up in the given activity's hierarchy, so it must run after setContentView;
	 * before that the lookups return null and the later setText or setImageResource calls on these
	 * fields fail.
	 */
	protected void initTopbar(Activity activity)
	{
		imgbtnTopBarLeft = (ImageButton) activity.findViewById(R.id.imgbtn_topbar_left);
		imgbtnTopBarRight = (ImageButton) activity.findViewById(R.id.imgbtn_topbar_right);
		tvTopBarText = (TextView) activity.findViewById(R.id.tv_topbar_text);
	}

	/**
	 * Default success handling only closes the loading dialog; subclasses call this first and then
	 * parse the response themselves.
	 */
	public void onSuccess(String response)
	{
		dismissLoadingDialog();
	}

	public void onFailed(VolleyError error)
	{
		if (null != error.getMessage() || null == error.getLocalizedMessage())
		{

		}
		// The dialog is closed on any error, whatever the message contains.
		dismissLoadingDialog();
	}

	/**
	 * Acts only when the window's soft input mode is unspecified. The InputMethodManager is
	 * fetched on first use and then reused.
	 */
	protected void toggleInput()
	{
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
		{
			if (inputMethodManager == null)
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * msg is a string resource id. One dialog is created on first use and reused; each call only
	 * replaces its message and shows it again.
	 */
	protected void showLoadingDialog(int msg)
	{
		if (null == loadingDialog)
		{
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(getString(msg));
		loadingDialog.show();
	}

	/**
	 * Guards both the case where no dialog was ever created and the case where it is already
	 * closed.
	 */
	protected void dismissLoadingDialog()
	{
		if (null != loadingDialog && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}
}
