/*
 * The user data passed to loginSucced, with the same string fields as the login reply's data but
 * without istel, isaccount or paytype.
 */
package com.landavik.sdk.bean;

/**
 * 登录成功后交给游戏的用户信息
 */
public class LandaVikUserInfo {

    public String uid;
    public String username;
    public String signkey;
    public String v_age;
    public String v_realname;
    public String isvalid;

    @Override
    public String toString() {
        return "LandaVikUserInfo{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", signkey='" + signkey + '\'' +
                ", v_age='" + v_age + '\'' +
                ", v_realname='" + v_realname + '\'' +
                ", isvalid='" + isvalid + '\'' +
                '}';
    }
}
