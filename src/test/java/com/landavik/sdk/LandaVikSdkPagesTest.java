/*
 * Tests the SDK's own pages on top of SdkTestSupport: phone registration, the float view service
 * started after login, and the user center. Requests go to the MockWebServer; activities and
 * services are built by Robolectric from the intents the SDK starts, then driven through clicks,
 * touches and looper time.
 */
package com.landavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landavik.sdk.a.ZMGameProxy;
import com.landavik.sdk.server.LandaVikFloatViewService;
import com.landavik.sdk.ui.LandaVikPhoneRegisterActivity;
import com.landavik.sdk.ui.LandaVikUserCenterActivity;
import com.landavik.sdk.utils.LandaVikResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * Each test begins with the game joined and the default login answer set.
 */
public class LandaVikSdkPagesTest extends SdkTestSupport {

    /**
     * The register page opened last, shared by the helpers and the test bodies.
     */
    private LandaVikPhoneRegisterActivity page;

    /**
     * Looks views up by resource name; the result type is inferred from the caller, so asking for
     * the wrong type throws ClassCastException.
     */
    private <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(LandaVikResourceUtils.getId(app, name));
    }

    private LandaVikPhoneRegisterActivity openRegisterPage() {
        // setup runs the page through create, start and resume. The phone field is then filled so
        // that both buttons get past the empty-phone check.
        page = Robolectric.buildActivity(LandaVikPhoneRegisterActivity.class).setup().get();
        ((EditText) view(page, "et_landavik_phone")).setText("13900000000");
        return page;
    }

    /** A login from the register page, then the float service that it starts, created as Android would. */
    private View loginFromPageAndShowFloat() {
        // First signs in through the channel as alice, then changes the CheckCode answer so a
        // login from the page yields bob. This tells the two logins apart.
        login();
        answer("CheckCode", LOGIN_OK.replace("alice", "bob"));
        openRegisterPage();
        ((EditText) view(page, "et_landavik_code")).setText("1234");
        ((Button) view(page, "bt_landavik_register")).performClick();
        await("loginSucced bob");
        // The page finishes together with the other cached SDK pages once login succeeds.
        assertTrue(page.isFinishing());

        // Login starts the float service, and it is created from that exact intent; the static
        // mFloatLayout then holds its view.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LandaVikFloatViewService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LandaVikFloatViewService.class, started).create();
        return LandaVikFloatViewService.mFloatLayout;
    }

    @Test
    public void pageLoginShowsTheFloatWithItsButtonsDrawn() {
        View floatLayout = loginFromPageAndShowFloat();
        WindowManager windowManager = (WindowManager) app.getSystemService(Service.WINDOW_SERVICE);
        // The float must have been added to the window, and both side buttons must have a
        // background.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(floatLayout));
        assertNotNull(floatLayout.findViewById(LandaVikResourceUtils.getId(app, "alert_window_imagebtn_left")).getBackground());
        assertNotNull(floatLayout.findViewById(LandaVikResourceUtils.getId(app, "alert_window_imagebtn_right")).getBackground());
    }

    @Test
    public void tapOnTheFloatOpensTheUserCenterAndHalfHidesTheFloat() throws Exception {
        View floatLayout = loginFromPageAndShowFloat();
        View floatButton = floatLayout.findViewById(LandaVikResourceUtils.getId(app, "ll_alert_window_imagebtn"));
        long now = SystemClock.uptimeMillis();
        // Down and up arrive at the same point 50 ms apart, with no move between, so this counts
        // as a tap rather than a drag.
        floatButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(View.GONE, floatLayout.getVisibility());

        // The tap must have opened the user center, which is then built from that intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LandaVikUserCenterActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<LandaVikUserCenterActivity> center =
                Robolectric.buildActivity(LandaVikUserCenterActivity.class, opened).setup();
        // The name shown is the one saved by the page login.
        assertEquals("bob", ((TextView) view(center.get(), "tv_landavik_username")).getText().toString());
        // Destroying the center brings the float back, through its onDestroy.
        center.pause().stop().destroy();
        assertEquals(View.VISIBLE, floatLayout.getVisibility());

        // Waits 2.3 s of real time and then runs due tasks, after which the left button is
        // expected to be hidden.
        Thread.sleep(2300);
        idle();
        assertEquals(View.GONE, floatLayout.findViewById(LandaVikResourceUtils.getId(app, "alert_window_imagebtn_left")).getVisibility());
    }

    @Test
    public void showUserCenterOpensTheUserCenter() {
        ZMGameProxy.instance().showUserCenter(game);
        assertEquals(LandaVikUserCenterActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void status105OpensTheRegisterPage() {
        // Status 105 from CheckCode is expected to open the register page again; the loop polls
        // for up to 10 s for a started activity.
        answer("CheckCode", "{\"status\":105,\"msg\":\"not registered\"}");
        openRegisterPage();
        ((EditText) view(page, "et_landavik_code")).setText("1234");
        ((Button) view(page, "bt_landavik_register")).performClick();
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(page).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(LandaVikPhoneRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyPhoneOrCodeSendsNothing() {
        // With both fields empty, each button must show its prompt, and the server must record no
        // request at all, not even a CONNECT.
        openRegisterPage();
        ((EditText) view(page, "et_landavik_phone")).setText("");
        ((Button) view(page, "bt_landavik_send_code")).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((Button) view(page, "bt_landavik_register")).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sentCodeStartsTheCountdownOnTheButton() throws Exception {
        Button send = view(openRegisterPage(), "bt_landavik_send_code");
        send.performClick();
        // The send-code request must carry the typed phone as a form field.
        assertEquals("13900000000", takeRequest("https://api.gamesdk.example/user/sendCode").queryParameter("phone"));
        long end = System.currentTimeMillis() + 10000;
        // The button turns disabled once the reply arrives, so the loop idles until then, for 10 s
        // at most.
        while (send.isEnabled() && System.currentTimeMillis() < end) {
            idle();
        }
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+s"));

        // Moves the looper clock 61 s ahead so the countdown ends; the button gets back its layout
        // label and can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }
}
