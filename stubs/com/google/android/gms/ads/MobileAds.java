// Stand-in for the Google Mobile Ads SDK: keeps the app id it was initialized with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String appId;

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
