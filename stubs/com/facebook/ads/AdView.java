// Stand-in for a Facebook Audience Network banner: an empty FrameLayout whose load succeeds on the main
// looper, handing itself over as the ad; a click on it is reported as an ad click.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always succeeds without requesting anything for placementId, while a real banner load can
     * fail.
     */
    public void loadAd() {
        AdDelivery.loaded(adListener, this);
    }
}
