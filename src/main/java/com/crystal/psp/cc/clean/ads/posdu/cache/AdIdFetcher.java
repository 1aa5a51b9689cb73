/*
 * Fetches the device advertising identifier on a background thread through AdvertisingIdClient and
 * returns it as the task result, or a fallback string when the lookup fails.
 */
package com.crystal.psp.cc.clean.ads.posdu.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdFetcher extends AsyncTask<Void,Void,String> {
    Context c;

    public AdIdFetcher(Context c) {
        this.c =c;
    }

    @Override
    protected String doInBackground(Void... voids) {

        // Fallback result: both catch blocks fall through to this return, so callers get this
        // string instead of an exception.
        String advertisingId = "";

        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(c);
            return advertisingIdInfo.getId();
        } catch (Exception e) {

        } catch (Throwable e) {

        }

        return advertisingId;
    }
}
