// Stand-in for the banner library com.cxy.library (outside code not served here).
package com.cxy.library.entity;

/**
 * 轮播项：barAddress 图片地址，barUrl 跳转地址（"0" 表示不跳转）
 */
public class BannerEntity {

    private String barUrl;
    private String barAddress;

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
