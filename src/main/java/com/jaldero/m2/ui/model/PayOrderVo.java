/*
 * Holds one transfer request as serializable String fields with plain accessors and no validation.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Transfer request: receiver address, amount and remark.
 */
public class PayOrderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String name;
    /**
     * address is not checked for format here.
     */
    private String address;
    /**
     * count is text, so the amount keeps whatever digits and decimal places were set; no rounding
     * or range check happens here.
     */
    private String count;
    private String remake;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }
}
