/*
 * Package and download helpers: this app's version code as a string, the file name after the last
 * '/' of a download URL, and a close for a download's streams and connection that skips null
 * arguments.
 */
package com.qualelio.meizhi.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 与包相关的工具类
 */
public final class PackageUtil {

    public static String getVersionCode(Context context) {
        String versionCode = null;
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 根据apk下载地址获取文件名，即最后一个"/"之后的部分，如地址以"/6.apk"结尾时返回"6.apk"
     *
     * @param downloadUrl : 下载地址
     * @return：截取后的文件名
     */
    public static String getFileName(String downloadUrl) {
        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    }

    /**
     * 关闭下载用的文件流、输入流和连接，为null的跳过
     */
    public static void closeDownload(Closeable in, Closeable out, HttpURLConnection conn) {
        // Output closes before input; an IOException on the first close skips the second, but the
        // connection is still disconnected.
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

}
