/*
 * Receives request outcomes; HUCRequest passes each request's inputType as the first argument, so
 * one receiver can serve many requests.
 */
package com.jaldero.m2.volley.httpUtil.interfase;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface HUCCallBackInterfase {

    void onSuccessfulStrType(int requestTag, Object response);

    void onErrorLogin(int requestTag);

    void onErrorResponse(int requestTag, VolleyError error);

    void onSuccessfulBitmapType(int requestTag, Bitmap response);

}
