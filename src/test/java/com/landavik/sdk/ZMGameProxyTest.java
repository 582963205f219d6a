/*
 * Exercises ZMGameProxy and its helpers under Robolectric, with the QuickSDK and OkGo classes from
 * the stubs folder in place of the channel and the HTTP client. HTTP answers are queued in the
 * shared answers map, and sent requests are read back through takeRequest. Most tests call a proxy
 * method, drain the main looper with idle or await, and then assert on recorded callback events,
 * toasts, log lines or query parameters. Several checks rely on static state that the proxy and
 * LandaVikGameSdkBaseActivity share: the login listener, the orientation flag and the user id. One
 * test also relies on the Payment singleton's paid flag, which it sets and then resets.
 */
package com.landavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.landavik.sdk.a.LandaVikApp;
import com.landavik.sdk.a.LandaVikSDKApplication;
import com.landavik.sdk.a.ZMGameProxy;
import com.landavik.sdk.bean.LandaVikGameRoleDetails;
import com.landavik.sdk.bean.LandaVikPayDetails;
import com.landavik.sdk.server.LandaVikFloatViewService;
import com.landavik.sdk.ui.LandaVikGameSdkBaseActivity;
import com.landavik.sdk.ui.LandaVikSplashActivity;
import com.landavik.sdk.utils.LandaVikFileUtils;
import com.landavik.sdk.utils.LandaVikParamsUtils;
import com.quicksdk.Payment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class ZMGameProxyTest extends SdkTestSupport {

    /**
     * Searches every message ShadowLog has captured for the substring. The log keeps earlier
     * entries within a test, so callers clear it first when an old match would give a false pass.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initReadsTheGameSettingsAndThePhoneNumber() {
        // No init call is made in this test, so these values must already be in place from the
        // shared setup that runs before each test.
        assertEquals("13800000000", ZMGameProxy.tel);
        assertEquals("channel7", LandaVikApp.CHDCHANNEL);
        assertEquals("1001", LandaVikApp.CHDAPPID);
        assertEquals("7", LandaVikApp.CHDGID);
        assertEquals("secret", LandaVikApp.APPSIGN);
        // cd_uid only has to exist here; its userid entry is checked after login.
        assertNotNull(ZMGameProxy.cd_uid);
    }

    @Test
    public void signSortsTheKeysAndAppendsTheAppSign() {
        HashMap<String, String> params = new HashMap<>();
        params.put("c", "3");
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("44d18b899e05f82c1cc4ce22bf5df09b", LandaVikParamsUtils.getSign(params));
    }

    @Test
    public void channelInitRunsWhenPermittedAndAsksOtherwise() {
        // idle drains the main looper, where the stub Sdk.init posts the channel's init answer, so
        // the success text can only appear after it.
        idle();
        assertTrue(logged("初始化成功"));

        // With READ_PHONE_STATE denied, landaVikOnCreate on a fresh activity asks for permissions
        // with request code 1 instead of initialising.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ZMGameProxy.instance().landaVikOnCreate(other);
        assertEquals(1, shadowOf(other).getLastRequestedPermission().requestCode);

        ShadowLog.clear();
        int granted = PackageManager.PERMISSION_GRANTED;
        // An empty permission-name array is passed, so the outcome must depend on the two granted
        // results alone.
        ZMGameProxy.instance().onRequestPermissionsResult(1, new String[0], new int[]{granted, granted});
        idle();
        assertTrue(logged("初始化成功"));

        // The static login listener is set so that the refusal path has a listener to report
        // exitGame to.
        LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener = recorder;
        // A partial denial and an empty result array are both treated as a refusal. Each must
        // toast the retry text, report exactly one exitGame and skip init. The log and the events
        // are cleared on each pass so that each case stands on its own.
        for (int[] refused : new int[][]{{granted, PackageManager.PERMISSION_DENIED}, {}}) {
            ShadowLog.clear();
            events.clear();
            ZMGameProxy.instance().onRequestPermissionsResult(1, new String[0], refused);
            idle();
            assertEquals("请开启相关权限后重试...", ShadowToast.getTextOfLatestToast());
            assertEquals("[exitGame]", events.toString());
            assertFalse(logged("初始化成功"));
        }
    }

    @Test
    public void loginStoresTheUserAndReportsTheLogin() throws Exception {
        login();
        // The login URL is matched in full. The user sent is a guest account, and the request
        // carries a sign.
        HttpUrl loginRequest = takeRequest("https://api.gamesvc.example/OtherUser/GetLoginInfo");
        assertTrue(loginRequest.queryParameter("appuser").startsWith("guest"));
        assertNotNull(loginRequest.queryParameter("sign"));
        assertEquals("u100", ZMGameProxy.cd_uid.getString("userid", ""));
        assertEquals("key100", LandaVikFileUtils.readFile(app, "zanmeikey"));
        assertEquals("alice", LandaVikFileUtils.readFile(app, "username "));
        // After login, a Game/Info event of type 5 carries the new user id u100.
        HttpUrl loginEvent = takeRequest("Game/Info");
        assertEquals("5", loginEvent.queryParameter("type"));
        assertEquals("u100", loginEvent.queryParameter("uid"));
    }

    @Test
    public void loginRefusedByTheServerShowsItsMessage() {
        // A non-success status (3 here) must surface the server's msg as a toast and record no
        // callback event.
        answer("GetLoginInfo", "{\"status\":3,\"msg\":\"token expired\"}");
        ZMGameProxy.instance().login(game, null, recorder);
        // The toast follows a background HTTP call, so one idle may not be enough. The looper is
        // drained repeatedly for up to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("token expired", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void loginFailsOnANetworkErrorAndOnABodyThatDoesNotConvert() {
        // DISCONNECT_AT_START drops the connection before any answer. The second round returns a
        // 200 with an HTML body that the login callback cannot convert. Both cases must end in
        // loginError.
        answers.put("GetLoginInfo", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ZMGameProxy.instance().login(game, null, recorder);
        await("loginError");

        events.clear();
        answer("GetLoginInfo", "<html>busy</html>");
        ZMGameProxy.instance().login(game, null, recorder);
        await("loginError");
    }

    @Test
    public void switchingAccountLogsOutAndLogsTheNewGuestIn() {
        login();
        events.clear();
        // Logging in again while a user is signed in must first record logout, then loginSucced
        // for the same name.
        ZMGameProxy.instance().login(game, null, recorder);
        await("loginSucced alice");
        assertEquals("logout", events.get(0));

        // Switching account must end with a logout event.
        ZMGameProxy.instance().zmSwichAccount(game);
        assertEquals("logout", events.get(events.size() - 1));
    }

    @Test
    public void payCreatesTheOrderAndHandsItToTheChannel() throws Exception {
        login();
        // The code field carries the channel's payment values as key=value pairs joined by &.
        answer("Order/Create", "{\"status\":0,\"msg\":\"ok\",\"data\":{\"order_id\":\"o1\","
                + "\"code\":\"sign=s1&notifyUrl=http://notify.example/n&accountId=a1\"}}");
        LandaVikPayDetails details = new LandaVikPayDetails();
        details.activity = game;
        details.productId = "p1";
        details.num = 2;
        // The amount is given in the smallest unit. 650 is logged to the channel as 6.5, but it is
        // sent to the server unchanged as 650.
        details.amount = 650;
        details.roleLevel = "3";
        ZMGameProxy.instance().landaVikPay(details);
        // The stub Payment answers unpaid unless answerPaid(true) was called, so this first
        // attempt ends in payError.
        await("payError");
        assertTrue(logged("count=2, amount=6.5,"));
        // The URL is matched exactly as the proxy builds it, including the double slash.
        HttpUrl order = takeRequest("https://api.gamesvc.example//Order/Create");
        assertEquals("650", order.queryParameter("amount"));
        assertEquals("10", order.queryParameter("paytype"));
        // The key stored at login (key100) travels as a user entry inside the Cookie parameter.
        assertTrue(order.queryParameter("Cookie").contains("user=key100"));

        Payment.getInstance().answerPaid(true);
        try {
            ZMGameProxy.instance().landaVikPay(details);
            await("paySucced");
        } finally {
            // Payment is a process-wide singleton. Resetting the flag in finally keeps a true
            // value from making later pay tests succeed.
            Payment.getInstance().answerPaid(false);
        }
    }

    @Test
    public void orderRefusedOrUnreachableReachesThePayListener() {
        LandaVikPayDetails details = new LandaVikPayDetails();
        details.activity = game;
        // A refusing status and a dropped connection must both reach payError.
        for (MockResponse failure : new MockResponse[]{new MockResponse().setBody("{\"status\":1,\"msg\":\"no stock\"}"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)}) {
            events.clear();
            answers.put("Order/Create", failure);
            ZMGameProxy.instance().landaVikPay(details);
            await("payError");
        }
        // The absence of this text shows that no order was handed on to the channel's Payment.pay,
        // which logs each order it gets.
        assertFalse(logged("pay OrderInfo"));
    }

    @Test
    public void roleIsSentAndIsNewOnlyAtLevelZero() throws Exception {
        // This test does not log in, so the expected uid is empty. The expected sign is recomputed
        // from the same six fields in a TreeMap, whose keys are sorted.
        ZMGameProxy.instance().creatGameRole(new LandaVikGameRoleDetails("r1", "hero", "0", "z1", "zone one"));
        HttpUrl role = takeRequest("Game/Role");
        assertEquals("hero", role.queryParameter("RoleName"));
        assertEquals(LandaVikParamsUtils.getSign(new TreeMap<String, String>() {{
            put("uid", "");
            put("roleId", "r1");
            put("RoleName", "hero");
            put("roleLevel", "0");
            put("zoneId", "z1");
            put("zoneName", "zone one");
        }}), role.queryParameter("sign"));
        // Level "0" is reported as a new role.
        assertTrue(logged("role=r1 hero, level=0") && logged("new=true"));

        ShadowLog.clear();
        // With level 12, the same role is logged as new=false.
        ZMGameProxy.instance().creatGameRole(new LandaVikGameRoleDetails("r1", "hero", "12", "z1", "zone one"));
        assertTrue(logged("level=12") && logged("new=false"));
    }

    @Test
    public void gameEventsReachTheServer() throws Exception {
        // activationGame sends type 1. cpCall passes its number through as the type, here 7.
        ZMGameProxy.instance().activationGame(game, false);
        assertEquals("1", takeRequest("https://api.gamesdk.example//Game/Info").queryParameter("type"));
        ZMGameProxy.instance().cpCall("", 7);
        assertEquals("7", takeRequest("Game/Info").queryParameter("type"));
    }

    @Test
    public void exitDialogConfirmsAndExitsTheGame() {
        LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener = recorder;
        // The stub QuickSDK reports no exit screen of its own, and the proxy's dialog titled 退出 is
        // expected. Confirming it reports exitGame to the static login listener.
        ZMGameProxy.instance().landavikExitGame(game, recorder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(events.contains("exitGame"));
    }

    @Test
    public void orientationIsSharedByTheProxyAndTheBaseScreen() {
        // isPortrait is a static field on the base activity, so a later call from any base screen
        // overwrites the value the proxy set. The test checks both the flag and each activity's
        // requested orientation.
        ZMGameProxy.instance().setScreebDirection(game, true);
        assertTrue(LandaVikGameSdkBaseActivity.isPortrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

        LandaVikGameSdkBaseActivity page = Robolectric.buildActivity(LandaVikGameSdkBaseActivity.class).setup().get();
        page.setScreebDirection(page, false);
        assertFalse(LandaVikGameSdkBaseActivity.isPortrait);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void lifecycleIsHandedToTheChannel() {
        ZMGameProxy proxy = ZMGameProxy.instance();
        // Each proxy lifecycle call must reach the matching Sdk method, which the stub only logs.
        // The loop looks for each method name in the log, and uses the name as the failure
        // message.
        proxy.landaVikStart(game);
        proxy.landaVikRestart(game);
        proxy.landaVikResume(game);
        proxy.landaVikPause(game);
        proxy.landaVikStop(game);
        proxy.landaVikDestroy(game);
        proxy.landaVikOnActivitResult(9, Activity.RESULT_OK, null);
        // The intent's toString starts with "Intent { act=", which is why the expected text for
        // onNewIntent includes that prefix.
        proxy.onNewIntent(new Intent("game.NEW_INTENT"));
        for (String call : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onActivityResult 9", "onNewIntent Intent { act=game.NEW_INTENT"}) {
            assertTrue(call, logged(call));
        }
    }

    @Test
    public void splashClosesWhenItStopsAndTheApplicationIsTheSdks() {
        // The stub splash posts onSplashStop right after onCreate, so one idle is enough for the
        // splash to be finishing.
        LandaVikSplashActivity splash = Robolectric.buildActivity(LandaVikSplashActivity.class).setup().get();
        idle();
        assertTrue(splash.isFinishing());
        assertTrue(app instanceof LandaVikSDKApplication);
    }

    @Test
    public void hoverBitmapIsFetchedOverHttp() throws Exception {
        // The bytes of a bundled drawable are served so that decoding can be checked by the
        // image's 48-pixel width.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/landavik_levitate_bt_left.png").toPath());
        answers.put("hover.png", new MockResponse().setBody(new Buffer().write(png)));
        Bitmap bitmap = LandaVikFloatViewService.getHttpBitmap("http://img.gamesdk.example/hover.png");
        assertEquals(48, bitmap.getWidth());
        // A URL without a scheme is expected to give null rather than a bitmap.
        assertNull(LandaVikFloatViewService.getHttpBitmap("img.gamesdk.example/hover.png"));
    }
}
