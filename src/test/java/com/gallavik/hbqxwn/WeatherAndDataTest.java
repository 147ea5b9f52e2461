package com.gallavik.hbqxwn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallavik.hbqxwn.entity.FutureWeather;
import com.gallavik.hbqxwn.util.Constant;
import com.gallavik.hbqxwn.util.DataUtil;
import com.gallavik.hbqxwn.util.DataUtils;
import com.gallavik.hbqxwn.util.TimeUtil;
import com.gallavik.hbqxwn.util.WeatherUtil;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class WeatherAndDataTest extends AppTestBase {

	@Test
	public void nowWeatherLineAndTemperatureFromTheSavedAnswer() throws Exception {
		idleUntil(() -> prefs().getFromSp("nowweatherstring", null) != null);
		String now = prefs().getFromSp("nowweatherstring", null);
		String[] lines = WeatherUtil.getnowweather(now).split("\n");
		assertEquals("南风2级\t湿度45%", lines[0]);
		Calendar today = Calendar.getInstance();
		Lunar lunar = Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH)).getLunar();
		assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), lines[1]);
		int hour = Integer.parseInt(new JSONObject(now).getJSONObject("weather").getString("last_update").substring(8, 10));
		assertEquals(TimeUtil.getweatherdate() + "\t\t" + (hour + 8) % 24 + ":00更新", lines[2]);
		JSONObject late = new JSONObject(now);
		late.getJSONObject("weather").put("last_update", "202612171810");
		assertTrue(WeatherUtil.getnowweather(late.toString()).endsWith("\t\t2:00更新"));
		assertArrayEquals(new String[] { "22", "晴" }, WeatherUtil.getweathervstem(now));
		assertEquals("22", WeatherUtil.getTemp());
	}

	@Test
	public void anAnswerWithoutOkGivesNoWeather() {
		String unknown = "{\"status\":\"UNKNOWN_CITY\"}";
		assertNull(WeatherUtil.getnowweather(unknown));
		assertNull(WeatherUtil.getweathervstem(unknown));
	}

	@Test
	public void weekForecastKeepsOddDaysAndNamesCalmWind() {
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			days.append(i == 0 ? "" : ",").append("{\"wind\":\"").append(i == 1 ? "-" : "北风")
					.append("\",\"high\":\"").append(10 + i).append("\",\"low\":\"").append(i).append("\"}");
		}
		List<FutureWeather> week = WeatherUtil.getweekweather("{\"weather\":{\"future\":[" + days + "]}}");
		assertEquals(3, week.size());
		assertEquals("微风", week.get(0).getWind());
		assertEquals("北风", week.get(1).getWind());
		assertEquals(java.util.Arrays.asList(11f, 13f, 15f), WeatherUtil.getHighTemp());
		assertEquals(java.util.Arrays.asList(1f, 3f, 5f), WeatherUtil.getLowTemp());
	}

	@Test
	public void weatherIconByPinyinName() {
		assertEquals(R.drawable.duoyun, WeatherUtil.getImageresource("多云"));
		assertEquals(R.drawable.xiaoyu, WeatherUtil.getImageresource("阴-小雨"));
		assertEquals(R.drawable.test_weather, WeatherUtil.getImageresource("冰雹"));
	}

	@Test
	public void getHandsTheBodyOrTheErrorMarker() throws Exception {
		AtomicReference<String> one = new AtomicReference<>();
		AtomicReference<String> two = new AtomicReference<>();
		DataUtil.get(one::set, Constant.UPDATE_URL);
		DataUtils.getData(two::set, Constant.UPDATE_URL);
		idleUntil(() -> one.get() != null && two.get() != null);
		assertEquals("2", one.get().trim());
		assertEquals("2", two.get().trim());

		noServer();
		try {
			one.set(null);
			two.set(null);
			DataUtil.get(one::set, Constant.UPDATE_URL);
			DataUtils.getData(two::set, Constant.UPDATE_URL);
			idleUntil(() -> one.get() != null && two.get() != null);
			assertEquals(DataUtil.ERROR, one.get());
			assertEquals(String.valueOf(DataUtils.ERROR), two.get());
		} finally {
			useServer();
		}
	}
}
