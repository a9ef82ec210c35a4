// Stand-in for the StartApp SDK, which no registry here serves: it shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    /**
     * Shows nothing, unlike StartApp.
     */
    public void showAd() {
    }

    public void onBackPressed() {
    }
}
