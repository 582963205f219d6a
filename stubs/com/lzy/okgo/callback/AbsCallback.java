// Stand-in for OkGo's callback base (OkGo is not served by any registry): the members this SDK calls.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Called on the main thread: onBefore, then onSuccess or onError, then onAfter. convertSuccess runs off the
 * main thread on a 2xx response.
 */
public abstract class AbsCallback<T> {

    public void onBefore() {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** @param response null when no response arrived */
    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter() {
    }
}
