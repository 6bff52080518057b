/*
 * Pairs a login type number with its login string, both set once in the constructor.
 */
package com.welrolin.quba.model;

public class LoginParam {
    public String loginInfo;
    public int type;

    public LoginParam(int type, String loginInfo) {
        this.type = type;
        this.loginInfo = loginInfo;
    }
}
