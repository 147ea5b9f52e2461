package com.gallavik.hbqxwn.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * One Volley queue for the app; answers arrive on the main thread.
 */
public class DataTask {
	private static DataTask dataTask;
	private RequestQueue requestQueue;

	private DataTask(Context context) {
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized DataTask getSingleton(Context context) {
		if (dataTask == null) {
			dataTask = new DataTask(context);
		}
		return dataTask;
	}

	public void requestData(int method, String url, final OnDataResponse listener,
			final Map<String, String> params, Object tag) {
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onFailed(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params != null ? params : super.getParams();
			}
		};
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}
}
