/*
 * Callbacks for the result of an API call: success with the body, or one of four failure kinds;
 * the two callbacks that receive a body may throw JSONException.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Listener;

import org.json.JSONException;

/**
 * API Response 결과
 */
public interface ApiResponseListener {
    void onSuccess(String responseBody) throws JSONException;
    void onAuthTokenError();
    void onNoConnectionError();
    void onServerError();
    void onReqDataError(String responseBody) throws JSONException;
}
