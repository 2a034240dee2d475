/*
 * Static helpers that read hardware facts: the build's hardware name, the core count and the
 * highest per-core maximum frequency from sysfs. Available and total memory come from a new
 * ActivityManager.MemoryInfo snapshot taken on each call.
 */
package com.norlerio.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts that initNativeEnv hands to JS.
 */
public class Themis {

    public static String getHardWare() {
        return Build.HARDWARE;
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest cpuinfo_max_freq of all cores, in kHz; 0 where no core tells it.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = 0;
        // Assumes the cores are numbered 0 to availableProcessors minus 1; a missing or unreadable
        // file is skipped by the catch, so it never lowers the result.
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                // On an empty file readLine gives null, and the resulting NullPointerException,
                // like a NumberFormatException, is a RuntimeException caught below. For example,
                // cores reporting 1800000 and 2400000 give 2400000.
                maxFreq = Math.max(maxFreq, Integer.parseInt(reader.readLine().trim()));
            } catch (IOException | RuntimeException e) {
                // This core does not tell its frequency.
            }
        }
        return maxFreq;
    }

    /**
     * Bytes of memory still available to apps.
     */
    public static long getAvailMemory(Context ctx) {
        return getMemoryInfo(ctx).availMem;
    }

    /**
     * Bytes of memory the device has in all.
     */
    public static long getMaxMemory(Context ctx) {
        return getMemoryInfo(ctx).totalMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
