/*
 * Looks up a StorageManager method by reflection once, at construction, and calls it on demand
 * through getVolumes, which returns the result as an untyped array.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumeReader {

    private Context context;
    private StorageManager storageManager;

    private Method volumeMethod;

    
    public StorageVolumeReader(Context ctx) {
        this.context = ctx;
        if (this.context != null) {
            storageManager = this.context.getSystemService(StorageManager.class);
            try {
                // Only NoSuchMethodException is caught here; after it, or with a null context,
                // volumeMethod stays null.
                volumeMethod = storageManager.getClass().getMethod(StringDecoder.decode(""));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public final Object[] getVolumes() {
        // Returns null on any failure. This includes a null volumeMethod, whose invoke throws a
        // NullPointerException caught by the last handler, and a result that is not an Object
        // array.
        Object[] volumes = null;
        try {
            volumes = (Object[]) volumeMethod.invoke(storageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volumes;
    }

}
