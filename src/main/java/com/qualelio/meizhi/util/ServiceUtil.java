/*
 * Lists running services from ActivityManager as LaunchInfo records and uses that list to find or
 * stop one service of this app. getRunningServices wraps each service whose package PackageManager
 * can resolve, with the package name as label, the short class name as name, and an Intent aimed
 * at its component. The other two methods match entries whose name is
 * ".service.HuYanDialogService" and whose label equals this app's package name. The list shows
 * only the services running when it was built.
 */
package com.qualelio.meizhi.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qualelio.meizhi.model.LaunchInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceUtil {

    /**
     * 用于获取手机所在服务列表info
     *
     * @param context : Context对象
     * @return service信息的集合
     */
    public static ArrayList getRunningServices(Context context) {
        // The system returns at most 50 running services, so any beyond that are not seen.
        List runningServices = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(50);
        LogUtil.logError("runServiceList=======", "runServiceList===============" + runningServices.size());
        ArrayList serviceInfoList = new ArrayList();
        for (Iterator iterator = runningServices.iterator(); iterator.hasNext(); ) {
            ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) iterator.next();
            int pid = runningServiceInfo.pid; //service所在的进程id
            int uid = runningServiceInfo.uid; //生成service所在进程的uid
            String processName = runningServiceInfo.process; //service所在进程名称
            LogUtil.logError("processName", processName);
            long activeSince = runningServiceInfo.activeSince; //service启动的时间值
            int clientCount = runningServiceInfo.clientCount; //客户端绑定数目 如0,1,2
            /**service的组件信息：
             * mPackage是com.test.service，而className 是.TestService
             */
            ComponentName componentName = runningServiceInfo.service;
            // getShortClassName drops the package prefix when the class sits inside its own
            // package: class com.x.service.Foo in package com.x gives ".service.Foo", the form the
            // matchers below compare against.
            String serviceName = componentName.getShortClassName();
            LogUtil.logError("serviceName", serviceName);
            String packageName = componentName.getPackageName();
            LogUtil.logError("StopServiceUtils", "所在进程id :" + pid + " 所在进程名：" + processName
                    + " 所在进程uid:" + uid + "\n service启动的时间值：" + activeSince
                    + " 客户端绑定数目:" + clientCount + "\n该service的组件信息:" + serviceName
                    + " and " + packageName);
            PackageManager packageManager = context.getPackageManager();
            try {
                // Only an existence check: an unresolvable package throws NameNotFoundException
                // and that service is left out.
                packageManager.getApplicationInfo(packageName, 0);
                LaunchInfo serviceInfo = new LaunchInfo();
                // The label holds the package name, not a display label; both matchers compare it
                // with getPackageName.
                serviceInfo.setLabel(packageName);
                serviceInfo.setName(serviceName);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                serviceInfo.setIntent(intent);
                serviceInfoList.add(serviceInfo);
                LogUtil.logError("serviceInfoList", "添加到集合 ");
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("--------------------- error -------------");
                e.printStackTrace();
            }
        }

        return serviceInfoList;
    }

    /**
     * 停止本应用的HuYanDialogService
     *
     * @param context        : Context对象
     * @param serviceInfoList：要停止的service所在包的info集合
     */
    public static void stopHuYanService(Context context, ArrayList serviceInfoList) {
        // A null or empty list does nothing; every matching entry is stopped, not only the first.
        if (serviceInfoList != null && serviceInfoList.size() > 0) {
            for (int i = 0; i < serviceInfoList.size(); i++) {
                if (".service.HuYanDialogService".equals(((LaunchInfo) serviceInfoList.get(i)).getName()) && context.getPackageName().equals(((LaunchInfo) serviceInfoList.get(i)).getLabel())) {
                    LogUtil.logError("for into if ", "for into if ");
                    Intent serviceIntent = ((LaunchInfo) serviceInfoList.get(i)).getIntent(); //找到要停止的HuYanDialogService对象
                    // Uses the explicit component Intent built in getRunningServices.
                    context.stopService(serviceIntent);//停止service
                    LogUtil.logError("stopServiceIntent ", "stopServiceIntent");
                }
            }
        }

    }

    /**
     * 判断是否包含本应用的HuYanDialogService
     *
     * @param context        : Context对象
     * @param serviceInfoList：service所在包的info集合
     */
    public static boolean containsHuYanService(Context context, ArrayList serviceInfoList) {
        boolean result = false;
        // Stops at the first match; size() is called directly, so the list must be non-null.
        for (int i = 0; i < serviceInfoList.size(); i++) {
            if (".service.HuYanDialogService".equals(((LaunchInfo) serviceInfoList.get(i)).getName()) && context.getPackageName().equals(((LaunchInfo) serviceInfoList.get(i)).getLabel())) {
                LogUtil.logError("for if true ", "true ");
                result = true;
                break;
            }
        }
        return result;
    }
}
