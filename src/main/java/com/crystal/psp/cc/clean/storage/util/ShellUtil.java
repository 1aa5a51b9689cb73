/*
 * Runs a command through sh -c and hands its output and error streams to StreamDrainer threads. It
 * waits for the process to exit and returns the exit code, or -1 on any exception.
 */
package com.crystal.psp.cc.clean.storage.util;

public final class ShellUtil {

    public static int execute(String command) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            new StreamDrainer(process.getInputStream(), "out").start();
            new StreamDrainer(process.getErrorStream(), "err").start();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
