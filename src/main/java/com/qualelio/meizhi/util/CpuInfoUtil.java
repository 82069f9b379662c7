package com.qualelio.meizhi.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 获取cpu信息的工具类
 */
public final class CpuInfoUtil {

    public static String getCpuInfo() {
        String strCpuInfo = null;
        String strCpuInfo0 = "";
        try {
            Runtime mRuntime = Runtime.getRuntime();
            Process process = mRuntime.exec("cat /proc/cpuinfo ");
            InputStreamReader inReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inReader);
            // 只读取第一行，没有内容时返回null
            if (strCpuInfo0 != null) {
                strCpuInfo0 = lineNumberReader.readLine();
                if (strCpuInfo0 != null) {
                    strCpuInfo = strCpuInfo0.trim();
                }
            }
            lineNumberReader.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strCpuInfo;
    }
}
