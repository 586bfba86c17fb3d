/*
 * Holds one login's outcome as plain fields with no checks; in IAdapterImplTest a successful login
 * fills token from the session id, uid from the uid and userName from the nickname, with result
 * true and message "登录成功".
 */
package com.velsatro.rh.entity;

/**
 * A login's result, handed to the login listener's onSuccess.
 */
public class RHUserInfo {

    private String message;
    private boolean result;
    private String token;
    private String uid;
    private String userName;

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public boolean isResult() { return result; }

    public void setResult(boolean result) { this.result = result; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }
}
