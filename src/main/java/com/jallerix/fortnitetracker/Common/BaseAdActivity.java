/*
 * Wraps each subclass's layout in a shared frame that holds a banner ad, a remove-ads button and a
 * content area, and runs the in-app purchase that hides them. Both setContentView overrides first
 * install the frame. configureBanner then starts the billing checkout, requests the inventory and
 * binds the views, and only after that is the subclass content inserted and the purchase state
 * checked. A purchase reported by the inventory callback, by the purchase flow or by an
 * already-owned error goes to PurchaseManager. This activity subscribes to PurchaseManager's
 * no-ads event and hides the ad views when it arrives.
 */
package com.jallerix.fortnitetracker.Common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.R;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public class BaseAdActivity extends AppCompatActivity implements EventReceiver {

    /**
     * These views are bound in configureBanner, so they stay null until a setContentView override
     * has run, and setAdsVisible must not be called before then.
     */
    LinearLayout adsLinearLayout;
    ImageButton closeAdsButton;
    LinearLayout removeAdsButtonLayout;
    LinearLayout contentLayout;

    // mark - In App purchase

    static Inventory.Product mProduct;

    /**
     * Being a static nested class, it keeps no reference to the activity and reaches shared state
     * only through the static mProduct and PurchaseManager.shared.
     */
    private static class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            // Only the in-app product type is read. If billing reports it unsupported, the
            // previously stored mProduct is left unchanged.
            Inventory.Product product = products.get(ProductTypes.IN_APP);
            if (!product.supported) {
                // billing is not supported, user can't purchase anything
                return;
            }

            mProduct = product;
            if (BaseAdActivity.mProduct != null) {
                // An already-owned no-ads item found in the inventory is reported like a fresh
                // purchase, so an earlier purchase hides the ads without running the purchase flow
                // again.
                if (BaseAdActivity.mProduct.isPurchased("fornitetracker.noads")) {
                    PurchaseManager.shared.purchaseSuccessful("fornitetracker.noads");
                }
            }

        }
    }

    /**
     * A new checkout is created on every configureBanner run, and onActivityResult forwards to it,
     * so it must exist before a purchase result can arrive.
     */
    private ActivityCheckout mCheckout;
    private InventoryCallback mInventoryCallback;

    /**
     * This is assigned only when the remove-ads button is clicked, so the dialog's analytics
     * logging is skipped while it is null.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void setContentView(int layoutResID) {
        // The shared frame is set as the content view and the given layout is inflated into its
        // content area afterwards, so the frame's views can be looked up first.
        super.setContentView(R.layout.activity_ad_base);

        // This must run before addView because it binds contentLayout; without it the next line
        // would use a null field.
        this.configureBanner();

        this.contentLayout.addView(getLayoutInflater().inflate(layoutResID, null));

        this.checkFullversion();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.activity_ad_base);

        this.configureBanner();

        this.contentLayout.addView(view);

        // The no-limits layout flag is set only from KitKat on, and only in this view overload;
        // the layout-id overload does not set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        this.checkFullversion();
    }

    /**
     * The ad and the remove-ads button are always shown or hidden together. GONE rather than
     * INVISIBLE gives their space back to the content.
     */
    protected void setAdsVisible(boolean visible) {
        if (visible) {
            adsLinearLayout.setVisibility(View.VISIBLE);
            removeAdsButtonLayout.setVisibility(View.VISIBLE);
        } else {
            adsLinearLayout.setVisibility(View.GONE);
            removeAdsButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both ad views when no-ads is already owned; otherwise it requests a banner for the
     * adView inside the frame.
     */
    private void checkFullversion() {
        if (PurchaseManager.shared.isNoAdsPurchased()) {
            this.setAdsVisible(false);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void configureBanner() {
        // The checkout is bound to this activity and started before any inventory or purchase
        // request uses it.
        mCheckout = Checkout.forActivity(this, CoreApplication.get(this).getBilling());
        mCheckout.start();

        mInventoryCallback = new InventoryCallback();
        this.reloadInventory();

        // PurchaseManager is created here if nothing earlier created it, because the calls that
        // follow read its purchase state.
        if (PurchaseManager.shared == null)
            PurchaseManager.initialize();

        adsLinearLayout = (LinearLayout) findViewById(R.id.layout_ad);
        removeAdsButtonLayout = (LinearLayout) findViewById(R.id.layout_close);
        if (PurchaseManager.shared.isNoAdsPurchased()) {
            removeAdsButtonLayout.setVisibility(View.GONE);
            adsLinearLayout.setVisibility(View.GONE);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        closeAdsButton = (ImageButton) findViewById(R.id.btn_close_ads);
        closeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseAdActivity.this);
                mFirebaseAnalytics.logEvent("BUTTON_NOADS", null);

                buyNoAds();
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        // The subscription lets a purchase made elsewhere hide this activity's ads. It is added on
        // each configureBanner run and removed in onDestroy.
        EventManager.shared.subscribeTo(PurchaseManager.PurchaseNoAdsEvent, this);
    }

    private void reloadInventory() {
        // Asks for all purchases plus the details of the single no-ads SKU; InventoryCallback then
        // reads the in-app product from the result.
        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus(ProductTypes.IN_APP, "fornitetracker.noads");
        mCheckout.loadInventory(request, mInventoryCallback);
    }

    protected void buyNoAds() {
        // A confirmation dialog appears before the purchase flow starts; cancelling it or pressing
        // the negative button does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.removeAds));
        builder.setMessage(getString(R.string.removeAdsMsg));
        builder.setPositiveButton(getString(R.string.removeAdsYes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != mFirebaseAnalytics) {
                            mFirebaseAnalytics.logEvent("INAPP_NOADS_INTENT", null);
                        }

                        // No payload is passed. The result comes back through onActivityResult to
                        // the checkout, which then calls this listener.
                        mCheckout.startPurchaseFlow(ProductTypes.IN_APP, "fornitetracker.noads", null, new RequestListener<Purchase>() {
                            @Override
                            public void onSuccess(@Nonnull Purchase purchase) {
                                if (null != mFirebaseAnalytics) {
                                    mFirebaseAnalytics.logEvent("INAPP_NOADS_COMPLETE", null);
                                }
                                PurchaseManager.shared.purchaseSuccessful("fornitetracker.noads");
                            }

                            @Override
                            public void onError(int response, @Nonnull Exception e) {
                                // 7: item already owned, treat as a successful purchase
                                if (response == 7) {
                                    PurchaseManager.shared.purchaseSuccessful("fornitetracker.noads");
                                } else {
                                    PurchaseManager.shared.purchaseError("fornitetracker.noads");
                                }
                            }
                        });
                    }
                });
        builder.setNegativeButton(getString(R.string.removeAdsNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Removing the subscriber stops EventManager from calling back into this destroyed
        // activity after a later purchase.
        EventManager.shared.removeSubscriber(PurchaseManager.PurchaseNoAdsEvent, this);

        super.onDestroy();
    }

    // mark - EventReceiver

    @Override
    public void handleEvent(String eventName, @Nullable Object param) {
        // Other event names are ignored, and the param is not used.
        if (eventName.equals(PurchaseManager.PurchaseNoAdsEvent)) {
            this.setAdsVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The checkout needs this result to complete a purchase flow it started.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }
}
