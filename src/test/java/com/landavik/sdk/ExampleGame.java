/*
 * Plays the SDK the way a game does, step by step: splash, manifest meta-data and permissions,
 * init and onCreate, login, role creation, payment, the hover button and the exit dialog. Each SDK
 * answer goes through say, which prints it and keeps it in last, and waitFor runs the main looper
 * until an answer with the expected prefix arrives. All HTTPS traffic is sent through a proxy on
 * the local port, with a trust store file that must already exist under target.
 */
package com.landavik.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.landavik.sdk.a.ZMGameProxy;
import com.landavik.sdk.bean.LandaVikGameRoleDetails;
import com.landavik.sdk.bean.LandaVikPayDetails;
import com.landavik.sdk.bean.LandaVikUserInfo;
import com.landavik.sdk.callback.LandaVikLoginCallBackListener;
import com.landavik.sdk.callback.LandaVikPayCallbackListener;
import com.landavik.sdk.model.ZMGameConfig;
import com.landavik.sdk.ui.LandaVikGameSdkBaseActivity;
import com.landavik.sdk.ui.LandaVikSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A short game that plays the SDK against the servers' stand-in (stubs/server/SdkServerStub.java), started
 * first on the port given as -Dserver.port (8089 by default). It prints what the SDK answers and asserts
 * nothing; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Volatile so that waitFor's loop sees a line written by a callback on any thread.
     */
    private volatile String last = "";

    private void say(String line) {
        System.out.println("GAME: " + line);
        last = line;
    }

    /** Runs the game's main looper until the SDK's answer starts with the prefix, 10 s at the most. */
    private void waitFor(String prefix) throws InterruptedException {
        // Runs at most 1000 rounds with a 10 ms sleep each, about 10 s. On timeout it returns
        // without failing and the game goes on. The prefix "login" accepts both loginSucced and
        // loginError, and "pay" accepts all three pay results.
        for (int i = 0; i < 1000 && !last.startsWith(prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void play() throws Exception {
        // Routes android.util.Log, and so ALog's lines, to standard output.
        ShadowLog.stream = System.out;
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The proxy port comes from -Dserver.port when given, otherwise 8089.
        System.setProperty("https.proxyPort", System.getProperty("server.port", "8089"));
        // The JVM's default SSL setup trusts the certificates in this file, so the proxy's TLS
        // handshake succeeds.
        System.setProperty("javax.net.ssl.trustStore", "target/sdk-server.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        // setup runs create, start and resume; idling the looper then lets the splash page finish
        // itself, and the next line prints whether it did.
        LandaVikSplashActivity splash = Robolectric.buildActivity(LandaVikSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        say("splash closed: " + splash.isFinishing());

        // The game's manifest meta-data and the permissions its user grants.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("CD_CHANNEL", "example");
        metaData.putString("QUICK_PRODUCT_CODE", "example-code");
        metaData.putString("QUICK_PRODUCT_KEY", "example-key");
        // Set before init and onCreate so that getMainChannel reads these keys from the package's
        // applicationInfo.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A plain Activity acts as the game's screen; landaVikOnCreate receives it right after
        // init, as SdkTestSupport does too.
        ZMGameProxy.init(app, new ZMGameConfig("1001", "7", "example-sign"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZMGameProxy.instance().landaVikOnCreate(game);

        LandaVikLoginCallBackListener loginListener = new LandaVikLoginCallBackListener() {
            @Override
            public void loginSucced(LandaVikUserInfo userInfo) {
                say("loginSucced " + userInfo);
            }

            @Override
            public void loginError(Exception e) {
                say("loginError " + e);
            }

            @Override
            public void logout() {
                say("logout");
            }

            @Override
            public void exitGame() {
                say("exitGame");
            }
        };
        // The game passes null extras; waitFor then blocks for the first answer starting with
        // login.
        ZMGameProxy.instance().login(game, null, loginListener);
        waitFor("login");

        // Level "0" marks this as a newly created role.
        ZMGameProxy.instance().creatGameRole(new LandaVikGameRoleDetails("r1", "hero", "0", "1", "zone one"));
        // Installed before landaVikPay so the result of that payment reaches this listener through
        // the static field.
        LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener = new LandaVikPayCallbackListener() {
            @Override
            public void paySucced() {
                say("paySucced");
            }

            @Override
            public void payError(String msg) {
                say("payError " + msg);
            }

            @Override
            public void payCancel() {
                say("payCancel");
            }
        };
        // productDesc, zoneName and callBackInfo are left null; amount 600 is in fen.
        LandaVikPayDetails pay = new LandaVikPayDetails();
        pay.activity = game;
        pay.productName = "60 gems";
        pay.productId = "gems60";
        pay.num = 1;
        pay.amount = 600;
        pay.zoneId = "1";
        pay.roleId = "r1";
        pay.roleName = "hero";
        pay.roleLevel = "0";
        ZMGameProxy.instance().landaVikPay(pay);
        waitFor("pay");

        ZMGameProxy.instance().showHoverButton(game, true, loginListener);
        // peekNextStartedService prints the started service's intent without removing it from the
        // queue.
        say("hover button service started: " + shadowOf(app).peekNextStartedService());

        ZMGameProxy.instance().landavikExitGame(game, loginListener);
        // Takes the exit dialog the SDK just opened and presses its positive button, then waits
        // for exitGame.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("exitGame");
    }
}
