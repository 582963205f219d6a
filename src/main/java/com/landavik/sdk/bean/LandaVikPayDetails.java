/*
 * The order handed to landaVikPay; any field left unset stays null or 0. Because amount is in fen,
 * ExampleGame's 600 with num 1 is 6 yuan.
 */
package com.landavik.sdk.bean;

import android.app.Activity;

/**
 * 游戏支付信息
 */
public class LandaVikPayDetails {

    public Activity activity;
    //游戏产品名称, 描述, 商品id
    public String productName;
    public String producDesc;
    public String productId;
    //订单产品数量, 订单金额（分）
    public int num;
    public int amount;
    //区服, 角色
    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    //透传信息
    public String callBackInfo;
}
