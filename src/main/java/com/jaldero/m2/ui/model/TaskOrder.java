/*
 * Serializable record of a task order's type, price and creation time text, each a String with
 * plain accessors.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

public class TaskOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String boType;
    /**
     * Price is text, not a number, so callers parse it before any arithmetic.
     */
    private String toPrice;
    private String createTimeStr;

    public String getToPrice() {
        return toPrice;
    }

    public void setToPrice(String toPrice) {
        this.toPrice = toPrice;
    }

    public String getBoType() {
        return boType;
    }

    public void setBoType(String boType) {
        this.boType = boType;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
