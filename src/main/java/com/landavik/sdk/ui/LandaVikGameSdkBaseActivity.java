/*
 * A base activity for the SDK screens. It sends signed form posts through OkGo and branches on the
 * server's status code. initData plants a "user" cookie from the stored USERINFO file, then
 * requests a verification code; on success it starts a countdown on the send button. loginGame
 * posts the login parameters and, on status 0, writes the signkey, phone and account flags,
 * username and pay-type names to files. It then uses the static listener and activity fields,
 * which are shared by all instances and skipped when null, to show the hover button and report the
 * result.
 */
package com.landavik.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.landavik.sdk.a.LandaVikApp;
import com.landavik.sdk.a.ZMGameProxy;
import com.landavik.sdk.a.ZMGameSet;
import com.landavik.sdk.bean.LandaVikLoginResponseLandaVik;
import com.landavik.sdk.bean.LandaVikUserInfo;
import com.landavik.sdk.callback.LandaVikDialogCallbackLandaVik;
import com.landavik.sdk.callback.LandaVikLoginCallBackListener;
import com.landavik.sdk.callback.LandaVikPayCallbackListener;
import com.landavik.sdk.utils.ALog;
import com.landavik.sdk.utils.LandaVikCacheActivity;
import com.landavik.sdk.utils.LandaVikFileUtils;
import com.landavik.sdk.utils.LandaVikMyToast;
import com.landavik.sdk.utils.LandaVikParamsUtils;
import com.landavik.sdk.utils.LandaVikTimeCountUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class LandaVikGameSdkBaseActivity extends FragmentActivity implements ZMGameSet {
    /**
     * Holds the countdown for the send button; each successful code request replaces it with a new
     * one.
     */
    private LandaVikTimeCountUtil mLandaVikTimeCountUtil;
    /**
     * Static, so a listener set once is used by every instance; loginGame only shows the hover
     * button and calls it when it is not null.
     */
    public static LandaVikLoginCallBackListener mLandaVikLoginCallBackListener;
    public static LandaVikPayCallbackListener mLandaVikPayCallbackListener;
    /**
     * The activity handed to showHoverButton after login; it is shared statically, not taken from
     * this instance.
     */
    public static Activity activity;

    /**
     * Records the last choice made by setScreebDirection, shared across all instances.
     */
    public static boolean isPortrait;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 去除标题   去掉顶上的名称啥的
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    /**
     * 网络请求用户验证码
     *
     * @param params
     */
    public void initData(final Map<String, String> params, String baseUrl, int flag, final Button bt_send_auch_code) {

        // The sign is computed before "sign" is added, so the signature covers only the caller's
        // own entries.
        final String sign = LandaVikParamsUtils.getSign(params);
        // The caller's map is changed in place and keeps the "sign" entry afterwards; the cookie
        // set next falls back to an empty value when loginGame has not yet written a signkey to
        // USERINFO.
        params.put("sign", sign);

        // 存入cookie 保存键值名称为 user 的cookie
        creatCookie("user", LandaVikFileUtils.readFile(this, LandaVikApp.USERINFO) == null ? ""
                : LandaVikFileUtils.readFile(this, LandaVikApp.USERINFO), baseUrl);

        ALog.e("url:" + baseUrl + "这个是获取到的url地址 ");

        // The request is tagged with flag so the caller can cancel it by that tag; the dialog
        // callback is bound to this activity.
        OkGo.<LandaVikLoginResponseLandaVik>post(baseUrl)
                .tag(flag)
                .params(params)
                .execute(new LandaVikDialogCallbackLandaVik<LandaVikLoginResponseLandaVik>(this) {
                    @Override
                    public void onSuccess(LandaVikLoginResponseLandaVik userInfoResonse,
                                          Call call,
                                          Response response) {

                        // Status 0 grays the button and starts a 60000 ms countdown ticking every
                        // 1000 ms, which is 60 ticks; any other status only shows the server's
                        // msg.
                        if (userInfoResonse.status == 0) {
                            bt_send_auch_code.setBackgroundColor(Color.GRAY);
                            mLandaVikTimeCountUtil = new LandaVikTimeCountUtil(bt_send_auch_code, 60000, 1000);
                            mLandaVikTimeCountUtil.start();

                        } else {
                            LandaVikMyToast.show(ZMGameProxy.application, userInfoResonse.msg);
                            ALog.e(userInfoResonse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // The superclass handles the error first; only the message is logged here.
                        ALog.e(e.getMessage());
                    }
                });
    }

    /**
     * 设置横竖屏的方法
     *
     * @param activity
     * @param set
     */
    @Override
    public void setScreebDirection(Activity activity, boolean set) {

        // true requests portrait and false requests landscape, applied to this activity through
        // setRequestedOrientation.
        isPortrait = set;

        if (set) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     *  登录游戏成功后  存储相关数据
     * @param params  参数
     * @param baseUrl  url地址
     * @param flag  tag标签  用于取消网络请求
     */
    public void loginGame(final Map params, String baseUrl, int flag) {
        // As in initData, the sign is taken over the map before "sign" is put into it.
        final String sign = LandaVikParamsUtils.getSign(params);

        ALog.e("url: " + baseUrl + ", tag : " + flag +
                ", params (type):" + params.get("type"));

        params.put("sign", sign);

        OkGo.<LandaVikLoginResponseLandaVik>post(baseUrl)
                .tag(flag)
                .params(params)
                .execute(new LandaVikDialogCallbackLandaVik<LandaVikLoginResponseLandaVik>(this) {
                    @Override
                    public void onSuccess(LandaVikLoginResponseLandaVik loginResponse,
                                          Call call, Response response) {

                        // Only status 0 counts as a login; it copies six fields of data into the
                        // user info passed to loginSucced.
                        if (loginResponse.status == 0) {

                            LandaVikUserInfo landaVikUserInfo = new LandaVikUserInfo();
                            landaVikUserInfo.uid = loginResponse.data.uid;
                            landaVikUserInfo.username = loginResponse.data.username;
                            landaVikUserInfo.signkey = loginResponse.data.signkey;
                            landaVikUserInfo.v_age = loginResponse.data.v_age;
                            landaVikUserInfo.v_realname = loginResponse.data.v_realname;
                            landaVikUserInfo.isvalid = loginResponse.data.isvalid;

                            ALog.e("登录成功: " + landaVikUserInfo.toString());
                            // commit writes the uid under "userid" synchronously before the files
                            // below are written.
                            ZMGameProxy.cd_uid.edit().putString("userid", loginResponse.data.uid).commit();


                            //存储数据
                            LandaVikFileUtils.writeFile(LandaVikGameSdkBaseActivity.this, LandaVikApp.USERINFO,
                                    loginResponse.data.signkey);
                            // istel and isaccount are concatenated with "" so they are stored as
                            // text.
                            LandaVikFileUtils.writeFile(LandaVikGameSdkBaseActivity.this, LandaVikApp.USERISTEL,
                                    loginResponse.data.istel + "");
                            LandaVikFileUtils.writeFile(LandaVikGameSdkBaseActivity.this, LandaVikApp.USERSTATUS,
                                    loginResponse.data.isaccount + "");
                            ALog.e("存储用户数据");
                            LandaVikFileUtils.writeFile(LandaVikGameSdkBaseActivity.this, LandaVikApp.USERNAME,
                                    loginResponse.data.username + "");

                            // The hover button is shown only when a login listener exists, using
                            // the static activity and ZMGameProxy.flag.
                            if (mLandaVikLoginCallBackListener!= null){

                                //游戏登录成功后显示一个悬浮按钮
                                ZMGameProxy.instance().
                                        showHoverButton(
                                                activity,
                                                ZMGameProxy.flag,
                                                mLandaVikLoginCallBackListener
                                        );

                            }
                            if (mLandaVikLoginCallBackListener != null) {
                                mLandaVikLoginCallBackListener.loginSucced(landaVikUserInfo);
                            }
                            // 拼接支付方式名称
                            List<LandaVikLoginResponseLandaVik.DataBean.PaytypeBean> list = loginResponse.data.paytype;

                            // Names are joined with a trailing comma, so pay types "A" and "B"
                            // give "A,B,", and an empty list stores "".
                            String userpay = "";

                            for (int i = 0; i < list.size(); i++) {

                                userpay += list.get(i).name + ",";

                            }

                            //存储数据
                            LandaVikFileUtils.writeFile(LandaVikGameSdkBaseActivity.this, LandaVikApp.USERPAY, userpay);

                            ZMGameProxy.instance().cpCall(loginResponse.data.uid, 5);

                            //登录成功后 关闭整个app栈中所有的Activity
                            LandaVikCacheActivity.finishActivity();

                        } else if (105 == loginResponse.status) {

                            // 跳转用户注册页面

                            Intent register = new Intent(LandaVikGameSdkBaseActivity.this, LandaVikPhoneRegisterActivity.class);

                            startActivity(register);

                        } else {
                            // Any other status only shows a toast; unlike a network error, the
                            // listener is not told.
                            LandaVikMyToast.show(ZMGameProxy.application, loginResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // Network and parse failures reach the listener through loginError after
                        // being logged.
                        ALog.e(e.getMessage() + " errorMSG");
                        if (mLandaVikLoginCallBackListener != null) {
                            mLandaVikLoginCallBackListener.loginError(e);
                        }

                    }
                });
    }

    /**
     * 存储cookie的方法
     *
     * @param name      user
     * @param value     键值
     * @param baseUrl   传入域名
     */
    public void creatCookie(String name, String value, String baseUrl) {
        //为单独的cookie设置domain
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        // baseUrl must be a full http or https URL, since HttpUrl.parse returns null otherwise.
        // The domain is the bare host, so any port in the URL is left out.
        Cookie cookie;
        // No expiry is set, so the builder makes a session cookie.
        Cookie.Builder builder = new Cookie.Builder();
        cookie = builder
                .name(name)
                .value(value)
                .domain(httpUrl.host())//设置domain,服务器的domain此处要去掉端口
                .build();
        //获取httpurl的cookiestore进行管理
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        ALog.e("设置cookie时 的name" + cookie.name());
        // The cookie goes into OkGo's shared cookie store under this URL, so later OkGo requests
        // to the same host carry it.
        cookieStore.saveCookie(httpUrl, cookie);
    }


    /**
     * 跳转到其他页面的方法
     * @param intent 跳转 intent
     * @param currentActivity 当前Activity 对象  也就是在此类中 为this
     * @param toActivity  要到达的页面
     * @param isFinish  否 是否关闭 当前页面  true  为关闭   false 为不关闭
     */
    public void startOtherActivity(Intent intent, Activity currentActivity, Class toActivity, boolean isFinish) {

        //from上下文
        intent.setClass(currentActivity, toActivity);
        //启动目标页面
        startActivity(intent);
        // The target is started first, and this screen is closed only when isFinish is true.
        if (isFinish) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
