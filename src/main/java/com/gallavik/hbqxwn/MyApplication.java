/*
 * Starts continuous location tracking when the process starts and keeps app-wide state: a list of
 * open activities that exit() finishes, and JSON caches of AgHelper and BingHai lists in shared
 * preferences through Util. Each location fix picks an area name, stores it along with the city
 * and district, and starts a MyThread that fetches the current weather for that area and stores
 * the raw response. The token branch of MyThread starts the weather branch once a token is saved.
 * The static instance is set in onCreate, so getInstance returns the running application only
 * after onCreate has run.
 */
package com.gallavik.hbqxwn;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavik.hbqxwn.entity.AgHelper;
import com.gallavik.hbqxwn.entity.BingHai;
import com.gallavik.hbqxwn.util.HttpUtils;
import com.gallavik.hbqxwn.util.NetUtil;
import com.gallavik.hbqxwn.util.ToastUtils;
import com.gallavik.hbqxwn.util.Util;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

	/**
	 * 定位相关
	 */
	private LocationClient locationClient;
	/**
	 * Registered with the client in onCreate; each fix it receives rewrites the stored area and
	 * may start a weather fetch.
	 */
	private MyLocationListener locationListener = new MyLocationListener();

	/**
	 * Reads and writes the shared-preference values behind every cache and location result; it is
	 * created in onCreate, so every cache method needs onCreate to have run.
	 */
	private Util util;
	private String acctoken, url;
	/**
	 * Activities register here through addActivity and removeActivity, so exit() can finish all of
	 * them.
	 */
	private List<Activity> activityList = new ArrayList<>();
	private static MyApplication instence;
	private int url_type;
	
	
	
	@Override
	public void onCreate() {
		// Set first, because the location client below is built with it, and the listener's
		// network check and toast use it.
		instence = this;
		util=new Util(this);
		
		locationClient = new LocationClient(instence);
		// The listener and the options are set before start(), so the first fix already goes to
		// MyLocationListener with these options.
		locationClient.registerLocationListener(locationListener);
		initlocation();
		locationClient.start();
		super.onCreate();
	}

	/**
	 * 初始化定位参数
	 */
	private void initlocation() {

		LocationClientOption option = new LocationClientOption();
		// Asks for address data, which the listener reads through getCity and getDistrict.
		option.setIsNeedAddress(true);
		// Requests a fix every 60000 ms, that is once a minute, so onReceiveLocation runs
		// repeatedly while the client runs.
		option.setScanSpan(60000);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);

	}


	public static MyApplication getInstance() {
		// Returns the object recorded by onCreate; if onCreate has not run yet, each call builds a
		// new, separate MyApplication that has no Util or location client.
		return null == instence ? new MyApplication() : instence;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void exit() {
		// Finishes every registered activity but leaves the list as it is; activities leave it
		// only through removeActivity, as AgHelperActivity does in onDestroy.
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	
	
	
	/**
	 * 保存农药
	 * @param articleList
	 */
	public void saveNongYao(List<AgHelper> articleList) {
		String str = new Gson().toJson(articleList);
		// Writes only when the serialized list differs from what is stored, so saving an unchanged
		// list again costs no preference write; each save method below follows the same pattern
		// under its own key.
		if (!(TextUtils.equals(str, util.getFromSp("nongyaoList", null)))) {
			util.saveToSp("nongyaoList", str);
		}
	}
	/**
	 * 获取农药
	 * return List<AgHelper>
	 */
	public List<AgHelper> getNongYao() {
		String nongyaoListStr = util.getFromSp("nongyaoList",null);
		// When nothing has been saved yet, this returns a new empty list, never null; otherwise
		// the stored JSON is turned back into a list through a TypeToken, which keeps the element
		// type that a plain List class would lose. The other get methods work the same way on
		// their own keys.
		if (nongyaoListStr==null) {
			return new ArrayList<AgHelper>();
		} else {
			Type sType = new TypeToken<List<AgHelper>>() {
			}.getType();
			List<AgHelper> list = new Gson().fromJson(nongyaoListStr,
					sType);
			return list;
		}
	}
	
	
	/**
	 * 保存一类病害爆发列表
	 * @param bingHaiList
	 */
	public void saveFirstList(List<BingHai> bingHaiList) {

		String str=new Gson().toJson(bingHaiList);
		// Unlike the other save methods, this one compares against an empty-string default; Gson
		// output is never empty, so the first save always writes.
		if(!TextUtils.equals(str, util.getFromSp("firstList", ""))){
			util.saveToSp("firstList", str);
		}
	
	}
	
	/**
	 * 获取一类病害爆发列表
	 * @return BingHai
	 */
	public List<BingHai> getFirstList() {
		String binghaiStr = util.getFromSp("firstList",null);
		if (binghaiStr==null) {
			return new ArrayList<BingHai>();
		} else {
			Type sType = new TypeToken<List<BingHai>>() {
			}.getType();
			List<BingHai> list = new Gson().fromJson(binghaiStr,
					sType);
			return list;
		}
	}
	/**
	 * 保存试验病害爆发列表
	 * @param bingHaiList
	 */
	public void saveSecondList(List<BingHai> bingHaiList) {
		String str=new Gson().toJson(bingHaiList);
		if(!TextUtils.equals(str, util.getFromSp("secondList", null))){
			util.saveToSp("secondList", str);
		}

	}
	
	/**
	 * 获取试验病害爆发列表
	 * @return BingHai
	 */
	public List<BingHai> getSecondList() {
		String binghaiStr = util.getFromSp("secondList",null);
		if (binghaiStr==null) {
			return new ArrayList<BingHai>();
		} else {
			Type sType = new TypeToken<List<BingHai>>() {
			}.getType();
			List<BingHai> list = new Gson().fromJson(binghaiStr,
					sType);
			return list;
		}
	}
	
	/**
	 * 保存三类病害爆发列表
	 * @param bingHaiList
	 */
	public void saveThirdList(List<BingHai> bingHaiList) {
		String str=new Gson().toJson(bingHaiList);
		if(!TextUtils.equals(str, util.getFromSp("thirdList", null))){
			util.saveToSp("thirdList", str);
		}

	}
	
	/**
	 * 获取三类病害爆发列表
	 * @return BingHai
	 */
	public List<BingHai> getThirdList() {
		String binghaiStr = util.getFromSp("thirdList",null);
		if (binghaiStr==null) {
			return new ArrayList<BingHai>();
		} else {
			Type sType = new TypeToken<List<BingHai>>() {
			}.getType();
			List<BingHai> list = new Gson().fromJson(binghaiStr,
					sType);
			return list;
		}
	}
	
	/**
	 * 保存四类病害爆发列表
	 * @param bingHaiList
	 */
	public void saveFourList(List<BingHai> bingHaiList) {
		String str=new Gson().toJson(bingHaiList);
		if(!TextUtils.equals(str, util.getFromSp("fourList", null))){
			util.saveToSp("fourList", str);
		}
		
	}
	
	/**
	 * 获取四类病害爆发列表
	 * @return BingHai
	 */
	public List<BingHai> getFourList() {
		String binghaiStr = util.getFromSp("fourList",null);
		if (binghaiStr==null) {
			return new ArrayList<BingHai>();
		} else {
			Type sType = new TypeToken<List<BingHai>>() {
			}.getType();
			List<BingHai> list = new Gson().fromJson(binghaiStr,
					sType);
			return list;
		}
	}
	

	/**
	 * 保存58种病害爆发列表
	 * @param fiveBingHaiList
	 */
	public void saveFiveList(List<BingHai> fiveBingHaiList) {
		String str= new Gson().toJson(fiveBingHaiList);
		if(!TextUtils.equals(str, util.getFromSp("fiveList", null))){
			util.saveToSp("fiveList", str);
		}
	}
	
	/**
	 * 获取58种病害爆发列表
	 * @return BingHai
	 */
	public List<BingHai> getFiveList() {
		String binghaiStr = util.getFromSp("fiveList",null);
		if (binghaiStr==null) {
			return new ArrayList<BingHai>();
		} else {
			Type sType = new TypeToken<List<BingHai>>() {
			}.getType();
			List<BingHai> list = new Gson().fromJson(binghaiStr, sType);
			return list;
		}
	}
	
	
	

	/**
	 * 
	 * type 说明：
	 * 0.获取授权码
	 * 1.查询当前天气
	 *
	 */
	private class MyThread extends Thread {
		/**
		 * 0 fetches an access token and 1 fetches the current weather; the value is fixed for each
		 * thread.
		 */
		int type;

		public MyThread(int ttype) {
			type = ttype;
		}

		@Override
		public void run() {

			
			if(type == 0){
				String str = HttpUtils.getOriginalJSON("http://203.0.113.10:20066/qxwn/service/oauth/token");
				if(!TextUtils.isEmpty(str)){
					// The response counts as good if it contains 0000 anywhere; the token is then
					// read from the JSON string held in its data field.
					if(str.contains("0000")){
						try {
							JSONObject js = new JSONObject(new JSONObject(str).getString("data"));
							
							acctoken = js.getString("access_token");
							// The token is kept in the acctoken field and in preferences, and only
							// then does the weather fetch start, so a failed or unreadable token
							// response starts none.
							util.saveToSp("ca4fe261-f496-4243-8b82-2b9e60c8c9c0", acctoken);
							
							new MyThread(1).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}else if(type == 1){
				// The area comes from the locationarea key written by the listener, with a fixed
				// city name as the default before any fix.
				String url =	String.format("http://weather.example/api//weather/now?access_token=%s&city=%s", "YOUR_ACCESS_TOKEN",  URLEncoder.encode(util.getFromSp("locationarea", "鹤壁")), "utf-8");
				String nowweather = HttpUtils.getOriginalJSON(url);
				System.out.println("nowweather----------->"+nowweather);
				// An empty response leaves the last stored weather in place.
				if(!TextUtils.isEmpty(nowweather)){
					util.saveToSp("nowweatherstring", nowweather);
				}	
			}
			super.run();
		}

		
	}
	
	
	
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			String city = location.getCity();
			String dis = location.getDistrict();

			// A fix that lacks either the city or the district changes nothing.
			if (city != null && dis != null) {
				
				// A district whose name contains either resource string is stored as the area;
				// otherwise the city is. Both values are also kept under their own keys.
				if (dis.contains(getString(R.string.xian))
						|| dis.contains(getString(R.string.city))) {
					util.saveToSp("locationarea", dis);
				}else{
					util.saveToSp("locationarea", city);
				}
				util.saveToSp("city", city);
				util.saveToSp("xian", dis);
				url = "locationarea";
				System.out.println("city------>"+city+"dis-------------->"+dis);
				// The weather fetch runs off the main thread; with no network, a short toast is
				// shown and the fetch is skipped until the next fix, about a minute later.
				if(NetUtil.isNetworkConnected(instence)){
						System.out.println("start MyThread 0---------->");
					new MyThread(1).start();
				}else{
					ToastUtils.showShort(instence, R.string.nonet);
				}

			}

		}

	}
	
	
	
	
	
}
