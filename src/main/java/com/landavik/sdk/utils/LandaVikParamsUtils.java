/*
 * Builds the signature for a request's form fields. The result depends only on which fields there
 * are and on APPSIGN, never on the order of the caller's map.
 */
package com.landavik.sdk.utils;

import com.landavik.sdk.a.LandaVikApp;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名
 */
public class LandaVikParamsUtils {

    /**
     * 参数按 key 升序拼成 key=value&key=value, 再接上 APPSIGN, 取 MD5 (小写十六进制)
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy fixes the key order for any map type. For example, {phone=139,
        // code=1234} becomes code=1234&phone=139 before APPSIGN is appended. A null value is
        // written as the text null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(LandaVikApp.APPSIGN);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            // %032x restores the leading zeros that BigInteger drops, so a digest that starts with
            // 0x0a still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform is required to provide both MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
