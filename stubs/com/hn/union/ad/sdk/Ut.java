// Stand-in for the ad SDK's log helper (the SDK is not in this project): writes to Log.
package com.hn.union.ad.sdk;

import android.util.Log;

public class Ut {

    public static void logD(String msg) {
        Log.d("HNAd", msg);
    }
}
