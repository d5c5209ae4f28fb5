/*
 * Screen that shows the store as two horizontal lists, featured and daily. onCreate creates the
 * presenter and asks for the store, sets up the interstitial ad, binds the views and wires the
 * back button. The presenter later calls refreshData to build both adapters and hide the progress
 * bar, or errorGettingStore to show a message and close the screen. Ads are paced by
 * CoreApplication.AD_COUNTER, which each creation raises when no-ads has not been bought.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Store.View;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Extras.Store.Adapter.StoreAdapter;
import com.jallerix.fortnitetracker.Modules.Extras.Store.Presenter.StorePresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

public class StoreActivity extends BaseAdActivity {
    TextView title;
    TextView daily;
    TextView featured;
    TextView backButton;
    StorePresenter presenter;
    RecyclerView rvFeatured;
    RecyclerView rvDaily;
    StoreAdapter featuredAdapter;
    StoreAdapter dailyAdapter;
    ImageView bgStore;
    ProgressBar progressBar;
    RelativeLayout toolbar;
    /**
     * initializeInterstitial replaces this when ads apply; when no-ads was bought, this default
     * instance stays.
     */
    AdMob adMob = new AdMob();
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        presenter = new StorePresenter(this);
        presenter.requestStore();

        initializeInterstitial();
        initViews();

        addEvents();

        loadInterstitial();
    }

    private void initViews() {
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        bgStore = (ImageView) findViewById(R.id.bgStore);
        bgStore.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        rvFeatured = (RecyclerView) findViewById(R.id.rvFeatured);
        rvDaily = (RecyclerView) findViewById(R.id.rvDaily);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        title = (TextView) findViewById(R.id.storeTitle);
        title.setTypeface(CoreApplication.font);
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        daily = (TextView) findViewById(R.id.tv_daily);
        daily.setTypeface(CoreApplication.font);
        featured = (TextView) findViewById(R.id.tv_featured);
        featured.setTypeface(CoreApplication.font);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so an ad that finished loading after onCreate can be
        // shown then.
        loadInterstitial();
        super.onResume();

    }

    private void loadInterstitial() {
        // Nothing happens below 5. At 5 or more, a loaded ad is shown and the counter goes back to
        // 0; if no ad is loaded yet, a load starts and the check repeats on the next onResume. For
        // example, a counter at 4 becomes 5 in initializeInterstitial, so this screen's first
        // check can already show the ad.
        if (CoreApplication.AD_COUNTER >= 5) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                adMob.loadInterstitial();
            }
        }
    }


    private void initializeInterstitial() {
        // When no-ads has been bought, this skips both the counter increment and the ad setup.
        if (!PurchaseManager.shared.isNoAdsPurchased()) {
            CoreApplication.AD_COUNTER++;
            adMob = new AdMob();
            adMob.launchInterstitial(this);
            adMob.loadInterstitial();
            interstitialAd = adMob.getInterstitialAd();
        }
    }

    private void addEvents() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each call creates new adapters and layout managers, so a second refresh replaces both lists
     * instead of updating them.
     */
    public void refreshData() {
        featuredAdapter = new StoreAdapter(this, presenter.getFeaturedItems());
        rvFeatured.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFeatured.setAdapter(featuredAdapter);

        dailyAdapter = new StoreAdapter(this, presenter.getDailyItems());
        rvDaily.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDaily.setAdapter(dailyAdapter);

        // Hidden only on success; on error the screen closes instead.
        progressBar.setVisibility(View.GONE);
    }

    public void errorGettingStore() {
        Toast toast = Toast.makeText(this, "FAILED TO OBTAIN STORE FROM SERVER", Toast.LENGTH_LONG);
        toast.show();
        finish();
    }
}
