/*
 * Holds one task's progress for the day as serializable String fields with plain accessors. The
 * counts num, clickNum and clickNum1, the time in dateLong and price are all text, so callers
 * parse them before comparing or counting. A field the reply left out is null.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Task progress of the day; counts and times are strings.
 */
public class TaskCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String toaType;
    private String num;
    private String clickNum;
    private String clickNum1;
    /**
     * clickFlag is text, so a yes/no check needs an explicit equals.
     */
    private String clickFlag;
    /**
     * dateLong is a String, while TaskCountdownUtils takes a long duration in milliseconds, so the
     * value must be parsed before starting such a timer.
     */
    private String dateLong;
    private String price;
    private String remark;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToaType() {
        return toaType;
    }

    public void setToaType(String toaType) {
        this.toaType = toaType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getClickNum1() {
        return clickNum1;
    }

    public void setClickNum1(String clickNum1) {
        this.clickNum1 = clickNum1;
    }

    public String getClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(String clickFlag) {
        this.clickFlag = clickFlag;
    }

    public String getDateLong() {
        return dateLong;
    }

    public void setDateLong(String dateLong) {
        this.dateLong = dateLong;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
