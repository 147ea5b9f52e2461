/*
 * Shows the user profile screen: a zooming header, a login label, shortcut rows and a fixed list
 * of five related apps. Saved preferences read through Util decide the login state in onResume.
 * That state sends each shortcut either to LoginActivity or to a WebActivity page whose address
 * carries the saved user name. The app list is built in onActivityCreated and drawn by AppAdapter,
 * which takes each row's icon by position from logoids. Clicking an entry either launches the
 * installed package or offers a download, and logging out clears the saved fields, opens
 * LoginActivity and finishes the host activity.
 */
package com.gallavik.hbqxwn.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.activity.AboutUsActivity;
import com.gallavik.hbqxwn.activity.FeedBackActivity;
import com.gallavik.hbqxwn.activity.LoginActivity;
import com.gallavik.hbqxwn.activity.SettingActivity;
import com.gallavik.hbqxwn.activity.WebActivity;
import com.gallavik.hbqxwn.custom.CustomListView;
import com.gallavik.hbqxwn.entity.App;
import com.gallavik.hbqxwn.pulltozoom.PullToZoomScrollViewEx;
import com.gallavik.hbqxwn.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MeFragment2 extends Fragment implements View.OnClickListener{
	private Context context;
	private ProgressDialog progress;
	private TextView logintextview ;
	private PullToZoomScrollViewEx scrollView;
	private CustomListView applistview;
	/**
	 * Holds the entries in the order setappdatas adds them; the adapter, the item click listener
	 * and logoids all index it by the same position.
	 */
	private List<App> applist = new ArrayList<App>();
	private TextView titleview;
	/**
	 * Shared by the logout prompt and the install prompt; each call replaces it with a newly built
	 * dialog.
	 */
	private AlertDialog updataDialog;
	private Util util;
	private LayoutInflater inflater;
	Drawable drawable;
	/**
	 * Saved user name, appended to the upload and report page addresses; re-read in
	 * onActivityCreated and again in onResume.
	 */
	private String user;
	/**
	 * Set only in onResume from the saved "islogin" flag, so it reflects the latest login state
	 * each time the screen comes back.
	 */
	private boolean islogin;
	/**
	 * Row icons looked up by list position, so their order must match setappdatas, and there must
	 * be at least as many of them as applist has entries.
	 */
	private int [] logoids={R.drawable.nzdslogo,R.drawable.lhllogo,R.drawable.nyxxh_logo,R.drawable.njt_logo,R.drawable.nyzf_logo};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so AppAdapter can inflate its rows after this method returns.
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_me2, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		context = getActivity();
		util = new Util(context);
		user = util.getFromSp("username", "");
		// Clearing before refilling keeps the list at five entries when this fragment instance has
		// its activity created again.
		applist.clear();
		setappdatas();
		 scrollView = (PullToZoomScrollViewEx) getView().findViewById(R.id.meft_scroll_view);
		 DisplayMetrics displayMetrics = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay()
	                .getMetrics(displayMetrics);
	        // For a 1080 px wide screen: 1080 / 16.0 = 67.5, times 9 = 607.5, cast to 607 px,
	        // giving a 16:9 header.
	        int mScreenWidth = displayMetrics.widthPixels;
	        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
	                mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
	        scrollView.setHeaderLayoutParams(headerParams);
	      logintextview =  (TextView) scrollView.findViewById(R.id.tv_user_name);
	      logintextview.findViewById(R.id.tv_user_name).setOnClickListener(this);
	      scrollView.findViewById(R.id.tv_about_us).setOnClickListener(this);
	      scrollView.findViewById(R.id.tv_set).setOnClickListener(this);
	      scrollView.findViewById(R.id.tv_feed_back).setOnClickListener(this);
	      scrollView.findViewById(R.id.layout_sjsc).setOnClickListener(this);
	      scrollView.findViewById(R.id.layout_zqsb).setOnClickListener(this);
	      scrollView.findViewById(R.id.layout_messager).setOnClickListener(this);
	      applistview = (CustomListView) scrollView.findViewById(R.id.listview_apply);
	      applistview.setAdapter(new AppAdapter());
	      applistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				App app = applist.get(position);
				// Position 0 is the entry with no package name, so it opens a web page instead of
				// an app.
				if (position == 0) {
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "神州农易").putExtra("url", "http://market.example/"));
				}else {
					// An installed package is started through its launcher intent, and NEW_TASK
					// runs it in its own task.
					if (checkInstall(getActivity(), app.getPackgename())) {
			             PackageManager packageManager = getActivity().getPackageManager();      
			            Intent intent = packageManager.getLaunchIntentForPackage(app.getPackgename()); 
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            startActivity(intent);
			        }else{
			        	// If the package is not installed, the entry's download address is offered
			        	// instead.
			        	shoInstallDialog(app.getUrl());
			        }
				}
			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// About and settings open directly; the name label and every other shortcut first send a
		// logged-out user to LoginActivity.
		switch (v.getId()) {
		case R.id.tv_about_us:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.tv_user_name:
			if(!islogin){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				// A logged-in user who taps the name is asked whether to switch accounts.
				showChangeDialog();
			}
			break;
		case R.id.tv_set:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.tv_feed_back:
			if(!islogin){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
			}
			break;
		case R.id.layout_sjsc:
			if(!islogin){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				 startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "实景上传").putExtra("url","http://weather.example:9036/index.php?m=weather&a=tiwen&leixing=实景&user="+user));
			}
			break;
		case R.id.layout_zqsb:
			if(!islogin){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				System.out.println("url-------->http://weather.example:9036/index.php?m=weather&a=tiwen&leixing=灾情&user="+user);
				startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "灾情上报").putExtra("url","http://weather.example:9036/index.php?m=weather&a=tiwen&leixing=灾情&user="+user));
			}
			break;
		case R.id.layout_messager:
			if(!islogin){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				startActivity(new  Intent(getActivity(), WebActivity.class).putExtra("title", "气象信息员").putExtra("url","http://weather.example:9036/index.php?m=weather&a=employee_map"));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		// Login state is read here rather than once at creation, so coming back from LoginActivity
		// updates both the label and the gated shortcuts.
		islogin = util.getBooleanFromSp("islogin", false);
		user = util.getFromSp("username", "");
		if(islogin){
			logintextview.setText(util.getFromSp("username", ""));
		}else{
			logintextview.setText("登录/注册");
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 注销 dialog
	 */
	private void showChangeDialog(){
		updataDialog = new AlertDialog.Builder(context)
		.setTitle("注销提示")
		.setMessage("是否切换账户")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearlogindata();
				startActivity(new Intent(getActivity(), LoginActivity.class));
				// The host activity is finished after the login screen starts, so going back does
				// not return to the logged-out profile.
				getActivity().finish();
			}
		})
		.setNegativeButton("取消", null)
		.create();
		if(!updataDialog.isShowing()){
			updataDialog.show();
		}
	}
	private void shoInstallDialog(final String url){
		updataDialog = new AlertDialog.Builder(context)
		.setTitle("您还未安装该应用")
		.setMessage("是否下载应用")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hands the download address to whichever app handles viewing that URI.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}
		})
		.setNegativeButton("取消", null)
		.create();
		if(!updataDialog.isShowing()){
			updataDialog.show();
		}
	}
	
	class AppAdapter extends BaseAdapter{
	
		@Override
		public int getCount() {
			return applist.size();
		}

		@Override
		public Object getItem(int position) {
			return applist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A row is inflated only when no recycled view is passed in; the Holder stored in the
			// tag keeps the two text views, so later calls skip findViewById.
			if (convertView==null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.apply_list,null);
				holder.titleview = (TextView) convertView.findViewById(R.id.tv_app_name);
				holder.introuceview = (TextView) convertView.findViewById(R.id.tv_app_introduce);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
		
				drawable= getResources().getDrawable(logoids[position]);
				// Bounds must be set before setCompoundDrawables, which draws the icon to the left
				// of the title at its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.titleview.setCompoundDrawables(drawable, null, null, null);
			
			//给holder赋值
			if (!TextUtils.isEmpty(applist.get(position).getTitle())) {
				holder.titleview.setText(applist.get(position).getTitle());
			}
			if (!TextUtils.isEmpty(applist.get(position).getIntroduce())) {
				holder.introuceview.setText(applist.get(position).getIntroduce());
			}
			return convertView;
		}
		
		class Holder{
			TextView titleview,introuceview;
		}
	}

	/**
	 * Builds the list entries; only the first one gets no package name or download address, and
	 * the item click handler relies on that by position.
	 */
	private void setappdatas(){
		App app1 = new App();
		app1.setTitle("农资电商");
		app1.setIntroduce("购买农资、畜牧投入品");
	
		
		App app2 = new App();
		app2.setTitle("老黄历");
		app2.setIntroduce("二十四节气、日期表");
		app2.setPackgename("com.fanyue.laohuangli");
		app2.setUrl("http://203.0.113.10:88/apk/lhl.apk");
	
		App app3 = new App();
		app3.setTitle("农业信息化");
		app3.setIntroduce("农业解读、服务为农");
		app3.setPackgename("com.gallavik.nyxxh.main");
		app3.setUrl("http://203.0.113.10:88/apk/nyxxh.apk");

		App app4 = new App();
		app4.setTitle("农技通");
		app4.setIntroduce("便民、利民");
		app4.setPackgename("com.gallavik.njitong");
		app4.setUrl("http://203.0.113.10:8010/apk/nongjitong.apk");
		
		App app5 = new App();
		app5.setTitle("农业执法");
		app5.setIntroduce("随时随地、便捷执法");
		app5.setPackgename("com.gallavik.qbqnyzf");
		app5.setUrl("http://203.0.113.10:88/apk/qbqnyzf.apk");


		applist.add(app1);
		applist.add(app2);
		applist.add(app3);
		applist.add(app4);
		applist.add(app5);
	}
   /**
    * 检查是否安装该软件,返回true表示已安装，否则未安装
    */
	boolean checkInstall(Context context,String  pakage_name){
	  boolean install = false;
	  PackageManager pManager = context.getPackageManager();
	  try {
	   PackageInfo info = pManager.getPackageInfo(pakage_name, PackageManager.GET_ACTIVITIES);
	   if(info!= null && info.activities.length > 0){
		   install = true;
	   }
	  } catch (PackageManager.NameNotFoundException e) {

	  }
	  return install;
	 }
	/**
	 * Resets the login flag and six saved strings to empty, which onResume then reads as logged
	 * out.
	 */
	private void clearlogindata(){
		util.saveBooleanToSp("islogin", false);
		util.saveToSp("username", "");
		util.saveToSp("perfec", "");
		util.saveToSp("position", "");
		util.saveToSp("base", "");
		util.saveToSp("crop", "");
		util.saveToSp("index", "");
	}

}
