/*
 * Holds one server reply for the home, mining, version and reward screens as plain serializable
 * fields, each with a getter and setter and no logic. Every value is a String, including counts
 * such as yesSum, noSum and numCount, so a caller must parse before doing arithmetic. Any field
 * the reply did not fill stays null.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Home, mining, version and reward reply; all values are strings.
 */
public class HomeVo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the field list.
     * Adding a field therefore keeps old serialized forms readable, and the new field is left
     * null.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private String title;
    private String yesSum;
    private String noSum;
    private String numCount;
    /**
     * state is text, so a check against a number must use equals on that number's String form.
     */
    private String state;
    private String formula;
    /**
     * isMedal is a String, so its accessor is getIsMedal and a yes/no test needs an explicit
     * string comparison rather than a boolean check.
     */
    private String isMedal;
    private String lightUrl;
    private String name;
    private String reward;
    private String grade;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYesSum() {
        return yesSum;
    }

    public void setYesSum(String yesSum) {
        this.yesSum = yesSum;
    }

    public String getNoSum() {
        return noSum;
    }

    public void setNoSum(String noSum) {
        this.noSum = noSum;
    }

    public String getNumCount() {
        return numCount;
    }

    public void setNumCount(String numCount) {
        this.numCount = numCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getIsMedal() {
        return isMedal;
    }

    public void setIsMedal(String isMedal) {
        this.isMedal = isMedal;
    }

    public String getLightUrl() {
        return lightUrl;
    }

    public void setLightUrl(String lightUrl) {
        this.lightUrl = lightUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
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
}
