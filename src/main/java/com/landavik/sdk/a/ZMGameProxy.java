/*
 * Connects the game to the QuickSDK channel SDK and to the game's own server through static state.
 * init must run first. It stores the application, the user-id preferences and, when READ_SMS is
 * already granted, the device line number, then sets up OkGo and passes the config on.
 * landaVikOnCreate reads the product code and key, starts QuickSDK (requesting permissions first
 * when needed) and registers the notifiers. A channel login or account switch leads to loginGame,
 * which trades the channel uid and token for a server account and stores its sign key. landaVikPay
 * creates an order on the server, sending that key as a cookie, then hands the order to QuickSDK
 * payment, and results reach the game through the static listeners and activity on
 * LandaVikGameSdkBaseActivity.
 */
package com.landavik.sdk.a;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.request.PostRequest;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tencent.mm.opensdk.utils.Log;
import com.landavik.sdk.bean.LandaVikGameRoleDetails;
import com.landavik.sdk.bean.LandaVikLoginResponseLandaVik;
import com.landavik.sdk.bean.LandaVikPayDetails;
import com.landavik.sdk.bean.LandaVikPayInfoResponseLandaVik;
import com.landavik.sdk.bean.LandaVikUserInfo;
import com.landavik.sdk.callback.LandaVikJsonCallback;
import com.landavik.sdk.callback.LandaVikLoginCallBackListener;
import com.landavik.sdk.model.ZMGameConfig;
import com.landavik.sdk.ui.LandaVikGameSdkBaseActivity;
import com.landavik.sdk.ui.LandaVikLoginActivity;
import com.landavik.sdk.utils.ALog;
import com.landavik.sdk.utils.LandaVikFileUtils;
import com.landavik.sdk.utils.LandaVikMyToast;
import com.landavik.sdk.utils.LandaVikParamsUtils;

import java.util.Comparator;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One proxy per process. Most of its state is static, so init and the singleton share the
 * application, preferences and phone number, while productCode and productKey live on the single
 * instance.
 */
public class ZMGameProxy extends ZMGameProxyCommon implements ZMGameProxyBaseInf{
    //应用程序 全局上下文
    public static Application application;
    public static boolean flag = true;
    //单例
    private static volatile ZMGameProxy sInstance = null;

    //取出本地存儲的用戶id
    public static  SharedPreferences cd_uid;

    //用户电话
    public static String tel;

    /**
     * Set in landaVikOnCreate from channel file entries with every '=' removed. initQuickSdk and
     * onRequestPermissionsResult both pass these to Sdk.init, so they must be set before either
     * runs.
     */
    String productCode;
    String productKey;
    private LandaVikLoginActivity landavikLoginActivity;

    /**
     * Lazily creates the only instance. The method is synchronized and also locks the class, and
     * sInstance is volatile, so at most one object is ever built and other threads see it fully
     * constructed.
     */
    public static synchronized ZMGameProxy instance() {
        if (sInstance == null) {
            synchronized (ZMGameProxy.class) {
                if (sInstance == null) {
                    sInstance = new ZMGameProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so instance() is the only way to get the proxy.
     */
    private ZMGameProxy() {

    }
    /**
     * Must come before any other call here. It sets application and cd_uid, which okgoInit and
     * loginGame rely on, and ends by handing appConfig to initCHDConfig on the singleton.
     */
    public static  void init(Application app, ZMGameConfig appConfig){
        //赋值上下文
        application = app;

        // Preferences file named userId. loginGame later stores the server uid in it under the key
        // userid.
        cd_uid=app.getApplicationContext().getSharedPreferences("userId", Context.MODE_PRIVATE);
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // The line number is read only if READ_SMS is already granted. No permission prompt is
        // made here, so without the grant tel keeps its previous value, which is null on first
        // use.
        int hasSmsPermission = ContextCompat.checkSelfPermission(app, Manifest.permission.READ_SMS);
        if(hasSmsPermission == PackageManager.PERMISSION_GRANTED){
            tel=tm.getLine1Number();
        }

        // The channel number is read from a channel file entry and kept in a static field on
        // LandaVikApp for other code to read.
        LandaVikApp.CHDCHANNEL = LandaVikFileUtils.getMainChannel(application,"CD_CHANNEL");//获取渠道号
        // getLine1Number can return null, hence the guard. Every "+86" in the string is removed,
        // so a number starting with that prefix loses those three characters.
        if(tel!=null){
            tel= tel.replace("+86","");
        }

        // OkGo is initialised with application, so this must stay after the assignment above.
        okgoInit();// 初始化OkGo网络请求框架
        ALog.e(appConfig.getAppId() + "gis:::" + appConfig.getgId());
        instance().initCHDConfig(appConfig);
    }
    //=================================生命周期方法=============================================
   @Override
    public void landaVikOnCreate(Activity activity){
       // The superclass hook runs first. After it, the product code and key are read so that
       // initQuickSdk can pass them to the SDK.
       super.landaVikOnCreate(activity);

       ALog.e("调用了初始化 oncreate 方法接口 。。。。。。。。。。。。。");

       // If getMainChannel returns null for either entry, the replace call throws
       // NullPointerException and QuickSDK is never started or given its notifiers.
       productCode     = LandaVikFileUtils.getMainChannel(activity,"QUICK_PRODUCT_CODE").replace("=","");
       productKey      = LandaVikFileUtils.getMainChannel(activity,"QUICK_PRODUCT_KEY").replace("=","");
       //初始化quick
       initQuickSdk(activity);

        //设置初始化的回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            // Init results are only logged. No listener is told, so the game gets no signal that
            // QuickSDK is ready.
            @Override
            public void onSuccess() {
                ALog.e("初始化成功");

            }

            @Override
            public void onFailed(String arg0, String arg1) {
                ALog.e("初始化失败   onFailed");
            }
        });

       //设置登录的回调
       QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

           // A channel login goes straight to loginGame for the server exchange. Failure and
           // cancel are ignored, so the game's listener hears nothing in those cases.
           @Override
           public void onSuccess(UserInfo userInfo) {
               // 登录成功后把token发送给游戏服务器
               loginGame(userInfo.getUID(), userInfo.getToken());
           }

           @Override
           public void onFailed(String code, String msg) {
           }

           @Override
           public void onCancel() {
           }
       });
       //注销监听
       QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

           // A channel logout is forwarded only when login() has already stored a listener.
           // Otherwise the event is dropped.
           @Override
           public void onSuccess() {
               if (LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener != null) {
                   LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener.logout();
               }
           }

           @Override
           public void onFailed(String code, String msg) {
           }
       });

       //切换账号的监听
       QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

           // The game is told about the logout before loginGame starts for the new uid and token.
           // It therefore sees logout first and, if the server accepts the new token, loginSucced
           // afterwards.
           @Override
           public void onSuccess(UserInfo userInfo) {
               // 先注销旧账号，再登录新账号
               if (LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener != null) {
                   LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener.logout();
               }
               loginGame(userInfo.getUID(), userInfo.getToken());
           }

           @Override
           public void onFailed(String code, String msg) {
           }

           @Override
           public void onCancel() {
           }
       });

       //支付监听
       QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

           // Only the outcome reaches the pay listener: success, the failure message, or cancel.
           // The order ids and extras are not passed on.
           @Override
           public void onSuccess(String sdkOrderID, String cpOrderID,
                                 String extrasParams) {
               // 支付成功
               if (LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener != null) {
                   LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener.paySucced();
               }
           }

           @Override
           public void onFailed(String cpOrderID, String message, String trace) {
               // 支付失败
               if (LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener != null) {
                   LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener.payError(message);
               }
           }

           @Override
           public void onCancel(String cpOrderID) {
               // 支付取消
               if (LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener != null) {
                   LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener.payCancel();
               }
           }
       });



       //退出的监听
       QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

           // Fired after Sdk.exit completes. exitGame on the stored listener is how the game
           // learns it should close.
           @Override
           public void onSuccess() {
               if (LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener != null) {
                   LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener.exitGame();
               }

           }

           @Override
           public void onFailed(String code, String msg) {
           }
       });
    }



    /**
     * Starts QuickSDK only when both phone-state and storage permissions are already granted.
     * Otherwise it requests both with request code 1 and leaves the start to
     * onRequestPermissionsResult. An exception during the check also ends in the same request.
     */
    private  void initQuickSdk(Activity activity){
        ALog.e("调用了 初始化quick");
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Sdk.getInstance().init(activity, productCode, productKey);
            }else{
                // 权限未授予时先申请，结果在 onRequestPermissionsResult 中处理
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }catch(Exception e){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }


    /**
     * granted starts true only for a non-empty result and is ANDed with each entry. An empty
     * array, as when the dialog is dismissed, counts as denied, and [GRANTED, DENIED] gives false.
     * requestCode is not checked, so every result delivered here leads either to the init or to
     * exitGame.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ALog.e("调用了 初始化quick  onRequestPermissionsResult");
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Uses the statically stored activity, not the one given to initQuickSdk, so
            // LandaVikGameSdkBaseActivity.activity must already hold the current activity.
            Sdk.getInstance().init(LandaVikGameSdkBaseActivity.activity, productCode, productKey);
        } else {
            LandaVikMyToast.show(LandaVikGameSdkBaseActivity.activity,"请开启相关权限后重试...");
            if (LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener != null) {
                LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener.exitGame();
            }
        }
    }

    /**
     * SDK登录成功后，把token发送给游戏服务器
     */
    public void loginGame(String name,String token) {
        // The comparator is plain String order, so keys iterate alphabetically: appuser, then
        // token.
        final TreeMap<String, String> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        params.put("appuser", name);
        params.put("token", token);
        // The signature is computed over appuser and token only and added afterwards, so it never
        // covers itself.
        String sign = LandaVikParamsUtils.getSign(params);
        params.put("sign", sign);
        // The request is tagged with CODE_GET_LOGIN_INFO, which lets OkGo cancel it by tag.
        OkGo.<LandaVikLoginResponseLandaVik>post("https://api.gamesvc.example/OtherUser/GetLoginInfo").tag(LandaVikApp.CODE_GET_LOGIN_INFO).params(params).execute(new LandaVikJsonCallback<LandaVikLoginResponseLandaVik>() {
            @Override
            public void onSuccess(LandaVikLoginResponseLandaVik loginResponse, Call call, Response response) {
                // Status 0 is the only success case. Any other status just shows the server
                // message as a toast, and neither loginSucced nor loginError is called.
                if(loginResponse.status==0){
                    LandaVikUserInfo landaVikUserInfo = new LandaVikUserInfo();
                    landaVikUserInfo.uid = loginResponse.data.uid;
                    landaVikUserInfo.username = loginResponse.data.username;
                    landaVikUserInfo.signkey = loginResponse.data.signkey;
                    landaVikUserInfo.v_age = loginResponse.data.v_age;
                    landaVikUserInfo.v_realname = loginResponse.data.v_realname;
                    landaVikUserInfo.isvalid = loginResponse.data.isvalid;
                    ALog.e("登录成功: " + landaVikUserInfo.toString());
                    // commit writes synchronously before the callback goes on, so the uid is
                    // stored before the listener runs.
                    cd_uid.edit().putString("userid",loginResponse.data.uid).commit();
                    // 将返回的签名信息写入到我们自己存放文件的地方
                    LandaVikFileUtils.writeFile(application,LandaVikApp.USERINFO,loginResponse.data.signkey);
                    ALog.e("存储用户数据");
                    // Prefixing with an empty string turns a null username into the text "null"
                    // instead of passing null.
                    LandaVikFileUtils.writeFile(application,LandaVikApp.USERNAME,""+loginResponse.data.username);

                    if(LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener!=null){
                        // The game is told about the login before cpCall and the real-name check
                        // run.
                        LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener.loginSucced(landaVikUserInfo);
                    }

                    // cp登陆接口调用
                    instance().cpCall(loginResponse.data.uid,5); //登录
                    //实名认证
                    quickVerifyRealName();

                }else {
                    LandaVikMyToast.show(application,loginResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network and parse failures reach the game as loginError with the exception. A
                // non-zero status from the server never takes this path.
                super.onError(call, response, e);
                ALog.e(e.getMessage() + " errorMSG");
                if (LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener != null) {
                    LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener.loginError(e);
                }
            }
        });

    }
    /**
     * Called after each successful server login. It does nothing unless the channel reports
     * support for function 105.
     */
    private void quickVerifyRealName() {
        // 105: QuickSDK 实名认证功能
        if(Extend.getInstance().isFunctionSupported(105)){
            Extend.getInstance().callFunctionWithParamsCallBack(LandaVikGameSdkBaseActivity.activity, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    if(objects!=null && objects.length>0) {
                        // The cast assumes the first result is a JSONObject. Any other type throws
                        // ClassCastException, which the JSONException catch below does not handle.
                        JSONObject jsonObject = (JSONObject) objects[0];
                        Log.d("json", "==========" + jsonObject.toString());
                        try {



                            // The fields are read in order. The first missing or mistyped key
                            // throws JSONException, which is swallowed, and the remaining reads
                            // are skipped.
                            jsonObject.getString("uid");//uid
                            jsonObject.getInt("age");
                            jsonObject.getBoolean("realName");//是否是实名成员
                            jsonObject.getBoolean("resumeGame");//是否是健康游戏模式
                            jsonObject.getString("other");//备用信息

                        } catch (JSONException e) {
                        }
                    }
                }
                @Override
                public void onFailed(Object... objects) {
                }
            });
        }
    }

    /**
     * 调起渠道登录
     *
     * @param bundle
     * @param landaVikLoginCallBackListener loginSucced()登陆成功 loginError()登陆失败   logout退出登录  exitGame  退出游戏
     */
    @Override
    public void login(Activity activity, Bundle bundle, LandaVikLoginCallBackListener landaVikLoginCallBackListener) {
        // Stores the activity and listener statically before starting the channel login, because
        // the notifiers and onRequestPermissionsResult read them later. A second call replaces
        // both.
        LandaVikGameSdkBaseActivity.activity = activity;
        LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener = landaVikLoginCallBackListener;
        User.getInstance().login(activity);
    }

    /**
     * 将支付所需的所有数据保存到treemap, 并签名
     */
    private TreeMap<String, String> getPayMap(LandaVikPayDetails landavikPayDetails) {
        // Natural String order again, so the signed keys iterate alphabetically, starting with
        // amount, callBackInfo and num.
        final TreeMap<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        // Each value is turned into text with + "". Numbers become decimal strings, so num 2 gives
        // "2", and a null field becomes "null".
        treeMap.put("productName", landavikPayDetails.productName + ""); //游戏产品名称
        treeMap.put("num", landavikPayDetails.num + "");                               //订单产品数量
        treeMap.put("amount", landavikPayDetails.amount + ""); //订单金额（分）
        treeMap.put("productId", landavikPayDetails.productId + ""); //商品id
        treeMap.put("zone", landavikPayDetails.zoneId + "");
        treeMap.put("roleId", landavikPayDetails.roleId + "");
        treeMap.put("callBackInfo", landavikPayDetails.callBackInfo + "");  //透传信息
        treeMap.put("paytype", "10");
        // The signature covers the eight entries above and is added last.
        String sign = LandaVikParamsUtils.getSign(treeMap);
        treeMap.put("sign", sign);
        return treeMap;
    }

    /**
     * 创建cookie方法
     *
     * @param value
     * @param defUrl
     */
    private void creatCookie(String name, String value, String defUrl) {

        // HttpUrl.parse returns null for a malformed URL, and url.host() would then throw
        // NullPointerException. The cookie's domain is the URL host.
        HttpUrl url = HttpUrl.parse(defUrl);
        Cookie.Builder builder = new Cookie.Builder();
        Cookie cookie = builder.name(name).value(value).domain(url.host()).build();

        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        // Saved into OkGo's cookie jar, so later requests to that host carry the cookie.
        cookieStore.saveCookie(url, cookie);

    }

    /**
     * ZMSDK支付方法: 先在服务端下单, 再调起渠道支付
     *
     * @param landavikPayDetails 支付信息类
     */
    @Override
    public void landaVikPay(final LandaVikPayDetails landavikPayDetails) {
        // Only the file read below uses the activity in the details. QuickSDK payment later uses
        // the statically stored activity.
        final TreeMap<String, String> params = getPayMap(landavikPayDetails);

        // readFile is called twice. A null result becomes an empty cookie value, so the cookie is
        // always set.
        creatCookie("user", LandaVikFileUtils.readFile(landavikPayDetails.activity,LandaVikApp.USERINFO)==null?"":LandaVikFileUtils.readFile(landavikPayDetails.activity,LandaVikApp.USERINFO), "https://api.gamesvc.example//Order/Create");

        OkGo.<LandaVikPayInfoResponseLandaVik>post("https://api.gamesvc.example//Order/Create").tag(LandaVikApp.CODE_GAME_PAY).params(params).execute(new LandaVikJsonCallback<LandaVikPayInfoResponseLandaVik>() {
            @Override
            public void onSuccess(LandaVikPayInfoResponseLandaVik payInfoResponse, Call call, Response response) {
                // Only status 0 continues to the channel payment. Any other status gives payError
                // with the server message, and only if a pay listener is set.
                if(payInfoResponse.status==0){ //下单成功后调起渠道支付
                    otherSdkPay(landavikPayDetails,payInfoResponse);
                }else if (LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener != null) {
                    LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener.payError(payInfoResponse.msg);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failures reach the pay listener as the exception's text.
                super.onError(call, response, e);
                ALog.e(e.toString());
                if (LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener != null) {
                    LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener.payError(e.toString());
                }
            }
        });
    }

    /**
     * Parses data.code as pairs joined by '&'. For example, "sign=ab&notifyUrl=x" yields sign "ab"
     * and notifyUrl "x". Each value is cut from the start of its pair by the prefix length, and a
     * later pair with the same prefix overwrites an earlier one. A null code throws here, before
     * any payment starts.
     */
    private void otherSdkPay(final LandaVikPayDetails landavikPayDetails, LandaVikPayInfoResponseLandaVik payInfoResponse) {
        String sign = null;//key
        String notifyUrl = null;
        String accountId = null;
        String[] pairs = payInfoResponse.data.code.split("&");
        for (String pair : pairs) {
            if(pair.contains("sign=")){
                sign=pair.substring("sign=".length());
            }
            if(pair.contains("notifyUrl=")){
                notifyUrl=pair.substring("notifyUrl=".length());
            }
            if(pair.contains("accountId=")){
                accountId=pair.substring("accountId=".length());
            }
        }


        // Role details sent with the payment come from the pay details. VIP level, balance and
        // party name are fixed values.
        GameRoleInfo info=new GameRoleInfo();//角色信息
        info.setServerID(landavikPayDetails.zoneId);//服务器ID
        info.setServerName(landavikPayDetails.zoneName);//服务器名称
        info.setGameRoleName(landavikPayDetails.roleName);//角色名称
        info.setGameRoleID(landavikPayDetails.roleId);//角色ID
        info.setGameUserLevel(landavikPayDetails.roleLevel);//角色等级
        info.setVipLevel("1");//vip等级
        info.setGameBalance("5000");//游戏币余额
        info.setPartyName("联盟");//帮会名称

        OrderInfo order=new OrderInfo();//订单信息

        order.setCpOrderID(payInfoResponse.data.order_id);          //订单号
        order.setGoodsName(landavikPayDetails.productName);       //道具名称
        order.setCount(landavikPayDetails.num);                //数量
        // amount is in fen and is divided as a double. For example, 600 becomes 6.0 yuan.
        order.setAmount(landavikPayDetails.amount/100.0);//总价（以元为单位）
        order.setGoodsID(landavikPayDetails.productId);           //商品ID
        order.setGoodsDesc(landavikPayDetails.producDesc);
        // With amount 600 and num 3, the unit price is 600/100.0/3 = 2.0. Because the division is
        // floating point, num 0 gives Infinity (or NaN when amount is also 0) rather than an
        // exception.
        order.setPrice(landavikPayDetails.amount/100.0/landavikPayDetails.num);//单价
        order.setExtrasParams("额外参数");
        // Results come back through the PayNotifier registered in landaVikOnCreate, not through
        // this method.
        Payment.getInstance().pay(LandaVikGameSdkBaseActivity.activity, order, info);



    }

    //初始化OkGo网络请求框架
    private static void okgoInit() {
        // OkGo.init must come before the getInstance configuration. If the setup throws, the error
        // is only printed, and OkGo keeps whatever settings were applied before the exception.
        OkGo.init(application);
        try {
            OkGo.getInstance().debug("OkGo", Level.INFO, true)        //是否开启调试
                    .setCacheMode(CacheMode.NO_CACHE)            //不使用缓存
                    .setRetryCount(3)                                    //重试次数
                    .setCookieStore(new PersistentCookieStore());      //cookie持久化存储，如果cookie不过期，则一直有效
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //============================调用退出方法========================================================

    /*调用sdk自带的退出方法*/
    public void landavikExitGame(final Activity activity, LandaVikLoginCallBackListener callBackListener) {

        // If the channel shows its own exit dialog, Sdk.exit runs at once. Otherwise a local
        // confirm dialog calls it only from the positive button, and the negative button just
        // closes the dialog.
        if(QuickSDK.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(activity);
        }else{
            // 如果渠道不支持退出界面，游戏需自己实现退出界面
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    // Either path ends in Sdk.exit, and its result reaches the
                                    // game as exitGame through the ExitNotifier.
                                    Sdk.getInstance().exit(activity);
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }

//===============================设置用户游戏各信息========================================

    @Override
    public void creatGameRole(LandaVikGameRoleDetails landaVikGameRoleDetails) {
        // Only zone id and name, role name, role id and level come from the details. Every other
        // role field is a fixed value.
        super.creatGameRole(landaVikGameRoleDetails);
        GameRoleInfo info=new GameRoleInfo();//角色信息
        info.setServerID(landaVikGameRoleDetails.getZoneId());//服务器ID
        info.setServerName(landaVikGameRoleDetails.getZoneName());//服务器名称
        info.setGameRoleName(landaVikGameRoleDetails.getRoleName());//角色名称
        info.setGameRoleID(landaVikGameRoleDetails.getRoleid());//角色ID
        info.setGameBalance("1");//游戏币余额
        info.setVipLevel("1");//vip等级
        info.setGameUserLevel(landaVikGameRoleDetails.getRoleLevel());//角色等级
        info.setPartyName("联盟");//帮会名称
        info.setPartyId("");
        info.setGameRoleGender("男");
        info.setGameRolePower("38");
        info.setPartyRoleId("11");
        info.setPartyRoleName("帮主");
        info.setProfessionId("38");
        info.setProfession("法师");
        info.setFriendlist("无");
        info.setRoleCreateTime("1473141432");

        // 等级为0视为新创建的角色
        if (landaVikGameRoleDetails.getRoleLevel().equals("0")){
            // true marks the role as newly created. Any level other than exactly "0", such as "1"
            // or "00", takes the false branch, and a null level throws before either call.
            User.getInstance().setGameRoleInfo(LandaVikGameSdkBaseActivity.activity, info, true);

        }else {
            User.getInstance().setGameRoleInfo(LandaVikGameSdkBaseActivity.activity, info, false);

        }

    }


}
