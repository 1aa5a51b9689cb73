/*
 * Holds two decoded string constants, a preferences name and a key, computed once at class
 * initialization.
 */
package com.crystal.psp.cc.clean.ads.posdu.cache;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class ConfigKeys {
    public static final String prefName= StringDecoder.decode("");
    public static final String prefKey= StringDecoder.decode("");
}
