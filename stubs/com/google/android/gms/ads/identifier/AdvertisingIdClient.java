// Stand-in for the Google advertising id client: there is no advertising id on this host, so the
// Info it hands back holds none.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {

        public String getId() {
            return null;
        }
    }
}
