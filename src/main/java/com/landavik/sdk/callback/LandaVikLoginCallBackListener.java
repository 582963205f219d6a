package com.landavik.sdk.callback;

import com.landavik.sdk.bean.LandaVikUserInfo;

/**
 * 登录回调: loginSucced 登陆成功 loginError 登陆失败 logout 退出登录 exitGame 退出游戏
 */
public interface LandaVikLoginCallBackListener {

    void loginSucced(LandaVikUserInfo userInfo);

    void loginError(Exception e);

    void logout();

    /**
     * In the example game, confirming the exit dialog brings exitGame.
     */
    void exitGame();
}
