/*
 * Serializable order record with a user name, order name, order id, price, remark, state, creation
 * time text and a separate id, all Strings behind plain accessors. Price and time are never parsed
 * here, so number conversion and formatting stay with the callers that fill or read it.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

public class EcologyOrder implements Serializable {

    /**
     * Fixed at 1L so that adding fields alone does not change the serialized class id.
     */
    private static final long serialVersionUID = 1L;

    private String buName;
    private String beoName;
    private String beoId;
    private String beoPrice;
    private String beoRemark;
    private String beoState;
    private String createTimeStr;

    /**
     * id and beoId are distinct fields; setting one leaves the other untouched.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getBeoName() {
        return beoName;
    }

    public void setBeoName(String beoName) {
        this.beoName = beoName;
    }

    public String getBeoId() {
        return beoId;
    }

    public void setBeoId(String beoId) {
        this.beoId = beoId;
    }

    public String getBeoPrice() {
        return beoPrice;
    }

    public void setBeoPrice(String beoPrice) {
        this.beoPrice = beoPrice;
    }

    public String getBeoRemark() {
        return beoRemark;
    }

    public void setBeoRemark(String beoRemark) {
        this.beoRemark = beoRemark;
    }

    public String getBeoState() {
        return beoState;
    }

    public void setBeoState(String beoState) {
        this.beoState = beoState;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
