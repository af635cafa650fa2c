/*
 * Carries the fields for phone, SMS code and password requests in one serializable object. Each
 * request sets only the fields it uses, and the rest stay null.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Phone, SMS code and password requests.
 */
public class RegisterVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String phone;
    private String type;
    private String code;
    /**
     * password is held exactly as set. RSAEncrypt.encrypt returns a Base64 string that can be
     * stored here, but this class applies no transformation itself.
     */
    private String password;
    private String buCard;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBuCard() {
        return buCard;
    }

    public void setBuCard(String buCard) {
        this.buCard = buCard;
    }
}
