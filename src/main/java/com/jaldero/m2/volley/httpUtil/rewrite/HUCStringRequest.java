/*
 * Volley StringRequest that sends a caller-supplied map as form parameters and adds a sign header
 * and a timestamp header to each request.
 */
package com.jaldero.m2.volley.httpUtil.rewrite;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jaldero.m2.utils.RSAEncrypt;

import java.util.HashMap;
import java.util.Map;

public class HUCStringRequest extends StringRequest {
    /**
     * Left null by the four-argument constructor, in which case Volley sends no form body.
     */
    private Map<String, String> requestParameter;

    public HUCStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public HUCStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> parameter) {
        super(method, url, listener, errorListener);
        requestParameter = parameter;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return requestParameter;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Both headers come from this one millisecond reading, so sign is computed from the same
        // value that is sent as timestamp; for a time of 1000 the timestamp header is the text
        // 1000.
        long time = System.currentTimeMillis();
        String timestamp = time + "";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("sign", RSAEncrypt.md5Hander(time));
        headers.put("timestamp", timestamp);
        return headers;
    }
}
