/*
 * Central constants for the SDK. It holds the API base URL and every endpoint URL, each built by
 * appending a path to that base. Each endpoint has a matching integer request code, which the
 * proxy passes to OkGo as the request tag. It also holds the keys used for user fields. A few
 * mutable statics carry channel and app settings: they start with the defaults below, and
 * ZMGameProxyCommon.initCHDConfig overwrites CHDAPPID, CHDGID and APPSIGN from the game's config.
 */
package com.landavik.sdk.a;

public class LandaVikApp {
    /**
     * Stays empty until initCHDConfig copies the config's app sign here; a null sign in the config
     * also leaves it as "".
     */
    public static String APPSIGN = "";
    public static final String VERSION = "1.0.0.0";

    /**
     * Every URL_ constant below is this base plus a path, so changing the host here moves all
     * endpoints at once.
     */
    public static final String URL = "https://api.gamesdk.example/";

    //用户注册协议
    public static final String RESISTER_PROTOCOL="http://www.gameportal.example/member/xieyi.html";
    //注册类型
    public static final String REGISTERTYPE10 = "10";
    public static final String REGISTERTYPE3 = "3";
    public static final String REGISTERTYPE2 = "2";
    public static final String REGISTERTYPE1 = "1";
    //用户名，用户key，用户是否绑定手机号，用户总消费
    public static final String USERNAME = "username ";
    public static final String USERINFO = "zanmeikey";
    /**
     * This key and USERPAY and USERSTATUS end with a space that is part of the string, so readers
     * and writers must share these constants rather than retype the literals.
     */
    public static final String USERISTEL = "istel ";
    public static final String USERPAY = "userpay ";
    //用户是否是正规账号
    public static final String USERSTATUS = "isaccount ";

    /**
     * Channel fields are plain mutable statics, so any code that writes them changes the values
     * sent by every later request in the process.
     */
    public static String CID = "14";// 渠道id
    public static String CHDCHANNEL = ""; // 渠道号
    /**
     * Defaults to "1" here, but initCHDConfig replaces it with "100", not "1", when the config
     * gives no gId.
     */
    public static String CHDGID = "1";//一包多游id
    public static String CHDAPPID = "";//游戏id
    //普通注册
    public static final String URL_REGISTER = URL + "user/register";
    /**
     * Request codes are grouped by their hundreds digit: 101–104 for registration, 201–210 for
     * account and login, and 301–308 for game calls; the hex literals equal the decimal values in
     * the trailing comments, for example 0x65 is 101.
     */
    public static final int CODE_REGISTER = 0x65;//101

    //快捷登录
    public static final String URL_FAST_LOGIN = URL + "User/fastmobile";
    public static final int CODE_FAST_LOGIN = 0x66;//102

    //注册免费获取验证码
    public static final String URL_SEND_CODE_REGISTER = URL + "user/sendCode";
    public static final int CODE_SEND_CODE_REGISTER = 0x67;//103

    //手机注册验证验证码
    public static final String URL_PHONE_CODE_REGISTER = URL + "user/CheckCode";
    public static final int CODE_PHONE_CODE_REGISTER = 0x68;//104

    //登录
    public static final String URL_LOGIN = URL + "User/login";
    /**
     * The login and account group starts here at 0xc9, which is 201, and continues through 210
     * below.
     */
    public static final int CODE_LOGIN = 0xc9;//201

    //用户登录状态
    public static final String URL_LOGIN_USER_STATUS = URL + "User/checkStatus";
    public static final int CODE_LOGIN_USER_STATUS = 0xca;//202



    //用户找回密码-获取验证码
    public static final String URL_FIND_PWD_CODE = URL + "user/repass";
    public static final int CODE_FIND_PWD_CODE = 0xCB;//203

    //用户找回密码-提交验证码
    public static final String URL_FIND_PWD_SUBMIT = URL + "user/yzcode";
    public static final int CODE_FIND_PWD_SUBMIT = 0xCC;//204

    //用户修改密码
   public static final String URL_CHENGE_PWD = URL + "Userinfo/repass";
   /**
    * From here the codes are written in decimal, continuing the 2xx sequence that the hex values
    * above began.
    */
   public static final int CODE_CHENGE_PWD = 205;


    //用户绑定手机号-发送短信
    public static final String URL_BOUND_PHONE_SEND_CODE = URL + "Userinfo/sendCode";
    public static final int CODE_BOUND_PHONE_SEND_CODE = 206;

    //用户绑定手机号-绑定
    public static final String URL_BOUND_PHONE = URL + "/Userinfo/bindtel";
    public static final int CODE_BOUND_PHONE = 207;

    //用户解绑手机号-解绑短信
    public static final String URL_UNBOUND_PHONE_SEND_CODE = URL + "Userinfo/unbindCode";
    public static final int CODE_UNBOUND_PHONE_SEND_CODE = 208;

    //用户解绑手机号-解绑
    public static final String URL_UNBOUND_PHONE = URL + "/Userinfo/unbind";
    public static final int CODE_UNBOUND_PHONE = 209;

    //用户信息
    public static final String URL_USER_STATUS = URL + "/Userinfo/OfficialAccount";
    public static final int CODE_USER_STATUS = 210;

   //游戏信息
    public static final String URL_GAME_INFO = URL + "/Game/Info";
    /**
     * The game group starts at 301; 305 is not assigned anywhere in this class.
     */
    public static final int CODE_GAME_INFO = 301;

   //游戏角色信息
    public static final String URL_GAME_CREATE = URL + "/Game/Role";
    public static final int CODE_GAME_CREATE = 302;

    //游戏支付
    public static final String URL_GAME_PAY = URL +"/Order/Create";
    public static final int CODE_GAME_PAY = 303;

    //游戏配置检测
    public static final String URL_GAME_CHECK = URL + "/config/check/";
    public static final int CODE_GAME_CHECK = 304;

    //获取文章
    public static final String URL_GET_ARTICLE = URL + "/Posts/getall";
    public static final int CODE_GET_ARTICLE = 306;

    //获取a参
    public static final String URL_GET_A = URL + "Applepay/index";
    public static final int CODE_GET_A = 307;

    //获取登陆信息
    public static  final String URL_GET_LOGIN_INFO = URL +"OtherUser/GetLoginInfo";
    public static  final int CODE_GET_LOGIN_INFO =308;


}
