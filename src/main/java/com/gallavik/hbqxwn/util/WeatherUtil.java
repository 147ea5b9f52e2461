/*
 * Turns weather JSON strings into display text, icon ids and per-day lists, keeping the latest
 * parsed values in static fields that every caller shares. getnowweather and getweathervstem each
 * parse the "weather" object with Gson and overwrite temp, so getTemp reports whichever of them
 * last succeeded. getweekweather rebuilds the future list and the high and low temperature lists
 * together, and getHighTemp and getLowTemp return those same lists, so they reflect only the most
 * recent getweekweather call. getImageresource turns a weather name into pinyin with getImage and
 * looks that name up among the drawable fields.
 */
package com.gallavik.hbqxwn.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavik.hbqxwn.R;
import com.gallavik.hbqxwn.entity.FutureWeather;
import com.gallavik.hbqxwn.entity.Weather;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUtil {
	private static Weather weather;
	private static String temp = "";
	private static String text = "";
	private static List<Float> hightemlist = new ArrayList<Float>();
	private static List<Float> lowtemlist = new ArrayList<Float>();
	private static List<FutureWeather> futurelist = new ArrayList<FutureWeather>();
	/**
	 * Index 0 holds the temperature and index 1 the weather text; the same array object is
	 * returned on each call, so a reference kept by a caller changes on the next parse.
	 */
	private static String[] weatherlist = new String[2];

	/**
	 * 处理现在天气
	 * 
	 * @param now
	 * @return
	 */
	public static String getnowweather(String now) {
		// A non-empty response with no "OK" anywhere in it returns null without being parsed.
		if (!TextUtils.isEmpty(now) && now.contains("OK")) {
			try {
				JSONObject js = new JSONObject(now);
				Type type = new TypeToken<Weather>() {
				}.getType();
				Gson gson = new Gson();
				// A missing "weather" key throws JSONException, which is caught below and makes
				// the method return null.
				weather = gson.fromJson(js.getString("weather"), type);
				Weather.NowWeather nowWeather = weather.getNow();
				temp = nowWeather.getTemperature();// 当前温度
				String wind = nowWeather.getWind_direction() +"风"
						+ nowWeather.getWind_speed() +"级"+"\t";
				String humidity = "湿度" + nowWeather.getHumidity() + "%" + "\n";
				String lunardate = new CalendarUtil(Calendar.getInstance())
						.getlunar() + "\n";
				// The hour is characters 8–9 of last_update plus 8, wrapped at 24, so "06" there shows "14:00更新".
				// A short or non-numeric value throws out of this method.
				String updatetime = TimeUtil.getweatherdate()
						+ "\t\t"
						+ ((Integer.valueOf(weather.getLast_update().substring(
								8, 10)) + 8) % 24) + ":00更新";
				return wind + humidity + lunardate + updatetime;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 处理对比
	 * 
	 * @param now
	 * @return
	 */
	public static String[] getweathervstem(String now) {
		if (!TextUtils.isEmpty(now) && now.contains("OK")) {
			try {
				JSONObject js = new JSONObject(now);
				Type type = new TypeToken<Weather>() {
				}.getType();
				Gson gson = new Gson();
				weather = gson.fromJson(js.getString("weather"), type);
				Weather.NowWeather nowWeather = weather.getNow();
				temp = nowWeather.getTemperature();// 当前温度
				text = nowWeather.getText();
				weatherlist[0] = temp;
				weatherlist[1] = text;
				return weatherlist;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 当前温度
	 * 
	 * @return
	 */
	public static String getTemp() {
		return temp;
	}

	/**
	 * 返回一周天气
	 * 
	 * @param future
	 * @return
	 */
	public static List<FutureWeather> getweekweather(String future) {
		// Clearing first means an empty or unparsable input gives empty lists rather than the
		// previous ones.
		futurelist.clear();
		hightemlist.clear();
		lowtemlist.clear();
		if (!TextUtils.isEmpty(future)) {
			try {
				JSONObject js = new JSONObject(future);
				String futureweather = new JSONObject(js.getString("weather"))
						.getString("future");
				Type type = new TypeToken<List<FutureWeather>>() {
				}.getType();
				Gson gson = new Gson();
				List<FutureWeather> list = gson.fromJson(futureweather, type);
				System.out.println("list----------->" + list.size());
				for (int i = 0; i < list.size(); i++) {
					FutureWeather futureWeather = list.get(i);
					if(futureWeather.getWind().equals("-"))
					{
						futureWeather.setWind("微风");
					}
					// Only odd indices are kept, so a seven-entry list yields entries 1, 3 and 5,
					// and the three lists stay aligned index for index.
					if (i % 2 != 0) {
						hightemlist.add(Float.valueOf(futureWeather.getHighTemp()));
						lowtemlist.add(Float.valueOf(futureWeather.getLowTemp()));
						futurelist.add(futureWeather);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("list----------->" + futurelist.size());
		return futurelist;
	}

	/**
	 * Returns the shared list itself, which the next getweekweather call clears and refills.
	 */
	public static List<Float> getHighTemp() {
		return hightemlist;
	}

	public static List<Float> getLowTemp() {
		return lowtemlist;
	}

	/**
	 *图标的名称，从数据中解析，转换“转换成对应的图片
	 * @return
	 */
	public static int getImageresource(String weather) {
		int resorse = R.drawable.test_weather;
		String pic = getImage(weather);
		if (pic == null || pic.trim().equals(""))
			return resorse;
		Class<R.drawable> draw = R.drawable.class;
		// Unknown names keep the default icon
		try {
			Field field = draw.getDeclaredField(pic);
			// The field is static, so the argument passed to getInt is not used to read it.
			resorse = field.getInt(pic);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return resorse;
	}

	public static String getImage(String weather) {

		String image=null;
		if(!TextUtils.isEmpty(weather)){
			// A name such as "A-B" is reduced to the part after its first hyphen, "B", before the
			// pinyin conversion.
			if(weather.contains("-")){
				image=ToPinYin.getFullSpell(weather.split("-")[1]);
			}else{
				image=ToPinYin.getFullSpell(weather);
			}
		}
		
		
		
		return image;
	}
}
