/*
 * Implements the game-facing proxy interfaces. The host activity's lifecycle calls are forwarded
 * to QuickSDK's Sdk singleton. The hover button is started as a service, and role and game-info
 * reports are posted as signed form requests through OkGo. The class shares state through statics
 * on other classes: it stores the login listener, the current activity and the orientation flag on
 * LandaVikGameSdkBaseActivity, and config values on LandaVikApp. Because landaVikOnActivitResult
 * reads the activity saved by landaVikOnCreate, landaVikOnCreate must run first. Request results
 * are only logged and are not reported back to the caller.
 */
package com.landavik.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.landavik.sdk.bean.LandaVikGameRoleDetails;
import com.landavik.sdk.bean.LandaVikLoginResponseLandaVik;
import com.landavik.sdk.bean.LandaVikPayDetails;
import com.landavik.sdk.callback.LandaVikJsonCallback;
import com.landavik.sdk.callback.LandaVikLoginCallBackListener;
import com.landavik.sdk.model.ZMGameConfig;
import com.landavik.sdk.server.LandaVikFloatViewService;
import com.landavik.sdk.ui.LandaVikGameSdkBaseActivity;
import com.landavik.sdk.ui.LandaVikUserCenterActivity;
import com.landavik.sdk.utils.ALog;
import com.landavik.sdk.utils.LandaVikParamsUtils;

import java.util.Comparator;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

class ZMGameProxyCommon implements ZMGameProxyBaseInf,ZMGameSet {

    private int number=0;

    @Override
    public void login(Activity activity, Bundle extras, LandaVikLoginCallBackListener mOnLoginListener) {
        // Only logs the call; this method does not invoke mOnLoginListener.
        ALog.e("调用了登录方法! "+activity);
    }

    @Override
    public void showHoverButton(Context context,boolean isPeng, LandaVikLoginCallBackListener mOnLoginListener) {
        // The listener goes into a shared static before the service starts, so any code reading
        // that field after this point sees this listener.
        LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener = mOnLoginListener;
        // Calling startService on a service that is already running does not create it again, so
        // repeated calls do not add a second floating window.
        context.startService(new Intent(context, LandaVikFloatViewService.class));
    }

    @Override
    public void showHoverButton(Context context,boolean isPeng, int isidcard, LandaVikLoginCallBackListener mOnLoginListener) {
        // The isidcard value is dropped; both overloads end in the same code.
        showHoverButton(context, isPeng, mOnLoginListener);
    }

    @Override
    public void creatGameRole(LandaVikGameRoleDetails landaVikGameRoleDetails){
        // This comparator matches String's natural order, so keys are sorted case-sensitively:
        // uppercase comes first, giving RoleName, roleId, roleLevel, uid, zoneId, zoneName.
        TreeMap<String, String> parms = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // The uid comes from the stored "userid" value, or "" if none is stored, not from the role
        // details.
        parms.put("uid", ZMGameProxy.cd_uid.getString("userid", ""));
        // Concatenating with "" turns any roleid type into text; a null object becomes the string
        // "null".
        parms.put("roleId", "" + landaVikGameRoleDetails.getRoleid());
        parms.put("RoleName", landaVikGameRoleDetails.getRoleName());
        parms.put("roleLevel", landaVikGameRoleDetails.getRoleLevel());
        parms.put("zoneId", landaVikGameRoleDetails.getZoneId());
        parms.put("zoneName", landaVikGameRoleDetails.getZoneName());

        // The sign is computed over the sorted data params before "sign" itself is added, so the
        // signature never covers its own value.
        String sign = LandaVikParamsUtils.getSign(parms);

        parms.put("sign",sign);

        // The request code doubles as the OkGo tag, which identifies this request, for example
        // when cancelling requests by tag.
        OkGo.post(LandaVikApp.URL_GAME_CREATE)
                .tag(LandaVikApp.CODE_GAME_CREATE)
                .params(parms)
                .execute(new LandaVikJsonCallback<LandaVikLoginResponseLandaVik>() {

                    @Override
                    public void onSuccess(LandaVikLoginResponseLandaVik s, Call call, Response response) {
                        // The server reply is only logged; nothing is returned to the game.
                        ALog.e(s.msg+"msg"+":::"+s.status+"status");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first, and then the exception
                        // text is logged.
                        super.onError(call, response, e);
                        ALog.e(e.toString());
                    }
                });


    }


    /**
     * The uid argument is not used; the uid sent is again the stored "userid" value, and type is
     * sent as its decimal text.
     */
    @Override
    public void cpCall(final String uid,int type){
        TreeMap<String, String> parms = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        parms.put("uid", ZMGameProxy.cd_uid.getString("userid",""));

        ALog.e("type:::"+type);
        parms.put("type", ""+type);
        String sign = LandaVikParamsUtils.getSign(parms);

        parms.put("sign",sign);


        OkGo.post(LandaVikApp.URL_GAME_INFO)
                .tag(LandaVikApp.CODE_GAME_INFO)
                .params(parms)
                .execute(new LandaVikJsonCallback<LandaVikLoginResponseLandaVik>() {

                    @Override
                    public void onSuccess(LandaVikLoginResponseLandaVik s, Call call, Response response) {
                        ALog.e(s.msg+"msg"+":::"+s.status+"status");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ALog.e(e.toString());
                    }
                });
    }

    @Override
    public void activationGame(Context context,boolean isidcard){
        // Reports type 1 to the game-info endpoint; context and isidcard do not affect the
        // request.
        cpCall("",1);

    }

    @Override
    public void showUserCenter(Context context) {
        context.startActivity(new Intent(context, LandaVikUserCenterActivity.class));
    }

    @Override
    public void initCHDConfig(ZMGameConfig appConfig) {
        // Null config values fall back to "" for app id and sign, and to "100" for gId,
        // overwriting the defaults in LandaVikApp.
        LandaVikApp.CHDAPPID = appConfig.getAppId()==null?"":appConfig.getAppId();
        LandaVikApp.CHDGID = appConfig.getgId() == null?"100":appConfig.getgId();// 一包多游id
        LandaVikApp.APPSIGN = appConfig.getAppSign() == null ? "":appConfig.getAppSign();


    }

    @Override
    public void landaVikPay(LandaVikPayDetails landavikPayDetails) {

    }
    @Override
    public void landaVikResume(Activity activity) {
        // Each lifecycle method passes its activity to the matching Sdk callback, so the host must
        // call them from the corresponding Activity callbacks.
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void landaVikDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void landaVikPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void landaVikStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void landaVikOnCreate(Activity activity) {
        // The activity is stored before QuickSDK's onCreate, because the onActivityResult
        // forwarding has no activity parameter and reads this field instead; if this has not run,
        // that field holds whatever was stored before, possibly null.
        LandaVikGameSdkBaseActivity.activity = activity;
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void landaVikStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void landaVikOnActivitResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(LandaVikGameSdkBaseActivity.activity, requestCode, resultCode, data);
    }

    @Override
    public void landaVikRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void zmSwichAccount(Activity activity) {
        // Switching accounts is done as a QuickSDK logout for this activity.
        User.getInstance().logout(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void setScreebDirection(Activity context, boolean landavikIsPortrait) {
        // The flag is kept in a shared static so that other SDK screens can read it; true requests
        // portrait and false requests landscape.
        LandaVikGameSdkBaseActivity.isPortrait = landavikIsPortrait;
        if(landavikIsPortrait){
            // 初始化竖屏 1 横屏 0
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


}
