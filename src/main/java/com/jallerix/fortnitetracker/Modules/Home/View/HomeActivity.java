/*
 * Home screen: starts crash reporting and the data and favorite managers, shows ads unless the
 * no-ads purchase exists, hosts three tab fragments in one container and runs the player search.
 * The search button reads the name and platform from the player fragment and can remember them in
 * shared preferences. It then asks the presenter for stats, which calls back didReceivePlayerStats
 * to open the stats screen or didReceivePlayerStatsError to show a two-second error banner. Tabs
 * change only through setSelectedTab, which recolors the background, slides the indicator and
 * swaps the visible fragment. Subscriptions made in onCreate are removed in onDestroy.
 */
package com.jallerix.fortnitetracker.Modules.Home.View;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.Ads.PubliJallerix;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.coreaar.SharedPreferences.SharedSharedPreferences;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.TextAds.TextAds;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Home.Presenter.HomePresenter;
import com.jallerix.fortnitetracker.Modules.Home.View.Fragments.HomeExtraFragment;
import com.jallerix.fortnitetracker.Modules.Home.View.Fragments.HomeLeaderboardFragment;
import com.jallerix.fortnitetracker.Modules.Home.View.Fragments.HomePlayerFragment;
import com.jallerix.fortnitetracker.Modules.MoreApps.View.MoreAppsActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;
import com.jallerix.fortnitetracker.Modules.Settings.View.SettingsActivity;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import io.fabric.sdk.android.Fabric;

public class HomeActivity extends BaseAdActivity implements EventReceiver {

    /**
     * Static, so it outlives this instance, and every onCreate overwrites it with the newest
     * activity's button.
     */
    public static Button searchButton;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts null, so the first setSelectedTab call always differs from it and runs changeTab.
     */
    public SelectedTab selectedTab;
    InterstitialAd interstitialAd;
    /**
     * Built during construction, before onCreate, so its lists stay empty until presenter.getData
     * runs in onCreate.
     */
    HomePresenter presenter = new HomePresenter(this);
    /**
     * The color the background was last animated to. The next tab animation starts from it, so it
     * must be updated after every transition.
     */
    int currentColor;
    TextView errorTextView;
    LinearLayout errorLayout;
    ProgressBar progressBar;
    ConstraintLayout cl_tabContainer;
    LinearLayout bg_player;
    CardView cv;
    ImageView shadow;
    private Button playerTabButton;
    private Button mapsTabButton;
    private Button extraTabButton;
    private HomePlayerFragment playerFragment;
    private HomeLeaderboardFragment leaderboardFragment;
    private HomeExtraFragment extraFragment;
    private LinearLayout indicatorViewPlayer;
    private TextView settingsButton;
    private TextView moreAppsButton;
    /**
     * Card height as read from the layout in onCreate. The player tab restores it, and on tablets
     * the maps tab uses it too.
     */
    int originalHeight;
    private LinearLayout tabContainer;
    TextAds textAds;
    AdMob adMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // The managers are initialized before presenter.getData reads DataManager's lists further
        // down.
        DataManager.initialize();
        FavoriteManager.initialize();
        setContentView(R.layout.activity_home);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Stores screen metrics in CoreApplication globals before any view or fragment is set up.
        getScreenWidth();
        currentColor = getResources().getColor(R.color.playerColor);
        presenter.getData();
        // Set here so adMob is non-null even when the no-ads purchase exists.
        // initializeInterstitial replaces it only when ads are shown.
        adMob = new AdMob();
        initializeInterstitial();

        textAds = new TextAds(HomeActivity.this);

        // The popup and text ads run only without the no-ads purchase, and the text ad also needs
        // a network. An exception from showTextAd is printed and swallowed so it cannot abort
        // onCreate.
        if (!PurchaseManager.shared.isNoAdsPurchased()) {
            openPubliJallerix();
            if (checkInternetConnection()) {


                if (textAds != null) {
                    try {
                        textAds.showTextAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        cv = findViewById(R.id.tabContainerCardView);
        shadow = findViewById(R.id.imageView2);
        errorLayout = findViewById(R.id.errorLayout);
        errorTextView = findViewById(R.id.errorTextView);

        //find bg player
        bg_player = findViewById(R.id.bgPlayer);
        cl_tabContainer = findViewById(R.id.cl_tabContainer);
        progressBar = findViewById(R.id.progressBar);

        //tab buttons
        playerTabButton = findViewById(R.id.playerButton);
        playerTabButton.setTypeface(CoreApplication.font);
        playerTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerButtonAction();
            }
        });

        mapsTabButton = findViewById(R.id.mapsButton);
        mapsTabButton.setTypeface(CoreApplication.font);

        mapsTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapsButtonAction();
            }
        });

        extraTabButton = findViewById(R.id.extraButton);
        extraTabButton.setTypeface(CoreApplication.font);
        extraTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extrasButtonAction();
            }
        });

        //settings button
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("HOME_SETTINGS", null);
                Intent goToSettings = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(goToSettings);
            }
        });
        settingsButton.setTypeface(CoreApplication.jallerixFont);

        moreAppsButton = findViewById(R.id.moreAppsButton);
        moreAppsButton.setTypeface(CoreApplication.jallerixFont);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("HOME_MORE_APPS", null);
                Intent goToMoreApps = new Intent(HomeActivity.this, MoreAppsActivity.class);
                startActivity(goToMoreApps);
            }
        });

        // Read before any tab change can overwrite the card's height.
        originalHeight = cv.getLayoutParams().height;

        //tab container
        tabContainer = findViewById(R.id.tabContainer);
        indicatorViewPlayer = findViewById(R.id.indicatorViewPlayer);

        //Search player button
        searchButton = findViewById(R.id.searchButton);
        searchButton.setTypeface(CoreApplication.font);
        // Adds 20 pixels to the layout height, so a button 100 px tall becomes 120 px.
        int newHeight = searchButton.getLayoutParams().height + 20;
        searchButton.getLayoutParams().height = newHeight;
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFirebaseAnalytics.logEvent("PLAYER_STATS", null);

                // Hidden while a request runs. showError, the error callback and switching to the
                // player tab make it visible again.
                searchButton.setVisibility(View.INVISIBLE);

                if (playerFragment != null) {

                    // An empty name or platform shows the wrong-username banner and sends no
                    // request.
                    if (playerFragment.getUserName().equals("") || playerFragment.getPlatform().equals("")) {
                        showError();
                    } else {

                        // When remembering, the platform string is stored as an int: "ps4" becomes
                        // 1, "xb1" becomes 2, and any other value stays 0. checkRememberUser reads
                        // this key back with 0 as the default.
                        if (playerFragment.checkBox.isChecked()) {

                            String platform = playerFragment.getPlatform();
                            int auxPlatformInt = 0;

                            switch (platform) {
                                case "ps4":
                                    auxPlatformInt = 1;
                                    break;
                                case "xb1":
                                    auxPlatformInt = 2;
                                    break;
                            }

                            SharedSharedPreferences.shared.edit().putString(
                                    SharedSharedPreferences.SharedPreferencesPlayerToRememberKey,
                                    playerFragment.getUserName()
                            ).apply();

                            SharedSharedPreferences.shared.edit().putInt(
                                    SharedSharedPreferences.SharedPreferencesPlatformToRememberKey,
                                    auxPlatformInt
                            ).apply();

                        }

                        // If a lookup is already pending, the presenter ignores this call and the
                        // button stays hidden until that lookup's callback runs.
                        presenter.requestPlayerStats(playerFragment.getUserName(), playerFragment.getPlatform());
                    }

                }

            }
        });

        //Fragments section

        playerFragment = new HomePlayerFragment();
        leaderboardFragment = new HomeLeaderboardFragment();
        extraFragment = new HomeExtraFragment();
        // Gives the extras fragment the presenter, whose lists were filled by getData above.
        extraFragment.setPresenter(presenter);

        // All three fragments share one container, and changeTab decides which root view is
        // visible. commit only schedules each transaction, so the fragment views do not exist yet
        // when onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.tabContainer, this.playerFragment, "playerFragment").commit();
        getSupportFragmentManager().beginTransaction().add(R.id.tabContainer, leaderboardFragment, "leaderboardFragment").commit();
        getSupportFragmentManager().beginTransaction().add(R.id.tabContainer, extraFragment, "extraFragment").commit();

        /**
         * User and Platform
         */
        checkRememberUser();


        // Of these two, handleEvent acts only on the platforms-failed event.
        EventManager.shared.subscribeTo(DataManager.PlayerStatsRefreshedEvent, this);
        EventManager.shared.subscribeTo(DataManager.PlatformsRefreshedEventFailed, this);
    }

    public boolean checkInternetConnection() {

        ConnectivityManager con_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = con_manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as no
        // connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

    }

    private void openPubliJallerix() {

        PubliJallerix publi = new PubliJallerix(this);
        publi.openPopupInterstitial(this);
    }

    private void initializeInterstitial() {
        if (!PurchaseManager.shared.isNoAdsPurchased()) {
            // Counts one toward the interstitial each time the screen is created with ads enabled.
            // loadInterstitial shows the ad once the counter reaches 5.
            CoreApplication.AD_COUNTER += 1;
            adMob = new AdMob();
            adMob.launchInterstitial(this);
            adMob.loadInterstitial();
            interstitialAd = adMob.getInterstitialAd();
        }
    }

    private void getScreenWidth() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CoreApplication.SCREEN_WIDTH_PX = displayMetrics.widthPixels;
        // Width in dp is pixels divided by density, so 1080 px at density 3.0 gives 360 dp.
        CoreApplication.SCREEN_WIDTH_DP = displayMetrics.widthPixels / displayMetrics.density;
        CoreApplication.SCREEN_HEIGHT_PX = displayMetrics.heightPixels;

    }

    private void loadInterstitial() {
        // Runs on every resume. At 5 or more, a loaded ad is shown and the counter is reset to 0;
        // otherwise a load is requested and the next resume tries again. Below 5 nothing happens.
        if (CoreApplication.AD_COUNTER >= 5) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                adMob.loadInterstitial();
            }

        }

    }

    private void showError() {
        searchButton.setVisibility(View.VISIBLE);
        errorTextView.setText(R.string.wrong_username);

        errorLayout.setVisibility(View.VISIBLE);
        // Hides the banner after 2000 ms. The 10 ms ticks do nothing.
        new CountDownTimer(2000, 10) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                errorLayout.setVisibility(View.GONE);

            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the ad check happens on every return to this screen,
        // including the first one after onCreate.
        loadInterstitial();
        super.onResume();
    }

    private void checkRememberUser() {
        String userRemember = SharedSharedPreferences.shared.getString(
                SharedSharedPreferences.SharedPreferencesPlayerToRememberKey, ""
        );

        int platformRemember = SharedSharedPreferences.shared.getInt(
                SharedSharedPreferences.SharedPreferencesPlatformToRememberKey, 0
        );

        // An empty stored name means nothing was remembered, and the platform is restored only
        // together with a name.
        if (!userRemember.equals("")) {

            this.playerFragment.setUserNameToRemember(userRemember);
            // Passes the stored int (0, 1 or 2) as written by the search button's remember branch.
            this.playerFragment.setPlatform(platformRemember);

        }
    }

    public void setSelectedTab(SelectedTab newSelectedTab) {
        // Tapping the current tab again does nothing, which avoids restarting the animations and
        // logging the analytics event twice.
        if (newSelectedTab != selectedTab) {
            this.selectedTab = newSelectedTab;
            changeTab();
        }
    }

    public void changeTab() {
        // Each case sets the background color, the indicator position, the card height, the
        // container drawable and which fragment root is visible. Phone card heights are the
        // original height, 600 px and 850 px; on tablets they are the original height, the
        // original height and 350 px.
        switch (selectedTab) {
            case player:

                mFirebaseAnalytics.logEvent("HOME_PLAYER", null);
                animateColor(bg_player, currentColor, getResources().getColor(R.color.playerColor));
                animateIndicator(indicatorViewPlayer, 0);
                // Saved after the animation starts, so the next transition begins from this tab's
                // color.
                currentColor = getResources().getColor(R.color.playerColor);
                if (!Utils.isTablet(this)) {
                    cv.getLayoutParams().height = originalHeight;
                } else {
                    cv.getLayoutParams().height = originalHeight;
                }
                cl_tabContainer.setBackground(getResources().getDrawable(R.drawable.shape_home_tab_container));
                indicatorViewPlayer.setVisibility(View.VISIBLE);
                // Needs every fragment's rootView to exist already, so a tab change must not run
                // before the fragment views are created.
                playerFragment.rootView.setVisibility(View.VISIBLE);
                leaderboardFragment.rootView.setVisibility(View.GONE);
                extraFragment.rootView.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                // Only the player tab shows the search button and progress bar; the other two tabs
                // hide them.
                progressBar.setVisibility(View.VISIBLE);

                break;

            case maps:
                mFirebaseAnalytics.logEvent("HOME_MAPS", null);
                animateColor(bg_player, currentColor, getResources().getColor(R.color.mapsColor));
                animateIndicator(indicatorViewPlayer, 1);
                currentColor = getResources().getColor(R.color.mapsColor);
                if (!Utils.isTablet(this)) {
                    cv.getLayoutParams().height = 600;
                } else {
                    cv.getLayoutParams().height = originalHeight;
                }
                cl_tabContainer.setBackground(getResources().getDrawable(R.drawable.shape_map_tab_container));
                playerFragment.rootView.setVisibility(View.GONE);
                leaderboardFragment.rootView.setVisibility(View.VISIBLE);
                extraFragment.rootView.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                shadow.setImageDrawable(getResources().getDrawable(R.drawable.common_shadow));

                break;

            case extras:
                mFirebaseAnalytics.logEvent("HOME_EXTRAS", null);
                animateColor(bg_player, currentColor, getResources().getColor(R.color.blue));
                animateIndicator(indicatorViewPlayer, 2);
                currentColor = getResources().getColor(R.color.blue);
                if (!Utils.isTablet(this)) {
                    cv.getLayoutParams().height = 850;

                } else {
                    cv.getLayoutParams().height = 350;
                }
                cl_tabContainer.setBackground(getResources().getDrawable(R.drawable.shape_extra_tab_container));
                playerFragment.rootView.setVisibility(View.GONE);
                leaderboardFragment.rootView.setVisibility(View.GONE);
                extraFragment.rootView.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                shadow.setImageDrawable(getResources().getDrawable(R.drawable.common_shadow));
                break;
        }

    }

    private void animateColor(View viewToAnimate, int currentColor, int newColor) {

        // The "backgroundColor" property drives setBackgroundColor. ArgbEvaluator blends each
        // color channel separately over 500 ms; plain int interpolation would step through
        // unrelated colors.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewToAnimate, "backgroundColor", currentColor, newColor);
        objectAnimator.setDuration(500);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

    }

    private void animateIndicator(View viewToAnimate, int position) {
        // The offset is the position times the indicator's own width: with a 120 px indicator,
        // positions 0, 1 and 2 go to 0, 120 and 240. Any other position leaves it in place, and
        // before layout getWidth is 0.
        switch (position) {
            case 0:
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(viewToAnimate, "translationX", 0);
                animator1.setDuration(250);
                animator1.start();

                break;

            case 1:
                float animationToX = viewToAnimate.getWidth();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(viewToAnimate, "translationX", animationToX);
                animator2.setDuration(250);
                animator2.start();

                break;

            case 2:
                float animationToX2 = viewToAnimate.getWidth() * 2;
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(viewToAnimate, "translationX", animationToX2);
                animator3.setDuration(250);
                animator3.start();

                break;

        }
    }

    public HomePresenter getPresenter() {
        return presenter;
    }

    public void playerButtonAction() {
        setSelectedTab(SelectedTab.player);
    }

    public void extrasButtonAction() {
        setSelectedTab(SelectedTab.extras);
    }

    public void mapsButtonAction() {
        setSelectedTab(SelectedTab.maps);
    }

    public enum SelectedTab {
        player,
        maps,
        extras
    }

    /**
     * Called from the presenter's success callback. Unlike the error path it is not posted through
     * a Handler, so it runs on whatever thread delivers that callback.
     */
    public void didReceivePlayerStats(PlayerEntity playerEntity) {
        Intent goToPlayer = new Intent(HomeActivity.this, PlayerStatsActivity.class);
        // Name and platform are the ones the presenter looked up, even if the fields changed while
        // the lookup was pending.
        goToPlayer.putExtra("username", presenter.userName);
        goToPlayer.putExtra("platform", presenter.platform);

        // If toJSON fails, the error is printed and the stats screen still opens without the
        // "playerstats" extra.
        try {
            goToPlayer.putExtra("playerstats", playerEntity.toJSON().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        startActivity(goToPlayer);
    }

    @Override
    public void handleEvent(String event, @Nullable Object o) {

        if (event.equals(DataManager.PlatformsRefreshedEventFailed)) {

            // View updates are posted to the main looper because the event may be delivered on
            // another thread, and views may only be touched on the UI thread.
            Handler mainHandler = new Handler(getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    searchButton.setVisibility(View.VISIBLE);
                    errorTextView.setText(R.string.error_platforms);

                    errorLayout.setVisibility(View.VISIBLE);
                    new CountDownTimer(2000, 10) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {

                            errorLayout.setVisibility(View.GONE);

                        }
                    }.start();
                }
            };
            mainHandler.post(myRunnable);
        }

        // Hides the ads through the base activity.
        if (event.equals(PurchaseManager.PurchaseNoAdsEvent)) {
            super.setAdsVisible(false);

        }
    }

    public void didReceivePlayerStatsError() {
        // Shows the same banner as showError, but posted to the main looper because this callback
        // comes from the presenter's interactor.
        Handler mainHandler = new Handler(getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                searchButton.setVisibility(View.VISIBLE);
                errorTextView.setText(R.string.wrong_username);

                errorLayout.setVisibility(View.VISIBLE);
                new CountDownTimer(2000, 10) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {

                        errorLayout.setVisibility(View.GONE);

                    }
                }.start();
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    protected void onDestroy() {
        // Paired with the subscriptions in onCreate, so a finished screen gets no more events.
        EventManager.shared.removeSubscriber(DataManager.PlayerStatsRefreshedEvent, this);
        EventManager.shared.removeSubscriber(DataManager.PlatformsRefreshedEventFailed, this);
        super.onDestroy();
    }
}
