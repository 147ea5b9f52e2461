/*
 * Builds fixed in-memory lists of single-entry maps keyed "title", plus one list of strings, from
 * hard-coded text. Every list method clears and refills the same static list, and getoperative
 * does the same with weblist, so each call returns the same object as before. A list kept from an
 * earlier call therefore has its contents replaced by the next call, whichever method makes it.
 */
package com.gallavik.hbqxwn.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestDataUtil {

    /**
     * Shared by getspecial, getfarmweather, getmoisture and getfarmweek; it is never replaced,
     * only cleared and refilled.
     */
    private static List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Separate shared list, used only by getoperative.
     */
    private static ArrayList<String> weblist = new ArrayList<String>();

    /**
     * Reverses the given array: for {"a","b","c"}, i = 0 reads indexs[2], so the titles come out
     * c, b, a. An empty array gives an empty list, and a null array throws at indexs.length.
     */
    public static List<Map<String, String>> getspecial(String[] indexs) {
        list.clear();
        for (int i = 0; i < indexs.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            // indexs.length - i - 1 runs from the last index down to 0.
            map.put("title", indexs[indexs.length - i - 1]);
            list.add(map);
        }
        return list;
    }

    /**
     * Builds eight maps and adds them in the opposite order, map7 first, so the last-built title
     * heads the list.
     */
    public static List<Map<String, String>> getfarmweather() {
        list.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "2015年8月18日鹤壁市农用天气预报");
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("title", "2015年8月19日鹤壁市农用天气预报");
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("title", "2015年8月20日鹤壁市农用天气预报");
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("title", "2015年8月21日鹤壁市农用天气预报");
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("title", "2015年8月22日鹤壁市农用天气预报");
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("title", "2015年8月23日鹤壁市农用天气预报");
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("title", "2015年8月24日鹤壁市农用天气预报");
        Map<String, String> map7 = new HashMap<String, String>();
        map7.put("title", "2015年8月25日鹤壁市农用天气预报");
        list.add(map7);
        list.add(map6);
        list.add(map5);
        list.add(map4);
        list.add(map3);
        list.add(map2);
        list.add(map1);
        list.add(map);

        return list;
    }

    /**
     * Same pattern with five maps; map4, built last, is added first.
     */
    public static List<Map<String, String>> getmoisture() {
        list.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "2015年7月21日鹤壁市土壤水分监测公报");
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("title", "2015年7月22日鹤壁市土壤水分监测公报");
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("title", "2015年7月23日鹤壁市土壤水分监测公报");
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("title", "2015年7月24日鹤壁市土壤水分监测公报");
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("title", "2015年8月24日鹤壁市土壤水分监测公报");
        list.add(map4);
        list.add(map3);
        list.add(map2);
        list.add(map1);
        list.add(map);
        return list;
    }

    /**
     * Eight maps, added from map7 back to map, as in getfarmweather.
     */
    public static List<Map<String, String>> getfarmweek() {
        list.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "鹤壁市农业气象2015年7月6日周报");
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("title", "鹤壁市农业气象2015年7月13日周报");
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("title", "鹤壁市农业气象2015年7月20日周报");
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("title", "鹤壁市农业气象2015年7月27日周报");
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("title", "鹤壁市农业气象2015年8月3日周报");
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("title", "鹤壁市农业气象2015年8月10日周报");
        Map<String, String> map6 = new HashMap<String, String>();
        map6.put("title", "鹤壁市农业气象2015年8月17日周报");
        Map<String, String> map7 = new HashMap<String, String>();
        map7.put("title", "鹤壁市农业气象2015年8月24日周报");
        list.add(map7);
        list.add(map6);
        list.add(map5);
        list.add(map4);
        list.add(map3);
        list.add(map2);
        list.add(map1);
        list.add(map);
        return list;
    }

    /**
     * Fills the shared weblist with eight one-character strings in a fixed order and returns it.
     */
    public static ArrayList<String> getoperative() {
        weblist.clear();
        weblist.add("鸡");
        weblist.add("猪");
        weblist.add("棚");
        weblist.add("果");
        weblist.add("田");
        weblist.add("羊");
        weblist.add("牛");
        weblist.add("鱼");
        return weblist;
    }
}
