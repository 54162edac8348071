// Stand-in for the old Google ad SDK's banner view (no registry serves that SDK). The app calls it
// only in branches that never run; it shows and loads nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the ad SDK's, which requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
