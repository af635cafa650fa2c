/*
 * Serializable carrier for certification data: name, phone, card-type values, a code and token, an
 * id, two image references, a video reference, a description and a status. Each field is a String
 * behind a plain getter and setter. Nothing here validates or converts values, so empty or null
 * fields pass through unchanged to whoever reads them.
 */
package com.jaldero.m2.ui.model;

import java.io.Serializable;

public class CertificationVo implements Serializable {

    /**
     * An explicit serialVersionUID stops the JVM from deriving one from the field list, so adding
     * a field does not by itself break reading older serialized objects.
     */
    private static final long serialVersionUID = 1L;

    private String bcName;

    private String bcPhone;

    private String bcYhk;

    private String code;

    private String token;

    private String id;

    private String bcCard;

    private String bcZmImage;

    private String bcFmImage;

    private String bcVideo;

    private String bcDescription;

    //认证状态
    private String bcState;

    public String getBcName() {
        return bcName;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    public String getBcPhone() {
        return bcPhone;
    }

    public void setBcPhone(String bcPhone) {
        this.bcPhone = bcPhone;
    }

    public String getBcYhk() {
        return bcYhk;
    }

    public void setBcYhk(String bcYhk) {
        this.bcYhk = bcYhk;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBcCard() {
        return bcCard;
    }

    public void setBcCard(String bcCard) {
        this.bcCard = bcCard;
    }

    public String getBcZmImage() {
        return bcZmImage;
    }

    public void setBcZmImage(String bcZmImage) {
        this.bcZmImage = bcZmImage;
    }

    public String getBcFmImage() {
        return bcFmImage;
    }

    public void setBcFmImage(String bcFmImage) {
        this.bcFmImage = bcFmImage;
    }

    public String getBcVideo() {
        return bcVideo;
    }

    public void setBcVideo(String bcVideo) {
        this.bcVideo = bcVideo;
    }

    public String getBcDescription() {
        return bcDescription;
    }

    public void setBcDescription(String bcDescription) {
        this.bcDescription = bcDescription;
    }

    public String getBcState() {
        return bcState;
    }

    /**
     * The status is kept as raw text with no allowed set enforced here, so callers must compare
     * the exact strings themselves.
     */
    public void setBcState(String bcState) {
        this.bcState = bcState;
    }
}
