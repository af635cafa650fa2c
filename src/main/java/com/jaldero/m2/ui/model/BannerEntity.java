/*
 * Holds one banner as two Strings, an image address and a jump address, with plain getters and
 * setters and no checks.
 */
package com.jaldero.m2.ui.model;

public class BannerEntity {

    private String barUrl;//图片地址

    private String barAddress;//跳转地址

    public String getBarUrl() {
        return barUrl;
    }

    public void setBarUrl(String barUrl) {
        this.barUrl = barUrl;
    }

    public String getBarAddress() {
        return barAddress;
    }

    public void setBarAddress(String barAddress) {
        this.barAddress = barAddress;
    }
}
