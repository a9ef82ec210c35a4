// Stand-in for the StartApp SDK, which no registry here serves: nothing to initialise.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
