/*
 * Carries one medal wall entry as serializable String fields with plain getters and setters. token
 * and language sit beside the display fields such as name, lightUrl, explain and reward, so one
 * object can be sent as a request and also filled as a reply.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Medal wall record; status 1 claimed, 2 claimable, 3 unfinished.
 */
public class MwRecordVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String token;
    private String language;
    private String grade;
    private String type;
    private String name;
    private String lightUrl;
    /**
     * mwrNum and number are Strings, so comparing them as progress needs parsing, because string
     * order puts "10" before "9".
     */
    private String mwrNum;
    private String number;
    private String explain;
    /**
     * status is text, so callers test it with equals against "1", "2" or "3". Any other value, or
     * null, matches none of the documented states.
     */
    private String status;
    private String reward;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLightUrl() {
        return lightUrl;
    }

    public void setLightUrl(String lightUrl) {
        this.lightUrl = lightUrl;
    }

    public String getMwrNum() {
        return mwrNum;
    }

    public void setMwrNum(String mwrNum) {
        this.mwrNum = mwrNum;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
