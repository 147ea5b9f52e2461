/*
 * Same GET-and-callback flow as DataUtil, but HttpUtils is built with a 15000 ms timeout, and
 * failure is reported as the string "2", that is String.valueOf(ERROR), which callers must check
 * for before parsing.
 */
package com.gallavik.hbqxwn.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class DataUtils {
    /**
     * Milliseconds, passed to the HttpUtils constructor.
     */
    private static final int TIMEOUT = 15000;

    public static final int ERROR = 2;

    public static void getData(final OnDataAnalysis callBack, String url) {
        HttpUtils util = new HttpUtils(TIMEOUT);
        util.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                callBack.onDataAnalysis(stringResponseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                callBack.onDataAnalysis(String.valueOf(ERROR));
            }
        });
    }

    /**
     * Separate from DataUtil.OnDataAnalysis, though it has the same single method.
     */
    public interface OnDataAnalysis {
        public void onDataAnalysis(String result);
    }
}
