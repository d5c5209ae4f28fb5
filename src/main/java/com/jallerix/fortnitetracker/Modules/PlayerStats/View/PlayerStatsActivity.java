/*
 * Shows one player's stats screen: the stats JSON from the launching intent is parsed into a
 * PlayerEntity, and didReceivePlayerStats copies its solo, duo, squad and lifetime numbers into
 * four collapsible panels. Tapping a panel runs setActive, which closes the other three and
 * animates the chosen title and icon before the numbers appear. Each opened panel raises a counter
 * that leads to a rating prompt or an interstitial ad. The season button and the compare button
 * ask the presenter for stats, and a favorites event subscription, taken in onCreate and dropped
 * in onDestroy, keeps the favorite label current.
 */
package com.jallerix.fortnitetracker.Modules.PlayerStats.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.coreaar.KissRater.KissRateActivity;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.Presenter.PlayerStatsPresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class PlayerStatsActivity extends BaseAdActivity implements EventReceiver {

    /**
     * Created with this activity at field initialisation, before onCreate runs, so the presenter
     * holds the activity from the start.
     */
    PlayerStatsPresenter presenter = new PlayerStatsPresenter(this);
    ProgressBar progressBar;

    /**
     * accountId is only set in didReceivePlayerStats; checkFavorites and the button listeners read
     * it, so they depend on that call having run.
     */
    String accountId, userName, platform, playerStatsJson;
    PlayerEntity playerStats;
    /**
     * Flipped on every didReceivePlayerStats call, so the initial call from onCreate leaves it
     * true; the season button reads it to choose which request to send.
     */
    boolean historical = false;

    LinearLayout errorLayout, ll_duo_stats, ll_squad_stats, ll_all_stats;
    TextView errorTextView, backButton, soloShare, duoShare, squadShare, allShare;
    public Button toggleSeasonButton;
    RelativeLayout parent, rl_solo, rl_duo, rl_squad, rl_all, toolbar, rl_removeFavorite;
    LinearLayout ll_solo_stats;
    ImageView bgStats, soloIcon, duoIcon, squadIcon, allIcon;
    CustomTextView tv_user_solo, tv_user_duo, tv_user_squad, tv_user_all, tv_userName, tv_platform;

    // Solo
    CustomTextView tv_solo, tv_solo_wins, tv_solo_top10s, tv_solo_top25s, tv_solo_matches, tv_solo_winPctg,
            tv_solo_kills, tv_solo_kpm, tv_solo_kd, tv_solo_score, tv_addToFav;
    CustomTextView tv_duo, tv_duo_wins, tv_duo_top5s, tv_duo_top12s, tv_duo_matches, tv_duo_winPctg,
            tv_duo_kills, tv_duo_kpm, tv_duo_kd, tv_duo_score;
    CustomTextView tv_squad, tv_squad_wins, tv_squad_top3s, tv_squad_top6s, tv_squad_matches, tv_squad_winPctg,
            tv_squad_kills, tv_squad_kpm, tv_squad_kd, tv_squad_score;
    CustomTextView tv_all, tv_all_wins, tv_all_top10s, tv_all_top25s, tv_all_top5s, tv_all_top12s, tv_all_top3s,
            tv_all_top6s, tv_all_matches, tv_all_winPctg, tv_all_kills, tv_all_kpm, tv_all_kd, tv_all_score;

    ScrollView scroll_solo, general_scrollView, scroll_duo, scroll_squad, scroll_all;

    // Ads
    AdMob adMob = new AdMob();
    InterstitialAd interstitialAd;
    /**
     * Counts stats panels opened on this screen; showKissRate acts once it reaches 3, and only a
     * rating launch or a shown interstitial resets it.
     */
    int counter = 0;

    FirebaseAnalytics mFirebaseAnalytics;

    Button compareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order: initViews must bind the views before addEvents
        // attaches listeners to them and before didReceivePlayerStats fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_stats);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Reaches into a static button on the home screen so that it is visible again while this
        // screen is open.
        HomeActivity.searchButton.setVisibility(View.VISIBLE);

        // Init data
        userName = getIntent().getStringExtra("username");
        platform = getIntent().getStringExtra("platform");
        playerStatsJson = getIntent().getStringExtra("playerstats");

        // Parse Player Stats
        try {
            JSONObject jsonObject = new JSONObject(playerStatsJson);
            // If parsing fails the stack trace is printed and playerStats keeps its previous
            // value, which is still null at this point.
            playerStats = new PlayerEntity(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Init views
        initViews();

        // Add events
        addEvents();

        // Load ad
        initializeInterstitial();

        // Disable layout until stats are shown
        Utils.enableViews(parent, false);

        // EventManager
        EventManager.shared.subscribeTo(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);

        // Event manually
        didReceivePlayerStats(playerStats);
    }

    /**
     * Binds every view by id and sets fonts; the only data it writes is the upper-cased user name
     * and platform in the header.
     */
    private void initViews() {
        // Main view
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.errorLayout);
        errorTextView = findViewById(R.id.errorTextView);
        tv_user_solo = findViewById(R.id.tv_user_solo);
        tv_user_duo = findViewById(R.id.tv_user_duo);
        tv_user_squad = findViewById(R.id.tv_user_squad);
        tv_user_all = findViewById(R.id.tv_user_all);
        // Icons and share buttons
        soloIcon = findViewById(R.id.icon_solo);
        duoIcon = findViewById(R.id.icon_duo);
        squadIcon = findViewById(R.id.icon_squad);
        allIcon = findViewById(R.id.icon_all);
        soloShare = findViewById(R.id.shareTextSolo);
        duoShare = findViewById(R.id.shareTextDuo);
        squadShare = findViewById(R.id.shareTextSquad);
        allShare = findViewById(R.id.shareTextAll);
        soloShare.setTypeface(CoreApplication.jallerixFont);
        duoShare.setTypeface(CoreApplication.jallerixFont);
        squadShare.setTypeface(CoreApplication.jallerixFont);
        allShare.setTypeface(CoreApplication.jallerixFont);
        bgStats = findViewById(R.id.bgStats);
        // Picks a random background image from the assets each time the screen is created.
        bgStats.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        // ScrollViews
        scroll_squad = findViewById(R.id.scrollSquad);
        scroll_solo = findViewById(R.id.scrollSolo);
        scroll_duo = findViewById(R.id.scrollDuo);
        scroll_all = findViewById(R.id.scrollAll);
        // Season toggle
        toggleSeasonButton = findViewById(R.id.toggleSeasonButton);
        toggleSeasonButton.setTypeface(CoreApplication.font);
        compareButton = (Button) findViewById(R.id.compareButton);
        compareButton.setTypeface(CoreApplication.font);
        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        general_scrollView = findViewById(R.id.general_scrollView);
        // Back button
        backButton = findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        tv_addToFav = findViewById(R.id.addToFavorites);
        tv_userName = findViewById(R.id.tv_userName);
        tv_platform = findViewById(R.id.tv_platform);
        tv_userName.setText(userName.toUpperCase());
        tv_platform.setText(platform.toUpperCase());

        // Mode layouts
        rl_removeFavorite = findViewById(R.id.rl_deleteFav);
        rl_solo = findViewById(R.id.rl_solo);
        ll_solo_stats = findViewById(R.id.ll_solo_stats);
        rl_duo = findViewById(R.id.rl_duo);
        ll_duo_stats = findViewById(R.id.ll_duo_stats);
        rl_squad = findViewById(R.id.rl_squad);
        ll_squad_stats = findViewById(R.id.ll_squad_stats);
        rl_all = findViewById(R.id.rl_all);
        ll_all_stats = findViewById(R.id.ll_all_stats);
        // Solo
        tv_solo = findViewById(R.id.tv_solo);
        tv_solo_wins = findViewById(R.id.tv_solo_wins_value);
        tv_solo_top10s = findViewById(R.id.tv_solo_top10_value);
        tv_solo_top25s = findViewById(R.id.tv_solo_top25_value);
        tv_solo_matches = findViewById(R.id.tv_solo_matches_value);
        tv_solo_winPctg = findViewById(R.id.tv_solo_winPctg_value);
        tv_solo_kills = findViewById(R.id.tv_solo_kills_value);
        tv_solo_kpm = findViewById(R.id.tv_solo_kpm_value);
        tv_solo_kd = findViewById(R.id.tv_solo_kd_value);
        tv_solo_score = findViewById(R.id.tv_solo_score_value);
        // Duo
        tv_duo = findViewById(R.id.tv_duo);
        tv_duo_wins = findViewById(R.id.tv_duo_wins_value);
        tv_duo_top5s = findViewById(R.id.tv_duo_top5_value);
        tv_duo_top12s = findViewById(R.id.tv_duo_top12_value);
        tv_duo_matches = findViewById(R.id.tv_duo_matches_value);
        tv_duo_winPctg = findViewById(R.id.tv_duo_winPctg_value);
        tv_duo_kills = findViewById(R.id.tv_duo_kills_value);
        tv_duo_kpm = findViewById(R.id.tv_duo_kpm_value);
        tv_duo_kd = findViewById(R.id.tv_duo_kd_value);
        tv_duo_score = findViewById(R.id.tv_duo_score_value);
        // Squad
        tv_squad = findViewById(R.id.tv_squad);
        tv_squad_wins = findViewById(R.id.tv_squad_wins_value);
        tv_squad_top3s = findViewById(R.id.tv_squad_top3_value);
        tv_squad_top6s = findViewById(R.id.tv_squad_top6_value);
        tv_squad_matches = findViewById(R.id.tv_squad_matches_value);
        tv_squad_winPctg = findViewById(R.id.tv_squad_winPctg_value);
        tv_squad_kills = findViewById(R.id.tv_squad_kills_value);
        tv_squad_kpm = findViewById(R.id.tv_squad_kpm_value);
        tv_squad_kd = findViewById(R.id.tv_squad_kd_value);
        tv_squad_score = findViewById(R.id.tv_squad_score_value);
        // All
        tv_all = findViewById(R.id.tv_all);
        tv_all_wins = findViewById(R.id.tv_all_wins_value);
        tv_all_top10s = findViewById(R.id.tv_all_top10_value);
        tv_all_top25s = findViewById(R.id.tv_all_top25_value);
        tv_all_top5s = findViewById(R.id.tv_all_top5_value);
        tv_all_top12s = findViewById(R.id.tv_all_top12_value);
        tv_all_top3s = findViewById(R.id.tv_all_top3_value);
        tv_all_top6s = findViewById(R.id.tv_all_top6_value);
        tv_all_matches = findViewById(R.id.tv_all_matches_value);
        tv_all_winPctg = findViewById(R.id.tv_all_winPctg_value);
        tv_all_kills = findViewById(R.id.tv_all_kills_value);
        tv_all_kpm = findViewById(R.id.tv_all_kpm_value);
        tv_all_kd = findViewById(R.id.tv_all_kd_value);
        tv_all_score = findViewById(R.id.tv_all_score_value);
    }

    /**
     * Shows the no-season-data message and hides it again after 4000 ms; the 10 ms ticks do
     * nothing, and only onFinish has an effect.
     */
    private void showError() {
        errorTextView.setText(R.string.no_season_data);
        errorLayout.setVisibility(View.VISIBLE);

        new CountDownTimer(4000, 10) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                errorLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    private void checkFavorites() {
        // Builds the lookup key from the current accountId, userName and platform, so the label
        // matches whatever player was loaded last.
        UserEntity userEntity = new UserEntity(accountId, userName, platform);
        if(FavoriteManager.shared.isFavorite(userEntity)) {
            tv_addToFav.setText(R.string.removeFromFavoritesTitle);
        } else {
            tv_addToFav.setText(getString(R.string.addToFavoritesTitle));
        }
    }

    /**
     * Only runs when the no-ads purchase is absent; each such screen creation bumps the app-wide
     * AD_COUNTER by one and starts loading an interstitial.
     */
    private void initializeInterstitial() {
        if(!PurchaseManager.shared.isNoAdsPurchased()) {
            // Increment ad counter
            CoreApplication.AD_COUNTER++;
            // Initialize Ad listener
            adMob = new AdMob();
            adMob.launchInterstitial(PlayerStatsActivity.this);
            adMob.loadInterstitial();
            interstitialAd = adMob.getInterstitialAd();
        }
    }

    /**
     * Called from onResume; the ad is shown only once five or more stats screens have been created
     * since the last reset. When no ad is ready yet it starts another load and leaves the counter
     * alone.
     */
    private void loadInterstitial() {
        if(CoreApplication.AD_COUNTER >= 5) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                adMob.loadInterstitial();
            }
        }
    }

    /**
     * Skips the AD_COUNTER threshold and shows a loaded ad at once, resetting both the app-wide
     * and the per-screen counters. If no ad is loaded, neither counter changes, so the next panel
     * opening tries again.
     */
    private void forceLoadInterstitial() {
        if(PurchaseManager.shared.isNoAdsPurchased() || adMob == null) {
            return;
        }
        if (adMob.isAdLoaded()) {
            adMob.showAdInterstitial();
            CoreApplication.AD_COUNTER = 0;
            counter = 0;
        } else {
            adMob.loadInterstitial();
        }
    }

    /**
     * Wires every listener; it must run after initViews, because each listener is attached to a
     * view that initViews binds.
     */
    private void addEvents() {
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FIREBASE EVENT
                mFirebaseAnalytics.logEvent("PLAYER_STATS_COMPARE", null);

                // REQUEST API
                presenter.requestPlayerStatsAll(accountId, platform);

                Intent intent = new Intent(PlayerStatsActivity.this, SearchPlayerActivity.class);
                intent.putExtra("playerstats1", playerStatsJson);
                intent.putExtra("username1", userName);
                intent.putExtra("platform1", platform);
                startActivity(intent);
            }
        });
        // SHARE
        soloShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share button captures its own mode panel and reveals that panel's user-name
                // label in the captured image.
                shareImage(rl_solo, tv_user_solo);
            }
        });
        duoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(rl_duo, tv_user_duo);
            }
        });
        squadShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(rl_squad, tv_user_squad);
            }
        });
        allShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(rl_all, tv_user_all);
            }
        });
        // FAVORITES
        rl_removeFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current player to FavoriteManager.addToFavorites; the label itself is
                // refreshed through handleEvent when FavoriteManager raises its refresh event.
                UserEntity userEntity = new UserEntity(accountId, userName, platform);
                FavoriteManager.shared.addToFavorites(userEntity);
            }
        });
        // WINDOWS SOLO DUO SQUAD ALL
        rl_solo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActive("solo");
            }
        });
        rl_duo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActive("duo");
            }
        });
        rl_squad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActive("squad");
            }
        });
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setActive("all");
            }
        });
        // BACK BUTTON
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BUTTON ACTION
        toggleSeasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show progress while the request is processed
                progressBar.setVisibility(View.VISIBLE);
                // After the initial render historical is true, so the first tap calls
                // requestPlayerStats. Each later stats result flips the flag, so taps alternate
                // between the two requests.
                if(historical) {
                    presenter.requestPlayerStats(accountId, platform);
                } else {
                    presenter.requestPlayerStatsAll(accountId, platform);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 123 is handled; a granted first permission shows a toast, and any
        // other code is ignored.
        switch (requestCode) {
            case 123: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "PERMISSION GRANTED", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    private void shareImage(View view, TextView tv_share) {
        // A random UUID makes each shared image a new file in the external cache directory instead
        // of overwriting the previous one.
        String path = UUID.randomUUID().toString().toUpperCase();
        // The user-name label is made opaque just for the capture and set back to transparent
        // afterwards, so the name appears only in the shared image.
        tv_share.setAlpha(1.0f);
        Bitmap bitmap = getBitmapFromView(view);
        // SHARE INTENT
        try {
            File mFile = new File(getExternalCacheDir(), path + ".png");
            FileOutputStream out = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Makes the written PNG readable by other apps, not just this one.
            mFile.setReadable(true,false);

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the package name plus ".fileprovider", so it has to match the
            // FileProvider declared for this app.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", mFile));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share image using..."));
        } catch (Exception e) {
            // Any failure while writing or sharing is only printed; the user sees no message, and
            // the label is still reset below.
            e.printStackTrace();
        }
        Log.e("", "");
        tv_share.setAlpha(0.0f);
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Paints the view's background first, or white when it has none, so transparent parts of
        // the panel are not transparent in the PNG.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    // SETS ACTIVE WINDOW BASED ON PARAM (SOLO, DUO, SQUAD, ALL)
    private void setActive(String gamemode) {
        // Closes the other three panels before opening the chosen one, so at most one panel is
        // open after any call; an unknown mode string changes nothing.
        switch (gamemode) {
            case "solo":
                toggleAllStats(false);
                toggleDuoStats(false);
                toggleSquadStats(false);
                toggleSoloStats(true);
                break;
            case "duo":
                toggleSoloStats(false);
                toggleSquadStats(false);
                toggleAllStats(false);
                toggleDuoStats(true);
                break;
            case "squad":
                toggleSoloStats(false);
                toggleDuoStats(false);
                toggleAllStats(false);
                toggleSquadStats(true);
                break;
            case "all":
                toggleSoloStats(false);
                toggleDuoStats(false);
                toggleSquadStats(false);
                toggleAllStats(true);
                break;
            default:
                break;
        }
    }

    private void togglePreviousLayout(String gamemode) {
        switch (gamemode) {
            case "solo":
                break;
            default:
                break;
        }
    }

    //region TOGGLE STATS
    private void toggleSoloStats(boolean flag){
        // With flag true this acts as a toggle: a collapsed panel animates open, and an open one
        // closes, so tapping the same mode twice collapses it. With flag false it only closes a
        // panel that is visible.
        if (flag) {
            if(ll_solo_stats.getVisibility() == View.GONE) {
                // SHOW SOLO STATS

                animateIcon(soloIcon, true);

                // ANIMATION SOLO
                animateView(tv_solo, ll_solo_stats, scroll_solo);
                soloShare.setVisibility(View.VISIBLE);
            } else {
                // HIDE SOLO STATS
                soloShare.setVisibility(View.GONE);
                // Closing slides the title back to its laid-out position, removes the silhouette
                // background and hides the stats at once, with no fade.
                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_solo, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL SOLO
                scroll_solo.setBackground(null);

                ll_solo_stats.setVisibility(View.GONE);
                animateIcon(soloIcon, false);
            }
        } else {

            // This branch runs for the panels that setActive is closing, and does nothing when the
            // panel is already collapsed.
            if(ll_solo_stats.getVisibility() == View.VISIBLE) {
                // HIDE SOLO STATS
                soloShare.setVisibility(View.GONE);

                animateIcon(soloIcon, false);
                // ANIMATION SOLO
                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_solo, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL SOLO
                scroll_solo.setBackground(null);

                ll_solo_stats.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Works the same way as toggleSoloStats for the duo panel, title, icon and share button.
     */
    private void toggleDuoStats(boolean flag) {
        if(flag) {
            if(ll_duo_stats.getVisibility() == View.GONE) {
                // SHOW DUO STATS
                duoShare.setVisibility(View.VISIBLE);

                //ANIMATION DUO ICON
                animateIcon(duoIcon, true);

                // ANIMATION DUO
                animateView(tv_duo, ll_duo_stats, scroll_duo);
            } else {
                // HIDE DUO STATS
                duoShare.setVisibility(View.GONE);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_duo, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();
                // SCROLL DUO
                scroll_duo.setBackground(null);
                ll_duo_stats.setVisibility(View.GONE);
                animateIcon(duoIcon, false);
            }
        } else {

            if(ll_duo_stats.getVisibility() == View.VISIBLE) {
                // HIDE DUO STATS
                duoShare.setVisibility(View.GONE);
                animateIcon(duoIcon, false);

                // ANIMATION DUO
                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_duo, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL DUO
                scroll_duo.setBackground(null);

                ll_duo_stats.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Works the same way as toggleSoloStats for the squad panel, title, icon and share button.
     */
    private void toggleSquadStats(boolean flag) {
        if(flag) {
            if(ll_squad_stats.getVisibility() == View.GONE) {
                // SHOW SQUAD STATS
                squadShare.setVisibility(View.VISIBLE);

                // ANIMATION SQUAD ICON
                animateIcon(squadIcon, true);

                // ANIMATION SQUAD
                animateView(tv_squad, ll_squad_stats, scroll_squad);
            } else {
                // HIDE SQUAD STATS
                squadShare.setVisibility(View.GONE);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_squad, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL SQUAD
                scroll_squad.setBackground(null);

                ll_squad_stats.setVisibility(View.GONE);
                animateIcon(squadIcon, false);
            }
        } else {

            if(ll_squad_stats.getVisibility() == View.VISIBLE) {
                // HIDE SQUAD STATS
                squadShare.setVisibility(View.GONE);

                // ANIMATION SQUAD
                animateIcon(squadIcon, false);

                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_squad, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL SQUAD
                scroll_squad.setBackground(null);

                ll_squad_stats.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Works the same way as toggleSoloStats for the lifetime panel, title, icon and share button.
     */
    private void toggleAllStats(boolean flag) {
        if(flag) {
            if(ll_all_stats.getVisibility() == View.GONE) {
                // SHOW ALL STATS
                allShare.setVisibility(View.VISIBLE);

                // ANIMATION ALL ICON
                animateIcon(allIcon, true);

                // ANIMATION ALL
                animateView(tv_all, ll_all_stats, scroll_all);
            } else {
                // HIDE ALL STATS
                allShare.setVisibility(View.GONE);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_all, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL ALL
                scroll_all.setBackground(null);

                ll_all_stats.setVisibility(View.GONE);
                animateIcon(allIcon, false);
            }
        } else {

            if(ll_all_stats.getVisibility() == View.VISIBLE) {
                // HIDE ALL STATS
                allShare.setVisibility(View.GONE);

                // ANIMATION ALL
                animateIcon(allIcon, false);

                ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_all, "translationX", 0);
                moveX.setDuration(250);
                moveX.start();

                // SCROLL ALL
                scroll_all.setBackground(null);

                ll_all_stats.setVisibility(View.GONE);
            }

        }
    }
    //region ANIMATIONS
    private void animateView(final View tv_title, final View layout, final View scroll) {
        // The target offset is half the screen width, minus half the title's width, minus the solo
        // icon's width, all in integer pixels. The solo icon is used for every mode. With a 1080
        // px screen, a 200 px title and a 100 px icon: 540 - 100 - 100 = 340.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(tv_title, "translationX", CoreApplication.SCREEN_WIDTH_PX/2 - tv_title.getWidth()/2 - soloIcon.getWidth());
        moveX.setDuration(250);
        moveX.start();

        // The listener is added after start(), and still receives the end callback because the
        // animator keeps running after this method returns.
        moveX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stats only become visible once the title has finished sliding. At that point
                // the panel counts toward the rating and ad logic.
                layout.setVisibility(View.VISIBLE);

                // Set stats bg
                scroll.setBackground(Utils.loadRandomSilhouetteFromAssets(PlayerStatsActivity.this));
                counter++;
                showKissRate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // Rate interval
    public boolean alreadyRatedToday() {
        // A stored value of 0 means no time was ever saved; the first call saves the current time
        // and returns false, so the prompt can appear once.
        long lastRate = getSharedPreferences("KissRate", MODE_PRIVATE).getLong("KissRate", 0);
        if (lastRate == 0) {
            getSharedPreferences("KissRate", MODE_PRIVATE).edit().putLong("KissRate", System.currentTimeMillis()).apply();
            return false;
        }

        Date lastDate = new Date(lastRate);
        Date today = new Date();

        // Returns true while the saved time is less than 432000000 ms (five days) old. The saved
        // time is either the first check or the last time the rating screen returned result code
        // 999.
        if ((today.getTime() - lastDate.getTime()) < 432000000)
            return true;
        return false;
    }

    public void showKissRate() {
        // With counter at 3 or more, either the rating screen opens and counter resets to 0, or
        // forceLoadInterstitial runs instead. The interstitial path leaves counter unchanged
        // unless an ad is actually shown.
        if(counter >= 3) {
            if(!alreadyRatedToday()) {
                counter = 0;
                Intent intent = new Intent(this, KissRateActivity.class);
                startActivityForResult(intent, 999);
            } else {
                forceLoadInterstitial();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs the ad check before the superclass's onResume, each time the screen comes back to
        // the foreground.
        loadInterstitial();
        super.onResume();
    }

    private void animateIcon(View view, boolean toggle) {
        if(toggle) {
            // Moves the icon by half the screen width minus half its own width, and up by half its
            // height. For a 1080 px screen and a 120 px icon that is 480 px across and 60 px up;
            // false returns both offsets to 0.
            ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", CoreApplication.SCREEN_WIDTH_PX/2 - view.getWidth()/2);
            moveX.setDuration(250);
            moveX.start();

            ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", -(view.getHeight()/2));
            moveY.setDuration(250);
            moveY.start();
        } else {
            ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", 0);
            moveX.setDuration(250);
            moveX.start();

            ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", 0);
            moveY.setDuration(250);
            moveY.start();
        }
    }

    //endregion
    //endregion

    public void didReceivePlayerStats(PlayerEntity playerStats) {

        progressBar.setVisibility(View.GONE);
        this.playerStats = playerStats;
        historical = !historical;

        this.accountId = playerStats.getAccountId();

        // USERNAME AND PLATFORM
        if(playerStats.getUsername() != null) {
            userName = playerStats.getUsername();
        }
        tv_user_solo.setText(userName);
        tv_user_duo.setText(userName);
        tv_user_squad.setText(userName);
        tv_user_all.setText(userName);
        platform = playerStats.getPlatform();

        // SOLO
        tv_solo_wins.setText(String.valueOf(playerStats.getSolo_wins()));
        tv_solo_top10s.setText(String.valueOf(playerStats.getSolo_top10s()));
        tv_solo_top25s.setText(String.valueOf(playerStats.getSolo_top25s()));
        tv_solo_matches.setText(String.valueOf(playerStats.getSolo_matches()));
        tv_solo_winPctg.setText(String.valueOf(playerStats.getSolo_winPctg()));
        tv_solo_kills.setText(String.valueOf(playerStats.getSolo_kills()));
        tv_solo_kpm.setText(String.valueOf(playerStats.getSolo_killsPerMatch()));
        tv_solo_kd.setText(String.valueOf(playerStats.getSolo_kd()));
        tv_solo_score.setText(String.valueOf(playerStats.getSolo_score()));
        // DUO
        tv_duo_wins.setText(String.valueOf(playerStats.getDuo_wins()));
        tv_duo_top5s.setText(String.valueOf(playerStats.getDuo_top5s()));
        tv_duo_top12s.setText(String.valueOf(playerStats.getDuo_top12s()));
        tv_duo_matches.setText(String.valueOf(playerStats.getDuo_matches()));
        tv_duo_winPctg.setText(String.valueOf(playerStats.getDuo_winPctg()));
        tv_duo_kills.setText(String.valueOf(playerStats.getDuo_kills()));
        tv_duo_kpm.setText(String.valueOf(playerStats.getDuo_killsPerMatch()));
        tv_duo_kd.setText(String.valueOf(playerStats.getDuo_kd()));
        tv_duo_score.setText(String.valueOf(playerStats.getDuo_score()));
        // SQUAD
        tv_squad_wins.setText(String.valueOf(playerStats.getSquad_wins()));
        tv_squad_top3s.setText(String.valueOf(playerStats.getSquad_top3s()));
        tv_squad_top6s.setText(String.valueOf(playerStats.getSquad_top6s()));
        tv_squad_matches.setText(String.valueOf(playerStats.getSquad_matches()));
        tv_squad_winPctg.setText(String.valueOf(playerStats.getSquad_winPctg()));
        tv_squad_kills.setText(String.valueOf(playerStats.getSquad_kills()));
        tv_squad_kpm.setText(String.valueOf(playerStats.getSquad_killsPerMatch()));
        tv_squad_kd.setText(String.valueOf(playerStats.getSquad_kd()));
        tv_squad_score.setText(String.valueOf(playerStats.getSquad_score()));
        // ALL
        tv_all_wins.setText(String.valueOf(playerStats.getLifetime_wins()));
        tv_all_top10s.setText(String.valueOf(playerStats.getLifetime_top10s()));
        tv_all_top25s.setText(String.valueOf(playerStats.getLifetime_top25s()));
        tv_all_top5s.setText(String.valueOf(playerStats.getLifetime_top5s()));
        tv_all_top12s.setText(String.valueOf(playerStats.getLifetime_top12s()));
        tv_all_top3s.setText(String.valueOf(playerStats.getLifetime_top3s()));
        tv_all_top6s.setText(String.valueOf(playerStats.getLifetime_top6s()));
        tv_all_matches.setText(String.valueOf(playerStats.getLifetime_matches()));
        tv_all_winPctg.setText(String.valueOf(playerStats.getLifetime_winPctg()));
        tv_all_kills.setText(String.valueOf(playerStats.getLifetime_kills()));
        tv_all_kpm.setText(String.valueOf(playerStats.getLifetime_killsPerMatch()));
        tv_all_kd.setText(String.valueOf(playerStats.getLifetime_kd()));
        tv_all_score.setText(String.valueOf(playerStats.getLifetime_score()));

        // Enable layout
        Utils.enableViews(parent, true);

        // CHECK FOR FAVORITES (posted to the main thread)
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkFavorites();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the result code rather than the request code: a result of 999 from any launched
        // screen saves the current time, which holds off the rating prompt for five days.
        if(resultCode == 999) {
            Date today = new Date();
            getSharedPreferences("KissRate", MODE_PRIVATE).edit().putLong("KissRate", today.getTime()).apply();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Error path: hides the progress bar and shows the timed message. It also hides the season
     * button, and nothing in this screen shows it again.
     */
    public void didReceivePlayerStatsError() {
        progressBar.setVisibility(View.GONE);
        showError();
        toggleSeasonButton.setVisibility(View.GONE);
    }

    @Override
    public void handleEvent(String event, @Nullable Object data) {
        // Any favorites refresh re-reads the state for the current player, covering changes made
        // from this screen or elsewhere.
        if(event.equals(FavoriteManager.FavoriteManager_DataRefreshedEvent)) {
            checkFavorites();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the subscription in onCreate, so a finished screen gets no more events.
        EventManager.shared.removeSubscriber(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);
        super.onDestroy();
    }
}
