/*
 * Callback pair: onSuccess receives the response string, and onFailed receives the Volley error.
 */
package com.gallavik.hbqxwn.net;

import com.android.volley.VolleyError;

public interface OnDataResponse {
    void onSuccess(String result);

    void onFailed(VolleyError error);
}
