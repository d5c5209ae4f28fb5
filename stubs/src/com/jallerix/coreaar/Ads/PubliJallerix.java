package com.jallerix.coreaar.Ads;

import android.app.Activity;
import android.content.Context;

// Stand-in for the maker's cross-promotion popup, an ad service: it shows nothing.
public class PubliJallerix {

    public PubliJallerix(Context context) {
    }

    public void openPopupInterstitial(Activity activity) {
    }
}
