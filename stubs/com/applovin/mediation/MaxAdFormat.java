// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdFormat). The adaptive banner height is
// 90 dp on screens at least 728 dp wide, else 50 dp.
package com.applovin.mediation;

import android.app.Activity;

public enum MaxAdFormat {
    BANNER, MREC, LEADER, INTERSTITIAL, REWARDED_INTERSTITIAL, REWARDED;

    public static final class Size {
        private final int width;
        private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }

    /** Size in dp for the activity's current width. */
    public Size getAdaptiveSize(Activity activity) {
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        return new Size(widthDp, widthDp >= 728 ? 90 : 50);
    }
}
