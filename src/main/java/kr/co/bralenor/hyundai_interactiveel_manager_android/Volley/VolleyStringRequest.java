/*
 * Extends Volley's StringRequest so a request can carry an Authorization header, its own body and
 * content type, and a chosen timeout and retry count. Each override falls back to StringRequest's
 * behaviour when its field is null, and responses are always decoded as UTF-8.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 *  Response가 String 형식인 HTTP 요청
 */
public class VolleyStringRequest extends StringRequest {

    private String mAuthorization;
    private String mBodyContentType;
    private String mBody;

    VolleyStringRequest(int method, String url, String authorization, String bodyContentType, String body, int timeoutMs, int maxRetries,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        mAuthorization = authorization;
        mBodyContentType = bodyContentType;
        mBody = body;
        // With the helper defaults (5000 ms, one retry, backoff multiplier 1), the first attempt
        // waits 5000 ms and the retry waits 5000 + 5000 = 10000 ms.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (mAuthorization == null) {
            return super.getHeaders();
        }

        // The map holds only the Authorization header; headers from the base request are not
        // merged in.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", mAuthorization);

        return headers;
    }

    @Override
    public String getBodyContentType() {
        if (mBodyContentType == null) {
            return super.getBodyContentType();
        }

        return mBodyContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody == null) {
            return super.getBody();
        } else {
            // The body is encoded as UTF-8, which matches the charset in the default content type.
            return mBody.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes as UTF-8 whatever charset the response headers name, unlike StringRequest's own
        // parsing.
        String utf8String = new String(response.data, StandardCharsets.UTF_8);
        // Cache headers are parsed so that the queue's cache can store the response under its HTTP
        // caching rules.
        return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
    }
}
