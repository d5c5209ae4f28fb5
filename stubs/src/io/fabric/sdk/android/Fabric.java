package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

// Stand-in for the Fabric SDK entry point: starting kits is only logged.
public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName());
        }
    }
}
