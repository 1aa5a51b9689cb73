// Stand-in for the MoPub image loader: no image is downloaded on this host.
package com.mopub.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {

    public static void loadImageView(String url, ImageView imageView) {
    }
}
