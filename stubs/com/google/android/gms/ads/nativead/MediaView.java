// Stand-in for Google Mobile Ads (see MobileAds): shows a native ad's main image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub shows only the main image; the real view can also play video.
     */
    public void setMediaContent(MediaContent content) {
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(content.getMainImage());
        removeAllViews();
        addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
