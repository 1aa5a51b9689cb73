/*
 * Provides an init hook for the Application whose body does nothing.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.app.Application;

public class AppStarter {

    public static void init(Application application) {
    }
}
