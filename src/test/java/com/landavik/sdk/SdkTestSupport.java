/*
 * Joins a game to the SDK before each test and undoes it afterwards. It sets meta-data,
 * permissions and a phone number, calls ZMGameProxy.init and landaVikOnCreate, and installs a
 * Recorder that turns each callback into a string in events. A MockWebServer acts as the JVM's
 * HTTP and HTTPS proxy; it answers CONNECT by switching that socket to TLS with a certificate the
 * JVM trusts, then answers each tunnelled request from the answers map. The helpers answer, login,
 * await and takeRequest let tests set replies, wait for callbacks and read the form fields that
 * were sent.
 */
package com.landavik.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.landavik.sdk.a.ZMGameProxy;
import com.landavik.sdk.bean.LandaVikUserInfo;
import com.landavik.sdk.callback.LandaVikLoginCallBackListener;
import com.landavik.sdk.callback.LandaVikPayCallbackListener;
import com.landavik.sdk.model.ZMGameConfig;
import com.landavik.sdk.ui.LandaVikGameSdkBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * A game as it joins the SDK: its meta-data, permissions, ZMGameProxy.init and landaVikOnCreate on its
 * activity. The SDK's servers are answered by a MockWebServer used as the JVM's HTTPS proxy; a route's answer
 * is the one put under a part of its URL, else status 0.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

    /**
     * A full successful login; tests build variants with replace, as in replace("alice", "bob").
     */
    protected static final String LOGIN_OK = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"u100\","
            + "\"username\":\"alice\",\"signkey\":\"key100\",\"v_age\":\"20\",\"v_realname\":\"1\",\"isvalid\":\"1\","
            + "\"istel\":1,\"isaccount\":1,\"paytype\":[{\"name\":\"alipay\"},{\"name\":\"wechat\"}]}}";

    /** The servers' certificate, in the JVM's trust store. */
    private static final HandshakeCertificates SERVER_CERTIFICATE = trustedCertificate();

    /**
     * A new server, answer map and event list for each test instance.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the server's threads read it while the test thread writes it.
     */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so callbacks can add events while await reads the list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected final Recorder recorder = new Recorder();
    protected Application app;
    protected Activity game;

    @Before
    public void startGame() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The proxy's CONNECT gets the peek answer; every later request arrives inside the
                // TLS tunnel.
                if (request.getMethod().equals("CONNECT")) {
                    return peek();
                }
                // The first key found in the request line wins. ConcurrentHashMap has no fixed
                // iteration order, so keys that overlap choose unpredictably.
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    if (request.getRequestLine().contains(answer.getKey())) {
                        return answer.getValue();
                    }
                }
                // Any route without an answer gets status 0 and "ok".
                return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
            }

            @Override
            public MockResponse peek() {
                // Answers the CONNECT and then upgrades the same socket to TLS, which makes the
                // server the end of the client's tunnel.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        // true marks the server as a tunnelling proxy, so CONNECT is handled as above.
        server.useHttps(SERVER_CERTIFICATE.sslSocketFactory(), true);
        // Restricts the server to HTTP/1.1.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.start();
        // Both plain and TLS traffic from the JVM go to this server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // Default channel login answer, which makes login() end with alice.
        answer("GetLoginInfo", LOGIN_OK);

        app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("CD_CHANNEL", "channel7");
        metaData.putString("QUICK_PRODUCT_CODE", "code123");
        metaData.putString("QUICK_PRODUCT_KEY", "key456");
        // Installed before init and onCreate so that SDK reads of the manifest meta-data see these
        // keys.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the device a phone number, read through the TelephonyManager shadow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800000000");

        ZMGameProxy.init(app, new ZMGameConfig("1001", "7", "secret"));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZMGameProxy.instance().landaVikOnCreate(game);
        // Recorder receives payment results through the SDK's static listener field.
        LandaVikGameSdkBaseActivity.mLandaVikPayCallbackListener = recorder;
    }

    @After
    public void stopGame() throws Exception {
        // The static listener field is shared by all tests, so it is cleared here; the account
        // switch then runs with no listener set.
        LandaVikGameSdkBaseActivity.mLandaVikLoginCallBackListener = null;
        ZMGameProxy.instance().zmSwichAccount(game);
        // Clears the proxy properties so a later test class does not send traffic to a server that
        // has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
    }

    private static HandshakeCertificates trustedCertificate() {
        // A certificate for the two host names the SDK calls, so hostname checks pass inside the
        // tunnel.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("api.gamesvc.example")
                .addSubjectAlternativeName("api.gamesdk.example")
                .build();
        try {
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            trustStore.load(null, null);
            trustStore.setCertificateEntry("servers", certificate.certificate());
            // The trust store goes into a temporary file that is deleted when the JVM exits.
            File file = File.createTempFile("servers", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trustStore.store(out, "changeit".toCharArray());
            }
            // The JVM reads these properties when its default SSL context is first created, which
            // is why this runs in a static initializer.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The same certificate, with its private key, serves the server side of the handshake.
        return new HandshakeCertificates.Builder().heldCertificate(certificate).build();
    }

    protected void answer(String route, String json) {
        // Replaces any earlier answer for the same key, and the same response is reused for every
        // matching request.
        answers.put(route, new MockResponse().setBody(json));
    }

    /** Signs in through the channel as a game does, and waits for the SDK's answer. */
    protected void login() {
        // Uses null extras and the recorder, then waits up to 10 s for loginSucced alice.
        ZMGameProxy.instance().login(game, null, recorder);
        await("loginSucced alice");
    }

    protected void idle() {
        // Runs the main looper's tasks that are due now; it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the event has arrived. */
    protected void await(String event) {
        long end = System.currentTimeMillis() + 10000;
        // Yields between rounds so work on other threads can post its results.
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        // On timeout, the failure message lists the events that did arrive.
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    /** The next request that reached the servers over TLS whose URL names the route, as its form fields. */
    protected HttpUrl takeRequest(String route) throws InterruptedException {
        RecordedRequest request;
        do {
            // Each wait is at most 10 s, and a timeout fails the test through the assert.
            request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue("no request to " + route, request != null);
        } while (request.getTlsVersion() == null
                || !("https://" + request.getHeader("Host") + request.getPath()).contains(route));
        // The form body becomes a query string on a dummy URL, so queryParameter reads fields: a
        // body of phone=13900000000&code=1234 gives queryParameter("phone") = "13900000000". The
        // Cookie header is added as one more parameter.
        return HttpUrl.parse("http://form/?" + request.getBody().readUtf8()).newBuilder()
                .addQueryParameter("Cookie", request.getHeader("Cookie")).build();
    }

    /**
     * Turns each login and payment callback into an event string; only loginSucced keeps data, the
     * username, as in "loginSucced alice".
     */
    protected class Recorder implements LandaVikLoginCallBackListener, LandaVikPayCallbackListener {
        @Override
        public void loginSucced(LandaVikUserInfo userInfo) {
            events.add("loginSucced " + userInfo.username);
        }

        @Override
        public void loginError(Exception e) {
            events.add("loginError");
        }

        @Override
        public void logout() {
            events.add("logout");
        }

        @Override
        public void exitGame() {
            events.add("exitGame");
        }

        @Override
        public void paySucced() {
            events.add("paySucced");
        }

        @Override
        public void payError(String msg) {
            // The message is dropped, so tests can only see that a payError happened.
            events.add("payError");
        }

        @Override
        public void payCancel() {
            events.add("payCancel");
        }
    }
}
