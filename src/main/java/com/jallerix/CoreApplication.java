/*
 * Sets up app-wide state when the process starts: onCreate initializes the storage, preferences,
 * event, interactor and image singletons, loads two typefaces from assets, records the device
 * language and builds the billing object. Other code reads the public static fields directly, so
 * they hold their values only after onCreate has run. get(context) and getBilling give access to
 * this instance and its billing object.
 */
package com.jallerix;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.LocalStorage.LocalStorage;
import com.jallerix.coreaar.SharedPreferences.SharedSharedPreferences;

import java.util.Locale;

import org.solovyev.android.checkout.Billing;

/**
 * The application: app-wide values and the start-up of the shared singletons.
 */
public class CoreApplication extends Application {

    public static Typeface font;
    public static Typeface jallerixFont;
    /**
     * A plain mutable counter that starts at zero; ExtrasTest sets it back to 0 before each test.
     */
    public static int AD_COUNTER = 0;
    public static int SCREEN_WIDTH_PX;
    public static float SCREEN_WIDTH_DP;
    public static int SCREEN_HEIGHT_PX;
    public static String language;
    public static String NewsUrl = "https://backend.example/fortnite/api/v1/news";

    private Billing billing;

    /**
     * The cast works only while this class is the running Application; otherwise it throws
     * ClassCastException.
     */
    public static CoreApplication get(Context context) {
        return (CoreApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The singletons are created before anything else here and before any activity starts.
        // ImageQueue's loads read LocalStorage.shared, so storage must exist first.
        LocalStorage.initialize(this);
        SharedSharedPreferences.initialize(this);
        EventManager.initialize();
        InteractorQueue.initialize();
        ImageQueue.initialize();

        // createFromAsset throws if a font file is missing, which stops start-up.
        font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        jallerixFont = Typeface.createFromAsset(getAssets(), "fonts/jallerix.ttf");
        // Read once at start-up, so a later locale change is not reflected until the process
        // restarts.
        language = Locale.getDefault().getLanguage();

        // Not a key (Billing refuses an empty one): no purchase can be verified, so the app stays unpaid.
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return "none";
            }
        });
    }

    public Billing getBilling() {
        return billing;
    }
}
