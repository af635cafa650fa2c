/*
 * Volley ImageRequest with a shorter constructor that decodes as ARGB_8888 within at most 300
 * pixels wide by 200 high.
 */
package com.jaldero.m2.volley.httpUtil.rewrite;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

public class HUCImageRequest extends ImageRequest {

    public HUCImageRequest(String url, Response.Listener<Bitmap> listener,
                           int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
                           Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight,
                decodeConfig, errorListener);
    }

    /**
     * HUCRequest.executeImageDownload uses this constructor, so images it receives that are larger
     * than these limits come back scaled down.
     */
    public HUCImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        this(url,
                listener,
                300,
                200, Bitmap.Config.ARGB_8888, errorListener);
    }
}
