// Stand-in for the MoPub native view helpers: fills the given views, skipping absent views.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {

    public static void addTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void addPrivacyInformationIcon(ImageView iconView, String iconUrl, String clickThroughUrl) {
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
    }

    public static void updateExtras(View rootView, Map<String, Integer> viewIds, Map<String, Object> extras) {
        if (rootView == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : viewIds.entrySet()) {
            View view = rootView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof TextView && value instanceof String) {
                ((TextView) view).setText((String) value);
            }
        }
    }
}
