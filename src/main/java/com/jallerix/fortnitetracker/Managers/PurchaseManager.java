/*
 * Records in-app purchase state as two booleans in shared preferences, through
 * SharedSharedPreferences, and announces outcomes through EventManager with null payloads. A
 * full-version purchase sets its own flag, then also grants no-ads through successNoAdsPurchase.
 * purchaseSuccessful and purchaseError route by product id and handle a single id, forwarding it
 * to the no-ads methods.
 */
package com.jallerix.fortnitetracker.Managers;

import android.content.SharedPreferences;

import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.SharedPreferences.SharedSharedPreferences;

public class PurchaseManager {
    public static PurchaseManager shared;

    /**
     * Lets callers check before touching shared, which stays null until initialize.
     */
    public static boolean isInitialized() {
        return shared != null;
    }

    public static void initialize() {
        PurchaseManager.shared = new PurchaseManager();
    }

    /**
     * Stored purchases are read under this key, so changing its value makes later reads return the
     * default false.
     */
    public static String SharedPreferencesFullversionKey = "PurchaseManager_SharedPreferencesFullVersionKey";

    public static String PurchaseFullVersionEvent = "PurchaseManager_PurchaseFullVersionEvent";
    /**
     * Holds the same string value as ErrorPurchaseNoAdsEvent.
     */
    public static String ErrorPurchaseFullVersionEvent = "PurchaseManager_ErrorPurchaseNoAdsEvent";

    /**
     * Returns false when the key has never been written.
     */
    public boolean isNoAdsPurchased() {
        return SharedSharedPreferences.shared.getBoolean(SharedPreferencesNoAdsKey, false);
    }

    public void successNoAdsPurchase() {
        SharedPreferences.Editor editor = SharedSharedPreferences.shared.edit();
        editor.putBoolean(SharedPreferencesNoAdsKey, true);
        // apply() writes to disk in the background, while reads from the same preferences see the
        // new value at once.
        editor.apply();
        EventManager.shared.post(PurchaseNoAdsEvent, null);
    }

    /**
     * Unlike successNoAdsPurchase, this posts no event and can also clear the flag.
     */
    public void setNoAdsPurchased(boolean noadsPurchased) {
        SharedPreferences.Editor editor = SharedSharedPreferences.shared.edit();
        editor.putBoolean(SharedPreferencesNoAdsKey, noadsPurchased);
        editor.apply();
    }

    public static String SharedPreferencesNoAdsKey = "PurchaseManager_SharedPreferencesNoAdsKey";

    public static String PurchaseNoAdsEvent = "PurchaseManager_PurchaseNoAdsEvent";
    public static String ErrorPurchaseNoAdsEvent = "PurchaseManager_ErrorPurchaseNoAdsEvent";

    public void errorNoAdsPurchase() {
        EventManager.shared.post(ErrorPurchaseNoAdsEvent, null);
    }

    /**
     * Any exception while reading, for example from an uninitialized preferences holder, reads as
     * not purchased.
     */
    public boolean isFullVersionPurchased() {
        try {
            return SharedSharedPreferences.shared.getBoolean(SharedPreferencesFullversionKey, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Order of steps: the full-version flag, then the full-version event, then the no-ads flag and
     * the no-ads event.
     */
    public void successFullVersionPurchase() {
        SharedPreferences.Editor editor = SharedSharedPreferences.shared.edit();
        editor.putBoolean(SharedPreferencesFullversionKey, true);
        editor.apply();
        EventManager.shared.post(PurchaseFullVersionEvent, null);
        successNoAdsPurchase();
    }

    public void errorFullVersionPurchase() {
        EventManager.shared.post(ErrorPurchaseFullVersionEvent, null);
    }

    /**
     * Any other product id is ignored; a null productId throws NullPointerException.
     */
    public void purchaseSuccessful(String productId) {
        if (productId.equals("fornitetracker.noads")) {
            successNoAdsPurchase();
        }
    }

    public void purchaseError(String productId) {
        if (productId.equals("fornitetracker.noads")) {
            errorNoAdsPurchase();
        }
    }
}
