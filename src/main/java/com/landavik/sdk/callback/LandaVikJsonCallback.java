/*
 * Turns an OkGo response body into T with Gson, reading T from the generic superclass of the
 * subclass itself.
 */
package com.landavik.sdk.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把返回的 json 转成 T, T 是匿名子类给出的类型参数
 */
public abstract class LandaVikJsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // Needs a subclass that names a concrete type directly, such as an anonymous new
        // LandaVikJsonCallback<LandaVikLoginResponseLandaVik>(){}; a raw subclass fails the
        // ParameterizedType cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T result = new Gson().fromJson(response.body().string(), type);
        // Gson returns null for an empty body, so an empty reply becomes an exception here rather
        // than a null result.
        if (result == null) {
            throw new IllegalStateException("empty response body");
        }
        return result;
    }
}
