/*
 * Gathers paging and shared request parameters into one serializable object of String fields.
 * Every field starts null, and a screen sets only what its request needs, such as current and size
 * for a page or likeName for a search.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

/**
 * Paging and common request fields shared by the screens; only non-empty values are sent.
 */
public class PageVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String likeName;
    /**
     * current and size are text, so moving to the next page means parsing current, adding one and
     * storing the result back as a String.
     */
    private String current;
    private String size;
    private String type;
    private String id;
    /**
     * rsa is stored exactly as set; nothing in this class encrypts it or checks it.
     */
    private String rsa;
    private String email;
    /**
     * index and boType are independent of current and size; setting one does not change the
     * others.
     */
    private String index;
    private String boType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLikeName() {
        return likeName;
    }

    public void setLikeName(String likeName) {
        this.likeName = likeName;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRsa() {
        return rsa;
    }

    public void setRsa(String rsa) {
        this.rsa = rsa;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getBoType() {
        return boType;
    }

    public void setBoType(String boType) {
        this.boType = boType;
    }
}
