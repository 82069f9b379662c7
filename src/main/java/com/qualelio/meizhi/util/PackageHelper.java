/*
 * Reads installed packages through PackageManager, keeps those without the system flag, and builds
 * lookups on that list: filtering by package names and checking a single name. It also reads this
 * app's version code and starts the installer for an APK path. Each lookup calls
 * getNonSystemPackages again, so results match the install state at call time, and system apps
 * never match.
 */
package com.qualelio.meizhi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PackageHelper {

    /**
     * 静态方法：返回所有非系统应用的集合
     *
     * @param context
     * @return 应用程序信息的集合
     */
    @SuppressWarnings("rawtypes")
    public static List getNonSystemPackages(Context context) {
        PackageInfo info;
        List nonSysList = new ArrayList();
        final PackageManager packageMgr = context.getPackageManager();
        List packages = packageMgr
                .getInstalledPackages(0);
        // FLAG_SYSTEM is a single bit, so the masked value is 0 for any app without it, and those
        // are the apps kept.
        for (int i = 0; i < packages.size(); i++) {
            info = (PackageInfo) packages.get(i);

            // 排除系统应用程序
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // 加入到程序集合中
                nonSysList.add(info);
            }
        }

        return nonSysList;
    }

    /**
     * 根据提供的包名过滤出所需要的应用
     *
     * @param context
     * @param pkgNames : 包名字符串集合
     * @return 过滤后的应用信息集合
     */
    @SuppressWarnings("rawtypes")
    public static List filterPackages(Context context, List pkgNames) {
        // Apps form the outer loop, so the result follows installed-list order; a name listed
        // twice adds the same app twice.
        List nonSysPackages = getNonSystemPackages(context);
        List filteredPackages = new ArrayList();
        for (int i = 0; i < nonSysPackages.size(); i++) {
            PackageInfo info = (PackageInfo) nonSysPackages.get(i);
            for (int j = 0; j < pkgNames.size(); j++) {
                if (((String) pkgNames.get(j)).equals(info.applicationInfo.packageName)) {
                    filteredPackages.add(info);
                }
            }
        }

        return filteredPackages;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean installed = false;
        List nonSysPackages = getNonSystemPackages(context);
        // Scans the whole list without stopping at a match; a system app with this name gives
        // false.
        for (int i = 0; i < nonSysPackages.size(); i++) {
            PackageInfo info = (PackageInfo) nonSysPackages.get(i);
            if (pkgName.equals(info.applicationInfo.packageName))
                installed = true;
        }
        return installed;
    }

    public static String getVersionCode(Context context) {
        String versionCode = null;
        try {
            // This app's own versionCode as a decimal string; null only if its own package can't
            // be found.
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 安装文件
     *
     * @param path ：文件路径
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent();
        File file = new File(path);

        try {
            // Sets mode 644 (owner write, everyone read) on the file; the process is started but
            // not waited for.
            String[] command = {"chmod", "644", path};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            Log.e("", e.toString());
            e.printStackTrace();
        }
        Log.e("", "fl--" + file.getName() + "-dd---" + file.getAbsolutePath() + "-pa-" + file.getPath());
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type asks the system to open the APK with an
        // installer.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
