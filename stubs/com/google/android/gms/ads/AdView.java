// Stand-in for Google Mobile Ads' AdView, which no registry here serves: an empty FrameLayout that a
// layout can hold. It loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adRequest argument is ignored here, whereas the real AdView requests an ad with it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
