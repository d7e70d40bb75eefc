// Stand-in for the Facebook Audience Network SDK's banner AdView. There is no ad server, so no
// banner ever loads: the view stays an empty container.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    /**
     * Both placementId and adSize are ignored here.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
