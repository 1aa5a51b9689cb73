// Stand-in for a Facebook Audience Network banner size.
package com.facebook.ads;

public class AdSize {
    /**
     * The only size defined here; the real AdSize also has banner sizes such as BANNER_HEIGHT_50.
     */
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
