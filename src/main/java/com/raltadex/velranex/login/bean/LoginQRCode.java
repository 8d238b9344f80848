/*
 * A serialisable bean that holds the QR login reply as private fields with a getter and setter for
 * each. Being Serializable, a whole instance can be put in an Intent extra or a Bundle.
 */
package com.raltadex.velranex.login.bean;

import java.io.Serializable;

/**
 * 扫码登录：扫描二维码后 isAppLogin2.action 返回的账号信息（JSON），用于调用 kouyu100LoginQR 登录。
 */
public class LoginQRCode implements Serializable {
    /**
     * Fixed so an instance saved in a Bundle can still be read back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /** 学校域 */
    private String domainId;
    /** 用户名 */
    private String alias;
    /**
     * Stored as plain text in this object and in its serialised form.
     */
    private String password;
    /** 服务器给出的签名，随登录请求原样发回 */
    private String sign;
    /** 该学校的服务器地址，可不带 http:// 和结尾的 / */
    private String serverUrl;

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
