/*
 * A static pass-through that callers wrap around string literals before they use them.
 */
package com.crystal.psp.cc.clean.app;

/** The app's hidden strings pass through here; it hands back what it is given. */
public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
