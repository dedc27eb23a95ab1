/*
 * Builds and sends string HTTP requests through one shared Volley queue that uses a TLS socket
 * factory. Builder collects the method, URL, authorization, body, content type, timeout and retry
 * count. Its defaults are GET, a JSON UTF-8 content type, 5000 ms and one retry. build creates the
 * queue on first use and copies the settings into the helper. request wraps them in a
 * VolleyStringRequest tagged with its URL, and each result reaches the ResponseListener through
 * onEnded first, then onSuccess or onFailure.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class VolleyRequestHelper {

    /**
     * These codes match Volley's Request.Method values, because method is passed straight through
     * to the request.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private static final String BODY_CONTENT_TYPE_DEFAULT = "application/json; charset=utf-8";
    /**
     * 5 * 1000 gives 5000 ms for the first attempt, before the retry policy's backoff.
     */
    private static final int TIMEOUT_MS = 5 * 1000;
    private static final int MAX_RETRIES = 1;

    private int method;
    private String url;
    private String authorization;
    private String bodyContentType;
    private String body;
    private int timeoutMs;
    private int maxRetries;
    private ResponseListener responseListener;

    public interface ResponseListener {
        void onSuccess(String response);
        void onFailure(VolleyError error);
        void onEnded();
    }

    /**
     * Static, so every helper shares one queue, built from the context given to the first helper
     * constructed; later contexts are not used for it.
     */
    private static RequestQueue sslRequestQueue;
    public static class Builder {

        private int method = Method.GET;
        private String url;
        private String authorization;
        private String bodyContentType = BODY_CONTENT_TYPE_DEFAULT;
        private String body;
        private int timeoutMs = TIMEOUT_MS;
        private int maxRetries = MAX_RETRIES;
        private ResponseListener responseListener;

        private Context context;

        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder authorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        public Builder bodyContentType(String bodyContentType) {
            this.bodyContentType = bodyContentType;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder timeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        /*
         *   네트워크 응답을 받으면 응답 데이터가 전달될 리스너를 설정한다.
         */
        public Builder responseListener(ResponseListener responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public VolleyRequestHelper build() {
            return new VolleyRequestHelper(context, this);
        }
    }

    private VolleyRequestHelper(Context context, Builder builder) {
        // Only the first construction creates the queue; its HurlStack gets no URL rewriter and
        // the socket factory from newSslSocketFactory.
        if (sslRequestQueue == null) {
            sslRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, newSslSocketFactory()));
        }

        method = builder.method;
        url = builder.url;
        authorization = builder.authorization;
        bodyContentType = builder.bodyContentType;
        body = builder.body;
        timeoutMs = builder.timeoutMs;
        maxRetries = builder.maxRetries;
        responseListener = builder.responseListener;
    }

    /**
     * onEnded runs before onSuccess, so any cleanup in onEnded is done before the data is handled.
     * Without a responseListener, the response is dropped.
     */
    private Response.Listener<String> listener = (response) -> {
        if (responseListener != null) {
            responseListener.onEnded();
            responseListener.onSuccess(response);
        }
    };

    /**
     * As with success, onEnded runs first, then onFailure receives the Volley error.
     */
    private Response.ErrorListener errorListener = (error) -> {
        if (responseListener != null) {
            responseListener.onEnded();
            responseListener.onFailure(error);
        }
    };

    /**
     * Builds the factory from a TLS context whose null init arguments select the default key
     * managers, trust managers and random source. Returns null if TLS is unavailable or init
     * fails.
     */
    private SSLSocketFactory newSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void request() {
        VolleyStringRequest stringRequest = new VolleyStringRequest(method, url,
                authorization, bodyContentType, body, timeoutMs, maxRetries,
                listener, errorListener);
        // The URL tag is what cancelPendingRequests matches on, and every request to the same URL
        // carries the same tag.
        stringRequest.setTag(url);
        sslRequestQueue.add(stringRequest);
    }

    public void cancelPendingRequests() {
        // Cancels every queued request tagged with this URL, including ones started by other
        // helper instances for that URL.
        sslRequestQueue.cancelAll(url);
    }

    /**
     * Turns a Method code into its name. Any code outside the listed cases yields an empty string.
     */
    public static String getMethodString(int method) {
        String methodString = "";

        switch (method) {
            case Method.DEPRECATED_GET_OR_POST:
                methodString = "DEPRECATED_GET_OR_POST";
                break;
            case Method.GET:
                methodString = "GET";
                break;
            case Method.POST:
                methodString = "POST";
                break;
            case Method.PUT:
                methodString = "PUT";
                break;
            case Method.DELETE:
                methodString = "DELETE";
                break;
            case Method.HEAD:
                methodString = "HEAD";
                break;
            case Method.OPTIONS:
                methodString = "OPTIONS";
                break;
            case Method.TRACE:
                methodString = "TRACE";
                break;
            case Method.PATCH:
                methodString = "PATCH";
                break;
        }

        return methodString;
    }
}
