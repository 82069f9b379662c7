/*
 * Runs cat on /proc/cpuinfo in a child process and returns only the first output line, trimmed, or
 * null when there is no output or the command throws an IOException.
 */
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
        String firstLine = "";
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("cat /proc/cpuinfo ");
            InputStreamReader inReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inReader);
            // 只读取第一行，没有内容时返回null
            if (firstLine != null) {
                firstLine = lineNumberReader.readLine();
                if (firstLine != null) {
                    strCpuInfo = firstLine.trim();
                }
            }
            // The reader is closed before the process is destroyed, and output after the first
            // line is never read.
            lineNumberReader.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strCpuInfo;
    }
}
