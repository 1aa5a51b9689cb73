/*
 * Holds the child views of an ad layout, looked up once by the ids in a ViewBinder so a renderer
 * does not search the hierarchy on every bind. create returns a filled holder, or the shared
 * EMPTY_HOLDER, whose fields are all null, if any id resolves to a view of the wrong type.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativerender;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A utility class for holding references to specific views in a template ad view.
 */
class ViewHolder {
    View rootView;
    TextView titleView;
    TextView bodyView;
    TextView ctaView;
    ImageView mainImageView;
    ImageView iconView;
    ImageView privacyIconView;

    private ViewHolder() {}

    static ViewHolder create(View view, ViewBinder viewBinder) {
        ViewHolder ret = new ViewHolder();
        ret.rootView = view;

        try {
            // findViewById returns null for an id that is not in the hierarchy, so a missing id
            // leaves that field null instead of failing.
            ret.titleView = (TextView) view.findViewById(viewBinder.titleId);
            ret.bodyView = (TextView) view.findViewById(viewBinder.bodyId);
            ret.ctaView = (TextView) view.findViewById(viewBinder.ctaId);
            ret.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            ret.iconView = (ImageView) view.findViewById(viewBinder.iconId);
            ret.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);
            return ret;
        } catch (ClassCastException exception) {
            // One bad cast discards every lookup; the instance is shared by all callers, so
            // nothing should write into it.
            return EMPTY_HOLDER;
        }
    }

    static final ViewHolder EMPTY_HOLDER = new ViewHolder();

}
