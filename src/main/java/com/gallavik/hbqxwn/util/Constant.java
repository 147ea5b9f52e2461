/*
 * Holds the app's string constants: request URL templates and fixed key names. Templates contain
 * %s placeholders meant for String.format, which fills them strictly in order and does not
 * URL-encode, so values with spaces, & or non-ASCII text must be encoded first. Being static final
 * compile-time constants, they are inlined into the classes that use them, so a changed value
 * needs those classes recompiled.
 */
package com.gallavik.hbqxwn.util;

public class Constant {
    public static final String STARLANDURL = "http://203.0.113.3:8088/map.aspx";
    /**
     * Ends with an empty stationName value and has no %s, so a station name has to be appended by
     * concatenation.
     */
    public static final String DATIANURL = "http://203.0.113.3:8088/main.aspx?stationID=HNHBQBJQZLZ&stationName=";
    public static final String SPFNAME = "myspf";

    public static final String BASE_URL = "http://weather-api.example/api/";
    public static final String ACCTOKEN = "YOUR_ACCESS_TOKEN";
    public static final String URL_GETACCTOKEN = "http://203.0.113.2:20066/qxwn/service/oauth/token";
    /**
     * Placeholders in order: access token, city, date.
     */
    public static final String URL_DAILYWEATHER = BASE_URL + "weather/live/daily?access_token=%s&city=%s&date=%s";
    /**
     * This template, like the next two and URL_FUTUREWEATHER, takes the access token and then the
     * city.
     */
    public static final String URL_NOWWEATHER = BASE_URL + "/weather/now?access_token=%s&city=%s";
    public static final String URL_LIFE_WEATHER = BASE_URL + "pi/life?access_token=%s&city=%s";
    public static final String URL_ASSIGNFUTUREWEATHER = BASE_URL + "weather/hours/168?access_token=%s&city=%s";
    /**
     * Takes only one argument, the city.
     */
    public static final String URL_THREEDAY_TWELEVEHOURWEATHER = BASE_URL + "weather/hours?access_token=&city=%s";
    public static final String URL_FUTUREWEATHER = BASE_URL + "weather/future?access_token=%s&city=%s";

    /**
     * Placeholders are the mobile number, then the message content; the content in particular
     * needs encoding before formatting.
     */
    public static final String URL_SMS = "http://http.yunsms.cn/tx/?uid=YOUR_UID&pwd=YOUR_PASSWORD&mobile=%s&content=%s";

    public static final String ISLOGIN = "islogin";
    public static final String INTENTURL = "intenturl";
    public static final String INTENTTITLE = "intenttitle";
    public static final String LOCATIONAREA = "locationarea";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";


    public static final String IS_OPEN_FIRST = "isopenfirst";


    /**
     * These three values match the position, base and crop parameter names used in the templates
     * below.
     */
    public static final java.lang.String LOGIN_BASE = "base";
    public static final java.lang.String LOGIN_CROP = "crop";
    public static final java.lang.String LOGIN_POSITION = "position";

    public static final String GETWEATHERFAIL = "getweatherfail";
    public static final String GETWEATHERISSUCCESS = "getweatherissuccess";
    public static final String GETWEATHERSUCCESS = "getweathersuccess";



    public static final String NOWWEATHERSTRING = "nowweatherstring";
    public static final String LIFE_WEATHERSTRING = "lifeweather";
    public static final String SEVENDAYS_WEATHERSTRING = "sevendaysweather";
    public static final String THREE_DAYS_WEATHERSTRING = "threedaysweather";

    public static final String LOCATIONCITY = "city";
    public static final String LOCATIONXIAN = "xian";

    public static final String SZMY_URL = "http://farm.example/";
    /**
     * Every template from LOGIN_URL to CHANGE_INDEX_URL, and each page WnfwFragment opens, is this
     * base plus a query string, so changing it moves all of them.
     */
    public static final String BASE_WEATHER_URL = "http://weather.example:9036/index.php";

    /**
     * Login, register and password-reset templates take user, then password; VALIDPHONE_URL takes
     * only the phone number.
     */
    public static final String LOGIN_URL = BASE_WEATHER_URL + "?m=weather&a=" + "login&user=%s&psw=%s";
    public static final String REGISTER_URL =BASE_WEATHER_URL + "?m=weather&a=" + "register&user=%s&psw=%s";
    /**
     * Argument order for this, HOME_URL, NONGQING_URL and MIAOGQING_URL is user, position, base,
     * crop; HOME_URL adds zhishu last.
     */
    public static final String REGISTER_URL2 =BASE_WEATHER_URL + "?m=weather&a=" + "perfect&user=%s&position=%s&base=%s&crop=%s";
    public static final String VALIDPHONE_URL =BASE_WEATHER_URL + "?m=weather&a=" + "re_phone&phone=%s";
    public static final String FORGETPWD_URL =BASE_WEATHER_URL + "?m=weather&a=" + "find_psw&user=%s&psw=%s";
    public static final String HOME_URL =BASE_WEATHER_URL + "?m=weather&a=" + "index&user=%s&position=%s&base=%s&crop=%s&zhishu=%s";
    public static final String LOGIN_INDEX = "index";
    public static final String LOGIN_PERFEC = "perfec";
    public static final String NONGQING_URL =BASE_WEATHER_URL + "?m=weather&a=" + "nongqing&user=%s&position=%s&base=%s&crop=%s";
    public static final String MIAOGQING_URL =BASE_WEATHER_URL + "?m=weather&a=" + "miaoqing&user=%s&position=%s&base=%s&crop=%s";
    /**
     * Takes user, then zhishu.
     */
    public static final String CHANGE_INDEX_URL =BASE_WEATHER_URL + "?m=weather&a=" + "zhishu&user=%s&zhishu=%s";

    public static final String FIRST_LIST ="firstList";
    public static final String SECOND_LIST ="secondList";
    public static final String THIRD_LIST ="thirdList";
    public static final String FOUR_LIST ="fourList";
    public static final String FIVE_LIST ="fiveList";

    public static final String URL_APPS = "http://203.0.113.4:16002/nyb/service/app/list";
    public static final String NONGYAO_LIST = "nongyaoList";
    public static final String EXPERTSLIST = "http://203.0.113.1:8016/API/expertsList.aspx";
    public static final String APK_URL = "http://203.0.113.1:88/apk/hbqxwn.apk";
    public static final String UPDATE_URL = "http://203.0.113.1:88/apk/hbqxwn.txt";

    /**
     * Root for the BH_ templates; each takes one type, species id or fid, except
     * BH_CATEGORY_ONE_URL, which takes none.
     */
    public static final String BH_BASE_URL = "http://203.0.113.2:20066/disease-service";
    public static final String BH_TYPE_URL = BH_BASE_URL + "/service/species/getSpecies?type=%s";
    public static final String BH_CATEGORY_ONE_URL = BH_BASE_URL + "/service/topic/getSpeciesType";
    public static final String BH_CATEGORY_TWO_URL = BH_BASE_URL + "/service/topic/getTopic?type=%s";
    public static final String BH_CH_URL = BH_BASE_URL + "/service/disease/getPests?speciesId=%s";
    public static final String BH_BH_DETAIL_URL = BH_BASE_URL + "/service/disease/getDiseaseDetail?fid=%s";
    public static final String BH_CH_DETAIL_URL = BH_BASE_URL + "/service/disease/getPestsDetail?fid=%s";
    public static final String BH_BH_URL = BH_BASE_URL + "/service/disease/getDisease?speciesId=%s";

}
