// Part of the Facebook Audience Network stand-in: hands a loaded ad to its listener on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class AdDelivery {

    private AdDelivery() {
    }

    /**
     * Always reports a load; the real SDK may call onError instead, which these stubs never do.
     */
    static void loaded(final AdListener listener, final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
