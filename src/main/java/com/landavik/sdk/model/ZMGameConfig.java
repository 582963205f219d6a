/*
 * Game settings passed to ZMGameProxy.init and fixed after construction. The tests build it as
 * ("1001", "7", sign), in the order appId, gId, appSign.
 */
package com.landavik.sdk.model;

/**
 * 游戏配置: 游戏id, 一包多游id, 签名key
 */
public class ZMGameConfig {
    private String appId;
    private String gId;
    private String appSign;

    public ZMGameConfig(String appId, String gId, String appSign) {
        this.appId = appId;
        this.gId = gId;
        this.appSign = appSign;
    }

    public String getAppId() {
        return appId;
    }

    public String getgId() {
        return gId;
    }

    public String getAppSign() {
        return appSign;
    }
}
