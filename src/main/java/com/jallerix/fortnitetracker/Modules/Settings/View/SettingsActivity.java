/*
 * Builds the settings screen and wires its controls. Back closes the screen, no-ads logs an
 * analytics event and starts the purchase in BaseAdActivity, share opens a chooser with a text
 * message, feedback opens the feedback screen, and the privacy row opens a URL. Interstitial ads
 * share the app-wide CoreApplication.AD_COUNTER. Unless no-ads was bought, each creation of this
 * screen bumps the counter and starts loading an ad. onCreate and every onResume then try to show
 * the ad once the counter reaches 5.
 */
package com.jallerix.fortnitetracker.Modules.Settings.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.coreaar.KissRater.KissRateFeedbackActivity;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

public class SettingsActivity extends BaseAdActivity implements EventReceiver {

    TextView shareButton;
    TextView noAdsButton;
    TextView feedbackButton;

    TextView settings;
    TextView backButton;
    /**
     * Replaced in initializeInterstitial when ads are active. When no-ads was bought, this
     * field-initialized instance is the one loadInterstitial uses.
     */
    AdMob adMob = new AdMob();
    InterstitialAd interstitialAd;
    RelativeLayout rl_toolbar;
    RelativeLayout rl_bg;
    LinearLayout ll_privacy;
    ImageView bgSettings;
    FirebaseAnalytics mFirebaseAnalytics;


    /**
     * initializeInterstitial runs before loadInterstitial so the counter is already bumped and a
     * load already started. Analytics is set up last because it is only read inside click
     * handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initializeInterstitial();
        initViews();
        addEvents();
        loadInterstitial();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Android calls onResume right after onCreate, so on first open the counter check runs twice.
     * It runs again each time the user comes back from the share, feedback or privacy screens.
     */
    @Override
    protected void onResume() {
        loadInterstitial();
        super.onResume();
    }

    /**
     * Both background images are picked at random on every creation, so they change each time the
     * screen is recreated.
     */
    private void initViews(){
        this.shareButton = (TextView) this.findViewById(R.id.shareButton);
        this.feedbackButton = (TextView) this.findViewById(R.id.feedbackButton);
        this.backButton = (TextView) this.findViewById(R.id.backButton);
        this.backButton.setTypeface(CoreApplication.jallerixFont);
        this.settings = (TextView) this.findViewById(R.id.settingsTitle);
        this.settings.setTypeface(com.jallerix.CoreApplication.font);
        this.rl_toolbar = (RelativeLayout) this.findViewById(R.id.toolbar);
        this.bgSettings = (ImageView) this.findViewById(R.id.bgSettings);
        this.bgSettings.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        this.rl_bg = (RelativeLayout) this.findViewById(R.id.rl_bg);
        this.rl_bg.setBackground(Utils.loadRandomSilhouetteFromAssets(this));
        this.noAdsButton = (TextView) this.findViewById(R.id.noAdsButton);
        this.ll_privacy = (LinearLayout) this.findViewById(R.id.ll_privacy);
    }

    private void addEvents(){

        /*
         * SetOnClickListeners
         * */

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.noAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("SETTINGS_NOADS",null);
                // Calls the BaseAdActivity implementation explicitly, bypassing any override in
                // this class.
                SettingsActivity.super.buyNoAds();
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TITLE, "Compartir con...");
                // The message is the localized share text followed by a store link to this app's
                // package.
                String shareBody = getResources().getString(R.string.settingsShareText) + " https://play.google.com/store/apps/details?id=com.jallerix.fortnitetracker";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.shareUsing)));
            }
        });

        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, KissRateFeedbackActivity.class);
                // Request code 999 matches the one VideoLooperPlayer uses for the rating screen.
                // This class does not override onActivityResult, so the result goes to
                // BaseAdActivity or the platform.
                startActivityForResult(i, 999);
            }
        });

        this.ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
            }
        });

    }

    /**
     * Skipped entirely when no-ads is owned, so neither the counter nor a new ad load is touched
     * here. Example: the counter is 4, the screen opens, it becomes 5, and loadInterstitial may
     * then show an ad.
     */
    private void initializeInterstitial(){
        if(!PurchaseManager.shared.isNoAdsPurchased()){
            CoreApplication.AD_COUNTER++;
            this.adMob = new AdMob();
            this.adMob.launchInterstitial(this);
            this.adMob.loadInterstitial();
            this.interstitialAd = this.adMob.getInterstitialAd();
        }
    }

    /**
     * With a counter of 5 or more, a loaded ad is shown and the counter resets to 0. If nothing is
     * loaded yet, another load is started, and the next resume checks again. Below 5, nothing
     * happens.
     */
    private void loadInterstitial(){
        if(CoreApplication.AD_COUNTER >= 5) {
            if (this.adMob.isAdLoaded()) {
                this.adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                this.adMob.loadInterstitial();
            }
        }
    }
}
