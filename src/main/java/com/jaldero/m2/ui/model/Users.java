/*
 * Serializable user profile carrying contact, earnings, referral, certification, token and key
 * fields as Strings. Every setter stores its argument as given except setPassword, which first
 * passes it through RSAEncrypt.encrypt. As a result, password holds only the encrypted result when
 * it is filled through setters. Getters return fields unchanged.
 */
package com.jaldero.m2.ui.model;

import com.jaldero.m2.utils.RSAEncrypt;

import java.io.Serializable;

public class Users implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after fields are added; Java deserialization
     * restores password directly, without calling setPassword.
     */
    private static final long serialVersionUID = 1L;

    //手机号码
    private String buPhone;
    //收益计
    private String buAccountNumber;
    //总收益
    private String buSumYes;
    //微信号
    private String buIm;
    //推广人数
    private String count;
    //挖矿状态
    private String buMiningState;
    //认证状态
    private String buCertification;

    //创建时间
    private String createTimeStr;

    //昵称
    private String buName;
    //头像路径
    private String buCode;

    //loginToken
    private String token;

    //权限
    private String buHidden;

    //二维码
    private String buQrcode;

    //打款使用的Token
    private String buToken;

    //自己的推荐码
    private String bucode;

    //身份证
    private String buCard;

    //上级推荐码
    private String pbucode;

    //RSA密钥
    private String buRsaKey;
    //M2密码
    private String password;
    //绑定邮箱
    private String buMail;
    //后台使用token
    private String buTokenM2;


    /**
     * The three token fields, token, buToken and buTokenM2, are independent; setting one never
     * updates the others.
     */
    public String getBuTokenM2() {
        return buTokenM2;
    }

    public void setBuTokenM2(String buTokenM2) {
        this.buTokenM2 = buTokenM2;
    }

    public String getBuCard() {
        return buCard;
    }

    public void setBuCard(String buCard) {
        this.buCard = buCard;
    }

    /**
     * bucode and buCode differ only in letter case and are separate fields with separate
     * accessors, so a typo silently reads or writes the wrong one.
     */
    public String getBucode() {
        return bucode;
    }

    public void setBucode(String bucode) {
        this.bucode = bucode;
    }

    /**
     * Returns the stored encrypted value, not the text given to setPassword.
     */
    public String getPassword() {
        return password;
    }

    //保存RSA加密后的密码
    public void setPassword(String password) {
        // Encrypts on every call, so passing a value already returned by getPassword encrypts it a
        // second time; null handling depends on RSAEncrypt.encrypt.
        this.password = RSAEncrypt.encrypt(password);
    }

    public String getPbucode() {
        return pbucode;
    }

    public void setPbucode(String pbucode) {
        this.pbucode = pbucode;
    }

    /**
     * The RSA key is stored as given; setPassword does not read it, so changing it does not alter
     * an already stored password.
     */
    public String getBuRsaKey() {
        return buRsaKey;
    }

    public void setBuRsaKey(String buRsaKey) {
        this.buRsaKey = buRsaKey;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getBuMail() {
        return buMail;
    }

    public void setBuMail(String buMail) {
        this.buMail = buMail;
    }

    public String getBuAccountNumber() {
        return buAccountNumber;
    }

    public void setBuAccountNumber(String buAccountNumber) {
        this.buAccountNumber = buAccountNumber;
    }

    public String getBuSumYes() {
        return buSumYes;
    }

    public void setBuSumYes(String buSumYes) {
        this.buSumYes = buSumYes;
    }

    public String getBuIm() {
        return buIm;
    }

    public void setBuIm(String buIm) {
        this.buIm = buIm;
    }

    public String getCount() {
        return count;
    }

    /**
     * count is kept as text, so callers convert it before comparing or summing.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getBuMiningState() {
        return buMiningState;
    }

    /**
     * Mining and certification states are raw strings with no allowed set enforced here.
     */
    public void setBuMiningState(String buMiningState) {
        this.buMiningState = buMiningState;
    }

    public String getBuCertification() {
        return buCertification;
    }

    public void setBuCertification(String buCertification) {
        this.buCertification = buCertification;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBuHidden() {
        return buHidden;
    }

    public void setBuHidden(String buHidden) {
        this.buHidden = buHidden;
    }

    public String getBuCode() {
        return buCode;
    }

    public void setBuCode(String buCode) {
        this.buCode = buCode;
    }

    public String getBuQrcode() {
        return buQrcode;
    }

    public void setBuQrcode(String buQrcode) {
        this.buQrcode = buQrcode;
    }

    public String getBuToken() {
        return buToken;
    }

    public void setBuToken(String buToken) {
        this.buToken = buToken;
    }

    public String getBuPhone() {
        return buPhone;
    }

    public void setBuPhone(String buPhone) {
        this.buPhone = buPhone;
    }

}
