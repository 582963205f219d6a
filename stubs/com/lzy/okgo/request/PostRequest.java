// Stand-in for OkGo's POST request (OkGo is not served by any registry): a form POST run off the main
// thread, its answer handed to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Unlike OkGo, this stub applies no cache mode and no common headers or params. The request
     * sends only the form fields added through params, and the tag is set on the okhttp request
     * alone.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onBefore();
        okGo.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                Call call = null;
                Response response = null;
                try {
                    for (int tries = 0; ; tries++) {
                        call = okGo.getOkHttpClient().newCall(request);
                        try {
                            response = call.execute();
                            break;
                        } catch (IOException e) {
                            if (tries >= okGo.getRetryCount()) {
                                throw e;
                            }
                        }
                    }
                    okGo.log(request.method() + " " + url + " -> " + response.code());
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.convertSuccess(response);
                    final Call done = call;
                    final Response answer = response;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, done, answer);
                            callback.onAfter();
                        }
                    });
                } catch (final Exception e) {
                    okGo.log(request.method() + " " + url + " failed: " + e);
                    final Call failed = call;
                    final Response answer = response;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(failed, answer, e);
                            callback.onAfter();
                        }
                    });
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }
}
