package com.crystal.psp.cc.clean.ads.relodsp.nativerender;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the layout and the view ids used to bind a native ad's elements (text views, image views)
 * inside a view hierarchy.
 */
public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int bodyId;
    final int ctaId;
    final int mainImageId;
    final int iconId;
    final int privacyIconId;
    final Map<String, Integer> extras;

    private ViewBinder(final Builder builder) {
        this.layoutId = builder.layoutResId;
        this.titleId = builder.titleResId;
        this.bodyId = builder.bodyResId;
        this.ctaId = builder.ctaResId;
        this.mainImageId = builder.mainImageResId;
        this.iconId = builder.iconResId;
        this.privacyIconId = builder.privacyIconResId;
        this.extras = builder.extras;
    }

    /**
     * Builder is a utility class used to supply arguments to the creation of a View Binder class.
     */
    public static final class Builder {
        private final int layoutResId;
        private int titleResId;
        private int bodyResId;
        private int ctaResId;
        private int mainImageResId;
        private int iconResId;
        private int privacyIconResId;
        private Map<String, Integer> extras = Collections.emptyMap();

        /**
         * The constructor used to create a Builder.
         *
         * @param layoutResId The layout resource for the template layout (xml file).
         */
        public Builder(final int layoutResId) {
            this.layoutResId = layoutResId;
            this.extras = new HashMap<String, Integer>();
        }

        /**
         * Used to denote the view id of the title view inside the layout file.
         *
         * @param resourceId view id of the title view
         * @return returns the current instance of the Builder.
         */
        public final Builder titleId(final int resourceId) {
            titleResId = resourceId;
            return this;
        }

        /**
         * Used to create a new ViewBinder object.
         *
         * @return returns a new ViewBinder instance
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }

        /**
         * Used to denote the view id of the text body view inside the layout file.
         *
         * @param resourceId view id of the body text view
         * @return returns the current instance of the Builder.
         */
        public final Builder bodyId(final int resourceId) {
            bodyResId = resourceId;
            return this;
        }


        /**
         * Used to denote the view id of the Call To Action text view inside the layout file.
         *
         * @param resourceId view id of the CTA text view
         * @return returns the current instance of the Builder.
         */
        public final Builder ctaId(final int resourceId) {
            ctaResId = resourceId;
            return this;
        }

        /**
         * Used to denote the view id of the main image view inside the layout file.
         *
         * @param resourceId view id of the main image view
         * @return returns the current instance of the Builder.
         */
        public final Builder mainImageId(final int resourceId) {
            mainImageResId = resourceId;
            return this;
        }

        /**
         * Used to denote the view id of the icon image view inside the layout file.
         *
         * @param resourceId view id of the icon image view
         * @return returns the current instance of the Builder.
         */
        public final Builder iconId(final int resourceId) {
            iconResId = resourceId;
            return this;
        }
    }
}
