/*
 * Reads a manifest meta-data value as text, and saves or loads a UTF-8 string in a file private to
 * the app. Failures are logged or returned as "" or null rather than thrown.
 */
package com.landavik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 渠道号读取, 以及应用私有文件的读写
 */
public class LandaVikFileUtils {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data, 没有时返回 ""
     */
    public static String getMainChannel(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A null Bundle or a missing key gives "", and a value that is not a string is turned
            // into text, so an integer 7 reads as "7".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void writeFile(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces any earlier content, and try-with-resources closes the stream on
        // every path.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            ALog.e("writeFile " + fileName + ": " + e);
        }
    }

    /**
     * @return 文件内容, 文件不存在时返回 null
     */
    public static String readFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies 1 KB at a time until read returns -1, so an empty file gives "" rather than
            // null.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            ALog.e("readFile " + fileName + ": " + e);
            return null;
        }
    }
}
