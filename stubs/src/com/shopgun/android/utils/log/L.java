package com.shopgun.android.utils.log;

import android.util.Log;

// Stand-in for the ShopGun log helper: messages go to android.util.Log.
public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
