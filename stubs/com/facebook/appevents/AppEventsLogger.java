// Stand-in for Facebook app events: the app's activation call; nothing is logged remotely.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
