// Stand-in for OkGo (not served by any registry): a small working replacement on okhttp3 with the members
// this SDK calls.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.PostRequest;

import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final Context context;
    private OkHttpClient client = new OkHttpClient();
    private CookieJarImpl cookieJar;
    private int retryCount;
    private Logger logger;
    private Level logLevel;

    private OkGo(Context context) {
        this.context = context;
    }

    public static void init(Application app) {
        instance = new OkGo(app);
    }

    public static OkGo getInstance() {
        return instance;
    }

    /** The type argument is the one of the callback given to execute. */
    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkGo debug(String tag, Level level, boolean isPrintException) {
        logger = isPrintException ? Logger.getLogger(tag) : null;
        logLevel = level;
        return this;
    }

    /** Nothing is cached: NO_CACHE is the only mode. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** A call that fails to connect or read is tried again up to retryCount times. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkGo setCookieStore(CookieStore cookieStore) {
        cookieJar = new CookieJarImpl(cookieStore);
        client = client.newBuilder().cookieJar(cookieJar).build();
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void log(String message) {
        if (logger != null) {
            logger.log(logLevel, message);
        }
    }
}
