/*
 * A Service that only returns null from onBind, which makes binding fail. It can only be started.
 */
package com.crystal.psp.cc.clean.ads.relodsp.screen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Dds extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
