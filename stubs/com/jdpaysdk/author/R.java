// Stand-in for the resource class of the JD Pay author SDK (not served by any registry here): the app
// only borrows a few of its colours, given here as the platform's colours of the same names.
package com.jdpaysdk.author;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int white = android.R.color.white;
        public static final int black = android.R.color.black;
        public static final int transparent = android.R.color.transparent;
        public static final int gray = android.R.color.darker_gray;
        public static final int red = android.R.color.holo_red_light;
        public static final int blue = android.R.color.holo_blue_light;
        /** Translucent black behind a viewer; the platform has no such colour, so black. */
        public static final int viewfinder_mask = android.R.color.black;
    }
}
