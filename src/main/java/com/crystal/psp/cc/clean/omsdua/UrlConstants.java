/*
 * Holds decoded URL, tracking-id and feedback-address strings, each computed once when the class
 * is first used; WebActivity loads PRIVACY_POLICY_URL from here.
 */
package com.crystal.psp.cc.clean.omsdua;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class UrlConstants {
    public static final String PRIVACY_POLICY_URL = StringDecoder.decode("");

    /**
     * These KEY_ fields are separate from the same-named fields in AppConstants, so refer to them
     * through the class name to avoid mixing them up.
     */
    public static final String KEY_B = StringDecoder.decode("");

    public static final String KEY_C = StringDecoder.decode("");

    public static final String KEY_D = StringDecoder.decode("");

    public static final String KEY_E = StringDecoder.decode("");

    public static final String KEY_F = StringDecoder.decode("");

    public static final String KEY_G = StringDecoder.decode("");

    public static final String KEY_H = StringDecoder.decode("");

    public static final String ANALYTICS_TRACKING_ID = StringDecoder.decode("");

    public static final String FEEDBACK_EMAIL = StringDecoder.decode("");

    public static final String SECOND_REGION_URL = StringDecoder.decode("");

    public static final String THIRD_REGION_URL = StringDecoder.decode("");

    public static final String FOURTH_REGION_URL = StringDecoder.decode("");
}
