// Stand-in for the Facebook SDK core: initialisation the app calls; nothing is contacted.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing; the real call sets up SDK state from the context.
     */
    public static void sdkInitialize(Context context) {
    }
}
