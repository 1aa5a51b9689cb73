/*
 * Shares one private static counter that no code here changes, readable only through getCounter,
 * beside two public mutable static step values.
 */
package com.crystal.psp.cc.clean.core.event;

public class CounterHolder {

    private static int counter = 0;
    public static int stepA = 1;
    public static int stepB = 2;

    public static int getCounter() {
        return counter;
    }
}
