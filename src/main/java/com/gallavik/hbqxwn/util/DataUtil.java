/*
 * Runs an asynchronous GET through xUtils HttpUtils and passes the response body to the caller's
 * OnDataAnalysis. On failure it prints the stack trace and passes ERROR instead, so callers must
 * compare the result with ERROR before parsing it.
 */
package com.gallavik.hbqxwn.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class DataUtil {
	public static final String ERROR="dataerror";
	public static void get(final OnDataAnalysis callBack,String url) {
        HttpUtils util=new HttpUtils();
        util.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                callBack.onDataAnalysis(stringResponseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                callBack.onDataAnalysis(ERROR);
            }
        });
    }

    /**
     * Single-method callback that receives either the body or ERROR.
     */
    public interface OnDataAnalysis{
        public void onDataAnalysis(String result);
    }
}
