/*
 * Serializable holder of seven String values, among them user counts, a formula, an end time and a
 * longer formula, each with a plain getter and setter. Values stay as text, so any arithmetic or
 * date parsing happens in callers.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM computes one from the class shape, so renaming or
 * adding a field makes earlier serialized instances unreadable.
 */
public class CountPowerVo implements Serializable {

    private String miningYes;

    private String miningNo;

    private String countUser;

    private String activeUser;

    private String formula;

    private String endTime;

    private String formulaLong;


    public String getFormulaLong() {
        return formulaLong;
    }

    public void setFormulaLong(String formulaLong) {
        this.formulaLong = formulaLong;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMiningYes() {
        return miningYes;
    }

    public void setMiningYes(String miningYes) {
        this.miningYes = miningYes;
    }

    public String getMiningNo() {
        return miningNo;
    }

    public void setMiningNo(String miningNo) {
        this.miningNo = miningNo;
    }

    public String getCountUser() {
        return countUser;
    }

    public void setCountUser(String countUser) {
        this.countUser = countUser;
    }

    public String getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(String activeUser) {
        this.activeUser = activeUser;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}
