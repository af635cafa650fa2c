/*
 * Holds one notice as three serializable String fields: title, body and creation time text.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Notice row.
 */
public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String notTitle;
    private String notContent;
    /**
     * createTimeStr is kept as set; nothing here parses it, formats it or converts it between time
     * zones.
     */
    private String createTimeStr;

    public String getNotTitle() {
        return notTitle;
    }

    public void setNotTitle(String notTitle) {
        this.notTitle = notTitle;
    }

    public String getNotContent() {
        return notContent;
    }

    public void setNotContent(String notContent) {
        this.notContent = notContent;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
