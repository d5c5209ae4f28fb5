/*
 * Shows two players' stats side by side in four expandable sections (solo, duo, squad and
 * lifetime) and marks the leader of each row in green. onCreate parses both players' JSON from the
 * launching intent and disables the layout. It then passes the two entities to
 * didReceivePlayerStats, which writes every value, runs compareStats and enables the screen again.
 * The toggle button asks the presenter for a new pair, and the public didReceivePlayerStats and
 * didReceivePlayerStatsError methods let results be delivered back into the screen. Tapping a
 * header closes the other sections and animates the chosen one open, and each finished opening
 * advances a counter that decides between the rating prompt and an interstitial ad.
 */
package com.jallerix.fortnitetracker.Modules.Comparator.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.coreaar.KissRater.KissRateActivity;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Comparator.Presenter.PlayerStatsComparedPresenter;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * All state lives in fields shared by the callbacks: the two displayed entities, the account ids
 * and platforms used by the season toggle, the historical flag that picks the next request, and
 * the counter that paces the rating prompt and ads.
 */
public class PlayerStatsComparedActivity extends BaseAdActivity implements EventReceiver {

    /**
     * Built at construction with a reference to this screen. The toggle button is its only caller
     * in this class.
     */
    PlayerStatsComparedPresenter presenter = new PlayerStatsComparedPresenter(this);
    public PlayerEntity playerStats;
    public PlayerEntity player2Stats;
    /**
     * userName1 and both platforms start as intent extras, and didReceivePlayerStats later
     * overwrites them from the entities. accountId and accountId2 are filled only by
     * didReceivePlayerStats, so a toggle request needs one display to have run first.
     */
    String userName1, userName2, platform2, platform1, accountId, accountId2;
    /**
     * Header labels for name and platform, set once in initViews from the intent values.
     */
    CustomTextView tv_userName1, tv_userName2;
    CustomTextView tv_platform1, tv_platform2;
    CustomTextView tv_solo, tv_duo, tv_squad, tv_all;
    /**
     * Player one's value cells for each mode; the fields ending in 2 on the next line of each pair
     * are player two's matching cells.
     */
    CustomTextView tv_solo_wins, tv_solo_top10s, tv_solo_top25s, tv_solo_matches, tv_solo_winPctg, tv_solo_kills, tv_solo_kpm, tv_solo_kd, tv_solo_score;
    CustomTextView tv_solo_wins2, tv_solo_top10s2, tv_solo_top25s2, tv_solo_matches2, tv_solo_winPctg2, tv_solo_kills2, tv_solo_kpm2, tv_solo_kd2, tv_solo_score2;
    CustomTextView tv_duo_wins, tv_duo_top5s, tv_duo_top12s, tv_duo_matches, tv_duo_winPctg, tv_duo_kills, tv_duo_kpm, tv_duo_kd, tv_duo_score;
    CustomTextView tv_duo_wins2, tv_duo_top5s2, tv_duo_top12s2, tv_duo_matches2, tv_duo_winPctg2, tv_duo_kills2, tv_duo_kpm2, tv_duo_kd2, tv_duo_score2;
    CustomTextView tv_squad_wins, tv_squad_top3s, tv_squad_top6s, tv_squad_matches, tv_squad_winPctg, tv_squad_kills, tv_squad_kpm, tv_squad_kd, tv_squad_score;
    CustomTextView tv_squad_wins2, tv_squad_top3s2, tv_squad_top6s2, tv_squad_matches2, tv_squad_winPctg2, tv_squad_kills2, tv_squad_kpm2, tv_squad_kd2, tv_squad_score2;
    CustomTextView tv_all_wins, tv_all_top10s, tv_all_top25s, tv_all_top5s, tv_all_top12s, tv_all_top3s, tv_all_top6s, tv_all_matches, tv_all_winPctg, tv_all_kills, tv_all_kpm, tv_all_kd, tv_all_score;
    CustomTextView tv_all_wins2, tv_all_top10s2, tv_all_top25s2, tv_all_top5s2, tv_all_top12s2, tv_all_top3s2, tv_all_top6s2, tv_all_matches2, tv_all_winPctg2, tv_all_kills2, tv_all_kpm2, tv_all_kd2, tv_all_score2;
    /**
     * Name labels inside each section. shareImage makes them opaque for its snapshot and
     * transparent again afterwards.
     */
    CustomTextView tv_user_solo, tv_user_duo, tv_user_squad, tv_user_all;
    CustomTextView tv_user_solo2, tv_user_duo2, tv_user_squad2, tv_user_all2;
    CustomTextView tv_addToFav;
    /**
     * The ll_*_stats grids are the collapsible parts of each section, and their GONE or VISIBLE
     * state is what every toggle method tests before acting.
     */
    LinearLayout ll_solo_stats, ll_duo_stats, ll_squad_stats, ll_all_stats, errorLayout;
    ScrollView scroll_solo, scroll_duo, scroll_squad, scroll_all, general_scrollView;
    /**
     * The rl_* headers take the taps that open sections and are also the views rendered by
     * shareImage.
     */
    RelativeLayout rl_solo, rl_duo, rl_squad, rl_all, parent;
    ProgressBar progressBar;
    Button toggleSeasonButton;
    RelativeLayout toolbar;
    /**
     * The four share text views act as share buttons and are shown only while their section is
     * open.
     */
    TextView backButton, errorTextView, soloShare, duoShare, squadShare, allShare;
    ImageView bgStats, soloIcon, duoIcon, squadIcon, allIcon;
    /**
     * The pair currently on screen. compareStats reads only these two fields, so they must be
     * assigned before it runs.
     */
    PlayerEntity playerStatsAll, playerStats2All;
    /**
     * Default text colours of the value cells. They are captured in initViews before any
     * highlighting, so compareStats can reset cells that lost the lead.
     */
    ColorStateList valueColors;
    /**
     * Flipped on every successful display. It starts false and the first display in onCreate makes
     * it true, so the first toggle tap asks for season stats; the next successful answer flips it
     * back, and the tap after that asks for all stats.
     */
    boolean historical = false;
    /**
     * Counts finished section openings on this screen. showKissRate acts once it reaches 4 and
     * resets it when the rater is launched; forceLoadInterstitial resets it when an ad is shown.
     */
    int counter = 0;
    InterstitialAd interstitialAd;
    /**
     * Created at field initialisation, so it is non-null even when initializeInterstitial skips
     * its setup for buyers of the no-ads option.
     */
    AdMob adMob = new AdMob();
    /**
     * Raw JSON from the intent, parsed once in onCreate.
     */
    String playerStatsJson1;
    String playerStatsJson2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_stats_compare);
        // searchButton is a static field of HomeActivity, so this line relies on that screen
        // having assigned it earlier.
        HomeActivity.searchButton.setVisibility(View.VISIBLE);
        // The extras are read before initViews because the name and platform headers are
        // upper-cased from them there; a missing name or platform extra would fail that call.
        userName1 = getIntent().getStringExtra("username1");
        platform1 = getIntent().getStringExtra("platform1");
        userName2 = getIntent().getStringExtra("username2");
        platform2 = getIntent().getStringExtra("platform2");
        playerStatsJson1 = getIntent().getStringExtra("playerstats1");
        playerStatsJson2 = getIntent().getStringExtra("playerstats2");

        // Both entities are built from the intent JSON. A parse failure is only printed, and the
        // display call at the end of onCreate needs both entities to be non-null.
        try {
            JSONObject statsJson = new JSONObject(playerStatsJson1);
            JSONObject statsJson2 = new JSONObject(playerStatsJson2);
            playerStatsAll = new PlayerEntity(statsJson);
            playerStats2All = new PlayerEntity(statsJson2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must be bound before listeners are attached. The layout stays disabled until
        // didReceivePlayerStats enables it as its last step.
        initViews();
        addEvents();
        initializeInterstitial();
        Utils.enableViews(parent, false);
        // The subscription is removed in onDestroy.
        EventManager.shared.subscribeTo(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);
        // The intent data goes through the same display path as later toggle results. This first
        // pass also flips historical to true and stores the account ids the toggle needs.
        didReceivePlayerStats(playerStatsAll, playerStats2All);
    }


    /**
     * Gives code outside this activity access to the season toggle button.
     */
    public Button getToggleSeasonButton() {
        return toggleSeasonButton;
    }

    // <editor-fold desc="+ INIT">
    private void initViews() {
        // Binds every view by id. The solo, duo, squad and all groups each pair a player-one view
        // with a matching player-two view whose name ends in 2.
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.errorLayout);
        errorTextView = findViewById(R.id.errorTextView);
        tv_user_solo = findViewById(R.id.tv_user_solo);
        tv_user_duo = findViewById(R.id.tv_user_duo);
        tv_user_squad = findViewById(R.id.tv_user_squad);
        tv_user_all = findViewById(R.id.tv_user_all);
        tv_user_solo2 = findViewById(R.id.tv_user_solo2);
        tv_user_duo2 = findViewById(R.id.tv_user_duo2);
        tv_user_squad2 = findViewById(R.id.tv_user_squad2);
        tv_user_all2 = findViewById(R.id.tv_user_all2);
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
        // A random background image from the assets is picked each time the screen is created.
        bgStats.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        scroll_squad = findViewById(R.id.scrollSquad);
        scroll_solo = findViewById(R.id.scrollSolo);
        scroll_duo = findViewById(R.id.scrollDuo);
        scroll_all = findViewById(R.id.scrollAll);
        toggleSeasonButton = findViewById(R.id.toggleSeasonButton);
        toggleSeasonButton.setTypeface(CoreApplication.font);
        toolbar = findViewById(R.id.toolbar);
        general_scrollView = findViewById(R.id.general_scrollView);
        backButton = findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        tv_addToFav = findViewById(R.id.addToFavorites);
        tv_userName1 = findViewById(R.id.tv_userName1);
        tv_platform1 = findViewById(R.id.tv_platform1);
        // Headers are set once here from the intent values and are not refreshed when later
        // results change platform1 or platform2.
        tv_userName1.setText(userName1.toUpperCase());
        tv_platform1.setText(platform1.toUpperCase());
        tv_userName2 = findViewById(R.id.tv_userName2);
        tv_platform2 = findViewById(R.id.tv_platform2);
        tv_userName2.setText(userName2.toUpperCase());
        tv_platform2.setText(platform2.toUpperCase());
        rl_solo = findViewById(R.id.rl_solo);
        ll_solo_stats = findViewById(R.id.ll_solo_stats);
        rl_duo = findViewById(R.id.rl_duo);
        ll_duo_stats = findViewById(R.id.ll_duo_stats);
        rl_squad = findViewById(R.id.rl_squad);
        ll_squad_stats = findViewById(R.id.ll_squad_stats);
        rl_all = findViewById(R.id.rl_all);
        ll_all_stats = findViewById(R.id.ll_all_stats);
        //SOLO STATS
        tv_solo = findViewById(R.id.tv_solo);
        tv_solo_wins = findViewById(R.id.tv_solo_wins_value1);
        // Captured right after binding, while the cell still has its layout colour; compareStats
        // uses it as the neutral colour for every value cell.
        valueColors = tv_solo_wins.getTextColors();
        tv_solo_wins2 = findViewById(R.id.tv_solo_wins_value2);
        tv_solo_top10s = findViewById(R.id.tv_solo_top10_value);
        tv_solo_top10s2 = findViewById(R.id.tv_solo_top10_value2);
        tv_solo_top25s = findViewById(R.id.tv_solo_top25_value);
        tv_solo_top25s2 = findViewById(R.id.tv_solo_top25_value2);
        tv_solo_matches = findViewById(R.id.tv_solo_matches_value);
        tv_solo_matches2 = findViewById(R.id.tv_solo_matches_value2);
        tv_solo_winPctg = findViewById(R.id.tv_solo_winPctg_value);
        tv_solo_winPctg2 = findViewById(R.id.tv_solo_winPctg_value2);
        tv_solo_kills = findViewById(R.id.tv_solo_kills_value);
        tv_solo_kills2 = findViewById(R.id.tv_solo_kills_value2);
        tv_solo_kpm = findViewById(R.id.tv_solo_kpm_value);
        tv_solo_kpm2 = findViewById(R.id.tv_solo_kpm_value2);
        tv_solo_kd = findViewById(R.id.tv_solo_kd_value);
        tv_solo_kd2 = findViewById(R.id.tv_solo_kd_value2);
        tv_solo_score = findViewById(R.id.tv_solo_score_value);
        tv_solo_score2 = findViewById(R.id.tv_solo_score_value2);
        //DUO STATS
        tv_duo = findViewById(R.id.tv_duo);
        tv_duo_wins = findViewById(R.id.tv_duo_wins_value);
        tv_duo_wins2 = findViewById(R.id.tv_duo_wins_value2);
        tv_duo_top5s = findViewById(R.id.tv_duo_top5_value);
        tv_duo_top5s2 = findViewById(R.id.tv_duo_top5_value2);
        tv_duo_top12s = findViewById(R.id.tv_duo_top12_value);
        tv_duo_top12s2 = findViewById(R.id.tv_duo_top12_value2);
        tv_duo_matches = findViewById(R.id.tv_duo_matches_value);
        tv_duo_matches2 = findViewById(R.id.tv_duo_matches_value2);
        tv_duo_winPctg = findViewById(R.id.tv_duo_winPctg_value);
        tv_duo_winPctg2 = findViewById(R.id.tv_duo_winPctg_value2);
        tv_duo_kills = findViewById(R.id.tv_duo_kills_value);
        tv_duo_kills2 = findViewById(R.id.tv_duo_kills_value2);
        tv_duo_kpm = findViewById(R.id.tv_duo_kpm_value);
        tv_duo_kpm2 = findViewById(R.id.tv_duo_kpm_value2);
        tv_duo_kd = findViewById(R.id.tv_duo_kd_value);
        tv_duo_kd2 = findViewById(R.id.tv_duo_kd_value2);
        tv_duo_score = findViewById(R.id.tv_duo_score_value);
        tv_duo_score2 = findViewById(R.id.tv_duo_score_value2);
        //SQUAD STATS
        tv_squad = findViewById(R.id.tv_squad);
        tv_squad_wins = findViewById(R.id.tv_squad_wins_value);
        tv_squad_wins2 = findViewById(R.id.tv_squad_wins_value2);
        tv_squad_top3s = findViewById(R.id.tv_squad_top3_value);
        tv_squad_top3s2 = findViewById(R.id.tv_squad_top3_value2);
        tv_squad_top6s = findViewById(R.id.tv_squad_top6_value);
        tv_squad_top6s2 = findViewById(R.id.tv_squad_top6_value2);
        tv_squad_matches = findViewById(R.id.tv_squad_matches_value);
        tv_squad_matches2 = findViewById(R.id.tv_squad_matches_value2);
        tv_squad_winPctg = findViewById(R.id.tv_squad_winPctg_value);
        tv_squad_winPctg2 = findViewById(R.id.tv_squad_winPctg_value2);
        tv_squad_kills = findViewById(R.id.tv_squad_kills_value);
        tv_squad_kills2 = findViewById(R.id.tv_squad_kills_value2);
        tv_squad_kpm = findViewById(R.id.tv_squad_kpm_value);
        tv_squad_kpm2 = findViewById(R.id.tv_squad_kpm_value2);
        tv_squad_kd = findViewById(R.id.tv_squad_kd_value);
        tv_squad_kd2 = findViewById(R.id.tv_squad_kd_value2);
        tv_squad_score = findViewById(R.id.tv_squad_score_value);
        tv_squad_score2 = findViewById(R.id.tv_squad_score_value2);
        //ALL(lifetime) STATS
        tv_all = findViewById(R.id.tv_all);
        tv_all_wins = findViewById(R.id.tv_all_wins_value);
        tv_all_wins2 = findViewById(R.id.tv_all_wins_value2);
        tv_all_top10s = findViewById(R.id.tv_all_top10_value);
        tv_all_top10s2 = findViewById(R.id.tv_all_top10_value2);
        tv_all_top25s = findViewById(R.id.tv_all_top25_value);
        tv_all_top25s2 = findViewById(R.id.tv_all_top25_value2);
        tv_all_top5s = findViewById(R.id.tv_all_top5_value);
        tv_all_top5s2 = findViewById(R.id.tv_all_top5_value2);
        tv_all_top12s = findViewById(R.id.tv_all_top12_value);
        tv_all_top12s2 = findViewById(R.id.tv_all_top12_value2);
        tv_all_top3s = findViewById(R.id.tv_all_top3_value);
        tv_all_top3s2 = findViewById(R.id.tv_all_top3_value2);
        tv_all_top6s = findViewById(R.id.tv_all_top6_value);
        tv_all_top6s2 = findViewById(R.id.tv_all_top6_value2);
        tv_all_matches = findViewById(R.id.tv_all_matches_value);
        tv_all_matches2 = findViewById(R.id.tv_all_matches_value2);
        tv_all_winPctg = findViewById(R.id.tv_all_winPctg_value);
        tv_all_winPctg2 = findViewById(R.id.tv_all_winPctg_value2);
        tv_all_kills = findViewById(R.id.tv_all_kills_value);
        tv_all_kills2 = findViewById(R.id.tv_all_kills_value2);
        tv_all_kpm = findViewById(R.id.tv_all_kpm_value);
        tv_all_kpm2 = findViewById(R.id.tv_all_kpm_value2);
        tv_all_kd = findViewById(R.id.tv_all_kd_value);
        tv_all_kd2 = findViewById(R.id.tv_all_kd_value2);
        tv_all_score = findViewById(R.id.tv_all_score_value);
        tv_all_score2 = findViewById(R.id.tv_all_score_value2);
    }

    private void initializeInterstitial() {
        // Skipped entirely for buyers of the no-ads option. Otherwise each creation of this screen
        // adds one to the app-wide AD_COUNTER, sets up the AdMob helper for this activity and
        // starts loading an interstitial, so one may be ready by a later resume.
        if (!PurchaseManager.shared.isNoAdsPurchased()) {
            CoreApplication.AD_COUNTER += 1;
            adMob = new AdMob();
            adMob.launchInterstitial(PlayerStatsComparedActivity.this);
            adMob.loadInterstitial();
            interstitialAd = adMob.getInterstitialAd();
        }
    }

    private void loadInterstitial() {
        // Called from onResume. With the app-wide counter at 5 or more, a loaded ad is shown and
        // the counter reset to 0. If no ad is ready, a load is requested and the counter is left
        // as is, so the next resume tries again. Example: with AD_COUNTER at 4, a fifth creation
        // raises it to 5 and the resume that follows shows the ad if it has loaded.
        if (CoreApplication.AD_COUNTER >= 5) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                adMob.loadInterstitial();
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="+ EVENT CALLBACKS">
    private void addEvents() {
        // Each share button renders its own section header together with that section's two name
        // labels.
        soloShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(rl_solo, tv_user_solo, tv_user_solo2);
            }
        });
        duoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(rl_duo, tv_user_duo, tv_user_duo2);
            }
        });
        squadShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(rl_squad, tv_user_squad, tv_user_squad2);
            }
        });
        allShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(rl_all, tv_user_all, tv_user_all2);
            }
        });

        // Header taps go through setActive, which closes the other sections before toggling the
        // tapped one.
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
            public void onClick(View v) {
                setActive("all");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        toggleSeasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stays until a result or error callback hides it. historical picks
                // the request: true asks for season stats, false asks for all stats. Both requests
                // use the account ids and platforms stored by the last display.
                progressBar.setVisibility(View.VISIBLE);
                if (historical) {
                    presenter.requestTwoPlayerStatsSeason(accountId, accountId2, platform1, platform2);
                } else {
                    presenter.requestTwoPlayerStatsAll(accountId, accountId2, platform1, platform2);
                }
            }
        });
    }

    //Permission listener needed if API 23+  Android 6.0 Marshmallow
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Reacts only to request code 123 with a non-empty result. Only the first entry is
        // checked: a grant shows a toast, and a denial does nothing.
        if (requestCode == 123 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "PERMISSION GRANTED", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void shareImage(View view, TextView txt, TextView txt2) {
        // A random upper-cased UUID names the file, so each share writes a new file instead of
        // replacing an earlier one.
        String imageId = UUID.randomUUID().toString().toUpperCase();
        // The name labels are made opaque only for the snapshot, so they appear in the shared
        // image. They are hidden again at the end whether or not the share succeeded.
        txt.setAlpha(1.0f);
        txt2.setAlpha(1.0f);
        // The bitmap is taken synchronously, before the labels fade back out.
        Bitmap bm = getBitmapFromView(view);


        File f;
        FileOutputStream outStream = null;
        try {
            // The PNG goes to the app's external cache directory. The quality value 100 has no
            // effect because PNG is lossless, and setReadable opens the file to every reader.
            f = new File(getExternalCacheDir(), imageId + ".png");
            outStream = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            f.setReadable(true, false);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FileProvider needs this authority (the package name plus .fileprovider) to match a
            // provider declared in the manifest whose paths cover the cache directory. Otherwise
            // getUriForFile throws, the catch below prints it, and no chooser appears.
            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            // The image/png type limits the chooser to apps that accept images, and createChooser
            // shows the picker on every share.
            share.setType("image/png");
            startActivity(Intent.createChooser(share, "Share image using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", "");
        txt.setAlpha(0.0f);
        txt2.setAlpha(0.0f);
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's current size. The view must already
     * be laid out, because a zero width or height makes Bitmap.createBitmap throw. Example: a 1080
     * by 600 section gives a 1080 by 600 bitmap of about 2.6 MB at 4 bytes per pixel.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // null drawable ==> color//default white
        Drawable bgDrawable = view.getBackground();
        // Painting the background first keeps the PNG opaque wherever the view itself leaves
        // pixels empty.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    private void loadInterstitialExpand() {
        // Uses the same show-or-load rule as loadInterstitial but reads this screen's counter with
        // a threshold of 4, and resets only that counter when an ad is shown.
        if (counter >= 4) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                counter = 0;
            } else {
                adMob.loadInterstitial();
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="+ FUNCTIONS">
    private void setActive(String gamemode) {
        // The other three sections are closed first and then the chosen one is toggled, so at most
        // one section is open. Tapping the header of an open section closes it, because toggling
        // with true on a visible section closes it. An unknown mode changes nothing.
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

    private void togglePreviousLayout(String stats) {
        switch (stats) {
            case "solo":
                break;
        }
    }

    /**
     * Solo version of the section toggle; the duo, squad and all methods follow the same pattern.
     * With true, a closed section opens (icon moves, title slides, share button shown) and an open
     * one closes. With false, it only closes an open section, so calling it on a closed one does
     * nothing.
     */
    private void toggleSoloStats(boolean toggle) {
        if (toggle) {
            if (ll_solo_stats.getVisibility() == View.GONE) {
                animateIcon(soloIcon, true);
                animateView(tv_solo, ll_solo_stats, scroll_solo);
                soloShare.setVisibility(View.VISIBLE);
            } else {
                soloShare.setVisibility(View.GONE);
                // Closing slides the title back to translation 0 over 250 ms, the same time as
                // opening. It also clears the silhouette set on open and hides the stats grid at
                // once instead of after the slide.
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_solo, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_solo.setBackground(null);
                ll_solo_stats.setVisibility(View.GONE);
                animateIcon(soloIcon, false);
            }
        } else {
            if (ll_solo_stats.getVisibility() == View.VISIBLE) {
                soloShare.setVisibility(View.GONE);
                animateIcon(soloIcon, false);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_solo, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_solo.setBackground(null);
                ll_solo_stats.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as toggleSoloStats, applied to the duo views and icon.
     */
    private void toggleDuoStats(boolean toggle) {
        if (toggle) {
            if (ll_duo_stats.getVisibility() == View.GONE) {
                duoShare.setVisibility(View.VISIBLE);
                animateIcon(duoIcon, true);
                animateView(tv_duo, ll_duo_stats, scroll_duo);
            } else {
                duoShare.setVisibility(View.GONE);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_duo, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_duo.setBackground(null);
                ll_duo_stats.setVisibility(View.GONE);
                animateIcon(duoIcon, false);
            }
        } else {
            if (ll_duo_stats.getVisibility() == View.VISIBLE) {
                duoShare.setVisibility(View.GONE);
                animateIcon(duoIcon, false);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_duo, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_duo.setBackground(null);
                ll_duo_stats.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as toggleSoloStats, applied to the squad views and icon.
     */
    private void toggleSquadStats(boolean toggle) {
        if (toggle) {
            if (ll_squad_stats.getVisibility() == View.GONE) {
                squadShare.setVisibility(View.VISIBLE);
                animateIcon(squadIcon, true);
                animateView(tv_squad, ll_squad_stats, scroll_squad);
            } else {
                squadShare.setVisibility(View.GONE);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_squad, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_squad.setBackground(null);
                ll_squad_stats.setVisibility(View.GONE);
                animateIcon(squadIcon, false);
            }
        } else {
            if (ll_squad_stats.getVisibility() == View.VISIBLE) {
                squadShare.setVisibility(View.GONE);
                animateIcon(squadIcon, false);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_squad, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_squad.setBackground(null);
                ll_squad_stats.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as toggleSoloStats, applied to the lifetime views and icon.
     */
    private void toggleAllStats(boolean toggle) {
        if (toggle) {
            if (ll_all_stats.getVisibility() == View.GONE) {
                allShare.setVisibility(View.VISIBLE);
                animateIcon(allIcon, true);
                animateView(tv_all, ll_all_stats, scroll_all);
            } else {
                allShare.setVisibility(View.GONE);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_all, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_all.setBackground(null);
                ll_all_stats.setVisibility(View.GONE);
                animateIcon(allIcon, false);
            }
        } else {
            if (ll_all_stats.getVisibility() == View.VISIBLE) {
                allShare.setVisibility(View.GONE);
                animateIcon(allIcon, false);
                ObjectAnimator ov = ObjectAnimator.ofFloat(tv_all, "translationX", 0f);
                ov.setDuration(250);
                ov.start();
                scroll_all.setBackground(null);
                ll_all_stats.setVisibility(View.GONE);
            }
        }
    }

    //Custom animation
    private void animateView(final View view, final View statsLayout, final View scroll) {
        // Slide offset is half the screen width minus half the title width minus the solo icon's
        // width; the solo icon width is used for every mode. Example: on a 1080 px screen, a 200
        // px title and a 96 px icon give 540 - 100 - 96 = 344 px.
        ObjectAnimator ov = ObjectAnimator.ofFloat(view, "translationX", CoreApplication.SCREEN_WIDTH_PX / 2 - view.getWidth() / 2 - soloIcon.getWidth());
        ov.setDuration(250);
        ov.start();
        ov.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The stats grid appears only after the slide ends, and a random silhouette then
                // fills the scroll background. Each finished opening raises counter, and
                // showKissRate checks the new value.
                statsLayout.setVisibility(View.VISIBLE);
                scroll.setBackground(Utils.loadRandomSilhouetteFromAssets(PlayerStatsComparedActivity.this));
                counter++;
                showKissRate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * Does nothing below 4 openings. At 4 or more, the rater is launched with request code 999 and
     * the counter reset, unless a rating time lies within the last five days; then an interstitial
     * is tried instead. Example: on a fresh install, the fourth opening stores the current time
     * through alreadyRatedToday, gets false and shows the rater.
     */
    public void showKissRate() {
        if (counter >= 4) {
            if (!alreadyRatedToday()) {
                counter = 0;
                Intent i = new Intent(this, KissRateActivity.class);
                startActivityForResult(i, 999);
            } else {
                forceLoadInterstitial();
            }
        }
    }

    @Override
    protected void onResume() {
        // Each return to this screen, including the first one right after onCreate, checks the
        // app-wide ad counter before super.onResume runs.
        loadInterstitial();
        super.onResume();
    }

    /**
     * The window checked here is five days. A stored value of 0, which also covers a missing key,
     * counts as first use: the current time is stored and false returned, so the first call opens
     * the rater and starts the window. Otherwise true means less than five days have passed since
     * the stored time.
     */
    public boolean alreadyRatedToday() {
        SharedPreferences preferences = getSharedPreferences("KissRate", MODE_PRIVATE);
        long previousRateLong = preferences.getLong("KissRate", 0);
        if (previousRateLong == 0) {
            getSharedPreferences("KissRate", MODE_PRIVATE).edit().putLong("KissRate", System.currentTimeMillis()).apply();
            return false;
        } else {
            Date previousRateDate = new Date(previousRateLong);
            Date currentDate = new Date();
            long diff = currentDate.getTime() - previousRateDate.getTime();
            // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, which fits in int arithmetic before
            // widening to long. Example: a time stored three days ago gives a diff of 259,200,000,
            // below the limit, so the result is true.
            long fiveDaysMillis = 5 * 24 * 60 * 60 * 1000; // 5 days milliseconds
            return diff < fiveDaysMillis;
        }
    }

    /**
     * Used when the rater is skipped. Without the no-ads option, a loaded ad is shown and both the
     * app-wide and this screen's counters are reset. Otherwise a load is requested and counter
     * stays at 4 or more, so the next opening tries again.
     */
    private void forceLoadInterstitial() {
        if (!PurchaseManager.shared.isNoAdsPurchased()) {
            if (adMob != null) {
                if (adMob.isAdLoaded()) {
                    adMob.showAdInterstitial();
                    CoreApplication.AD_COUNTER = 0;

                    counter = 0;
                } else {
                    adMob.loadInterstitial();
                }
            }
        }
    }

    /**
     * Opening moves the icon right by half the screen width minus half its own width and up by
     * half its height, both over 250 ms to match the title slide. Closing sends both translations
     * back to 0. Example: a 96 by 96 icon on a 1080 px screen moves 492 px right and 48 px up.
     */
    private void animateIcon(View icon, boolean toggle) {
        if (toggle) {
            ObjectAnimator ov1 = ObjectAnimator.ofFloat(icon, "translationX", CoreApplication.SCREEN_WIDTH_PX / 2 - icon.getWidth() / 2);
            ov1.setDuration(250);
            ov1.start();
            ObjectAnimator ov2 = ObjectAnimator.ofFloat(icon, "translationY", -(icon.getHeight() / 2));
            ov2.setDuration(250);
            ov2.start();
        } else {
            ObjectAnimator ov1 = ObjectAnimator.ofFloat(icon, "translationX", 0);
            ov1.setDuration(250);
            ov1.start();
            ObjectAnimator ov2 = ObjectAnimator.ofFloat(icon, "translationY", 0);
            ov2.setDuration(250);
            ov2.start();
        }
    }

    // </editor-fold>

    // <editor-fold desc="+ DELEGATE CALLBACKS">
    public void didReceivePlayerStats(PlayerEntity playerStats, PlayerEntity playerStats2) {
        // Public entry point for a pair of results, and both arguments must be non-null. It hides
        // the spinner, stores the pair for compareStats and flips historical, so the next toggle
        // tap asks for the other kind of stats.
        progressBar.setVisibility(View.GONE);

        playerStatsAll = playerStats;
        playerStats2All = playerStats2;
        historical = !historical;
        // Account ids are kept for the toggle button's next request.
        accountId = playerStats.getAccountId();
        accountId2 = playerStats2.getAccountId();

        // Player one's name is replaced by the entity's when it has one; player two keeps the name
        // from the intent.
        if (playerStats.getUsername() != null) {
            userName1 = playerStats.getUsername();
        }
        //STATS
        tv_user_solo.setText(userName1);
        tv_user_solo2.setText(userName2);
        tv_user_duo.setText(userName1);
        tv_user_duo2.setText(userName2);
        tv_user_squad.setText(userName1);
        tv_user_squad2.setText(userName2);
        tv_user_all.setText(userName1);
        tv_user_all2.setText(userName2);

        // Platforms from the entities replace the intent values and are sent with later toggle
        // requests, while the header labels keep the intent text.
        platform1 = playerStats.getPlatform();
        platform2 = playerStats2.getPlatform();


        //PLAYER 1
        //SOLO STATS
        tv_solo_wins.setText(String.valueOf(playerStats.getSolo_wins()));
        // Each cell shows String.valueOf of its getter, so the text format follows each getter's
        // type.
        tv_solo_top10s.setText(String.valueOf(playerStats.getSolo_top10s()));
        tv_solo_top25s.setText(String.valueOf(playerStats.getSolo_top25s()));
        tv_solo_matches.setText(String.valueOf(playerStats.getSolo_matches()));
        tv_solo_winPctg.setText(String.valueOf(playerStats.getSolo_winPctg()));
        tv_solo_kills.setText(String.valueOf(playerStats.getSolo_kills()));
        tv_solo_kpm.setText(String.valueOf(playerStats.getSolo_killsPerMatch()));
        tv_solo_kd.setText(String.valueOf(playerStats.getSolo_kd()));
        tv_solo_score.setText(String.valueOf(playerStats.getSolo_score()));
        //DUO STATS
        tv_duo_wins.setText(String.valueOf(playerStats.getDuo_wins()));
        tv_duo_top5s.setText(String.valueOf(playerStats.getDuo_top5s()));
        tv_duo_top12s.setText(String.valueOf(playerStats.getDuo_top12s()));
        tv_duo_matches.setText(String.valueOf(playerStats.getDuo_matches()));
        tv_duo_winPctg.setText(String.valueOf(playerStats.getDuo_winPctg()));
        tv_duo_kills.setText(String.valueOf(playerStats.getDuo_kills()));
        tv_duo_kpm.setText(String.valueOf(playerStats.getDuo_killsPerMatch()));
        tv_duo_kd.setText(String.valueOf(playerStats.getDuo_kd()));
        tv_duo_score.setText(String.valueOf(playerStats.getDuo_score()));
        //SQUAD STATS
        tv_squad_wins.setText(String.valueOf(playerStats.getSquad_wins()));
        tv_squad_top3s.setText(String.valueOf(playerStats.getSquad_top3s()));
        tv_squad_top6s.setText(String.valueOf(playerStats.getSquad_top6s()));
        tv_squad_matches.setText(String.valueOf(playerStats.getSquad_matches()));
        tv_squad_winPctg.setText(String.valueOf(playerStats.getSquad_winPctg()));
        tv_squad_kills.setText(String.valueOf(playerStats.getSquad_kills()));
        tv_squad_kpm.setText(String.valueOf(playerStats.getSquad_killsPerMatch()));
        tv_squad_kd.setText(String.valueOf(playerStats.getSquad_kd()));
        tv_squad_score.setText(String.valueOf(playerStats.getSquad_score()));
        //ALL STATS
        tv_all_wins.setText(String.valueOf(playerStats.getLifetime_wins()));
        // The lifetime grid carries every placement column of the three modes: top 10 and 25, top
        // 5 and 12, and top 3 and 6.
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


        //PLAYER 2
        //SOLO STATS
        tv_solo_wins2.setText(String.valueOf(playerStats2.getSolo_wins()));
        // Player two's cells use the same getters in the same order.
        tv_solo_top10s2.setText(String.valueOf(playerStats2.getSolo_top10s()));
        tv_solo_top25s2.setText(String.valueOf(playerStats2.getSolo_top25s()));
        tv_solo_matches2.setText(String.valueOf(playerStats2.getSolo_matches()));
        tv_solo_winPctg2.setText(String.valueOf(playerStats2.getSolo_winPctg()));
        tv_solo_kills2.setText(String.valueOf(playerStats2.getSolo_kills()));
        tv_solo_kpm2.setText(String.valueOf(playerStats2.getSolo_killsPerMatch()));
        tv_solo_kd2.setText(String.valueOf(playerStats2.getSolo_kd()));
        tv_solo_score2.setText(String.valueOf(playerStats2.getSolo_score()));
        //DUO STATS
        tv_duo_wins2.setText(String.valueOf(playerStats2.getDuo_wins()));
        tv_duo_top5s2.setText(String.valueOf(playerStats2.getDuo_top5s()));
        tv_duo_top12s2.setText(String.valueOf(playerStats2.getDuo_top12s()));
        tv_duo_matches2.setText(String.valueOf(playerStats2.getDuo_matches()));
        tv_duo_winPctg2.setText(String.valueOf(playerStats2.getDuo_winPctg()));
        tv_duo_kills2.setText(String.valueOf(playerStats2.getDuo_kills()));
        tv_duo_kpm2.setText(String.valueOf(playerStats2.getDuo_killsPerMatch()));
        tv_duo_kd2.setText(String.valueOf(playerStats2.getDuo_kd()));
        tv_duo_score2.setText(String.valueOf(playerStats2.getDuo_score()));
        //SQUAD STATS
        tv_squad_wins2.setText(String.valueOf(playerStats2.getSquad_wins()));
        tv_squad_top3s2.setText(String.valueOf(playerStats2.getSquad_top3s()));
        tv_squad_top6s2.setText(String.valueOf(playerStats2.getSquad_top6s()));
        tv_squad_matches2.setText(String.valueOf(playerStats2.getSquad_matches()));
        tv_squad_winPctg2.setText(String.valueOf(playerStats2.getSquad_winPctg()));
        tv_squad_kills2.setText(String.valueOf(playerStats2.getSquad_kills()));
        tv_squad_kpm2.setText(String.valueOf(playerStats2.getSquad_killsPerMatch()));
        tv_squad_kd2.setText(String.valueOf(playerStats2.getSquad_kd()));
        tv_squad_score2.setText(String.valueOf(playerStats2.getSquad_score()));

        //ALL STATS
        tv_all_wins2.setText(String.valueOf(playerStats2.getLifetime_wins()));
        tv_all_top10s2.setText(String.valueOf(playerStats2.getLifetime_top10s()));
        tv_all_top25s2.setText(String.valueOf(playerStats2.getLifetime_top25s()));
        tv_all_top5s2.setText(String.valueOf(playerStats2.getLifetime_top5s()));
        tv_all_top12s2.setText(String.valueOf(playerStats2.getLifetime_top12s()));
        tv_all_top3s2.setText(String.valueOf(playerStats2.getLifetime_top3s()));
        tv_all_top6s2.setText(String.valueOf(playerStats2.getLifetime_top6s()));
        tv_all_matches2.setText(String.valueOf(playerStats2.getLifetime_matches()));
        tv_all_winPctg2.setText(String.valueOf(playerStats2.getLifetime_winPctg()));
        tv_all_kills2.setText(String.valueOf(playerStats2.getLifetime_kills()));
        tv_all_kpm2.setText(String.valueOf(playerStats2.getLifetime_killsPerMatch()));
        tv_all_kd2.setText(String.valueOf(playerStats2.getLifetime_kd()));
        tv_all_score2.setText(String.valueOf(playerStats2.getLifetime_score()));

        // Highlighting runs only after every value is written. The screen is enabled last, so taps
        // stay blocked until the whole pair is shown.
        compareStats();
        Utils.enableViews(parent, true);
    }

    /**
     * Colours one cell green per row. Player two wins a row only when its value is strictly
     * greater, so ties go to player one. Example: 10 wins each gives player one the green cell,
     * and 10 against 11 gives it to player two. The same higher-wins rule applies to every row,
     * matches included.
     */
    private void compareStats() {
        // Clears the previous comparison's highlights first, so only the current leader of each
        // row is green. The values are the grids inside the four stats layouts.
        for (LinearLayout stats : new LinearLayout[]{ll_solo_stats, ll_duo_stats, ll_squad_stats, ll_all_stats}) {
            // Depends on the layout: child 0 of each stats layout must be a ViewGroup whose
            // children are all TextViews, or the casts throw.
            ViewGroup values = (ViewGroup) stats.getChildAt(0);
            for (int i = 0; i < values.getChildCount(); i++) {
                ((TextView) values.getChildAt(i)).setTextColor(valueColors);
            }
        }
        //SOLO
        if (playerStats2All.getSolo_wins() > playerStatsAll.getSolo_wins()) {
            tv_solo_wins2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_wins.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_top10s() > playerStatsAll.getSolo_top10s()) {
            tv_solo_top10s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_top10s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_top25s() > playerStatsAll.getSolo_top25s()) {
            tv_solo_top25s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_top25s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_matches() > playerStatsAll.getSolo_matches()) {
            tv_solo_matches2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_matches.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_winPctg() > playerStatsAll.getSolo_winPctg()) {
            tv_solo_winPctg2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_winPctg.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_kills() > playerStatsAll.getSolo_kills()) {
            tv_solo_kills2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_kills.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_killsPerMatch() > playerStatsAll.getSolo_killsPerMatch()) {
            tv_solo_kpm2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_kpm.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_kd() > playerStatsAll.getSolo_kd()) {
            tv_solo_kd2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_kd.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSolo_score() > playerStatsAll.getSolo_score()) {
            tv_solo_score2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_solo_score.setTextColor(getResources().getColor(R.color.green));
        }
        //DUO
        if (playerStats2All.getDuo_wins() > playerStatsAll.getDuo_wins()) {
            tv_duo_wins2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_wins.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_top5s() > playerStatsAll.getDuo_top5s()) {
            tv_duo_top5s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_top5s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_top12s() > playerStatsAll.getDuo_top12s()) {
            tv_duo_top12s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_top12s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_matches() > playerStatsAll.getDuo_matches()) {
            tv_duo_matches2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_matches.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_winPctg() > playerStatsAll.getDuo_winPctg()) {
            tv_duo_winPctg2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_winPctg.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_kills() > playerStatsAll.getDuo_kills()) {
            tv_duo_kills2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_kills.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_killsPerMatch() > playerStatsAll.getDuo_killsPerMatch()) {
            tv_duo_kpm2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_kpm.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_kd() > playerStatsAll.getDuo_kd()) {
            tv_duo_kd2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_kd.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getDuo_score() > playerStatsAll.getDuo_score()) {
            tv_duo_score2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_duo_score.setTextColor(getResources().getColor(R.color.green));
        }
        //SQUAD
        if (playerStats2All.getSquad_wins() > playerStatsAll.getSquad_wins()) {
            tv_squad_wins2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_wins.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_top3s() > playerStatsAll.getSquad_top3s()) {
            tv_squad_top3s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_top3s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_top6s() > playerStatsAll.getSquad_top6s()) {
            tv_squad_top6s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_top6s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_matches() > playerStatsAll.getSquad_matches()) {
            tv_squad_matches2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_matches.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_winPctg() > playerStatsAll.getSquad_winPctg()) {
            tv_squad_winPctg2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_winPctg.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_kills() > playerStatsAll.getSquad_kills()) {
            tv_squad_kills2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_kills.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_killsPerMatch() > playerStatsAll.getSquad_killsPerMatch()) {
            tv_squad_kpm2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_kpm.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_kd() > playerStatsAll.getSquad_kd()) {
            tv_squad_kd2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_kd.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getSquad_score() > playerStatsAll.getSquad_score()) {
            tv_squad_score2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_squad_score.setTextColor(getResources().getColor(R.color.green));
        }
        //ALL
        if (playerStats2All.getLifetime_wins() > playerStatsAll.getLifetime_wins()) {
            tv_all_wins2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_wins.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_top10s() > playerStatsAll.getLifetime_top10s()) {
            tv_all_top10s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_top10s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_top25s() > playerStatsAll.getLifetime_top25s()) {
            tv_all_top25s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_top25s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_top5s() > playerStatsAll.getLifetime_top5s()) {
            tv_all_top5s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_top5s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_top12s() > playerStatsAll.getLifetime_top12s()) {
            tv_all_top12s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_top12s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_top3s() > playerStatsAll.getLifetime_top3s()) {
            tv_all_top3s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_top3s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_top6s() > playerStatsAll.getLifetime_top6s()) {
            tv_all_top6s2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_top6s.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_matches() > playerStatsAll.getLifetime_matches()) {
            tv_all_matches2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_matches.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_winPctg() > playerStatsAll.getLifetime_winPctg()) {
            tv_all_winPctg2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_winPctg.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_kills() > playerStatsAll.getLifetime_kills()) {
            tv_all_kills2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_kills.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_killsPerMatch() > playerStatsAll.getLifetime_killsPerMatch()) {
            tv_all_kpm2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_kpm.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_kd() > playerStatsAll.getLifetime_kd()) {
            tv_all_kd2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_kd.setTextColor(getResources().getColor(R.color.green));
        }
        if (playerStats2All.getLifetime_score() > playerStatsAll.getLifetime_score()) {
            tv_all_score2.setTextColor(getResources().getColor(R.color.green));
        } else {
            tv_all_score.setTextColor(getResources().getColor(R.color.green));
        }
    }

    private void showError() {
        // Shows the no-season-data message for 4 seconds. The 10 ms ticks do nothing, and only
        // onFinish hides the layout. Each call starts its own timer.
        errorTextView.setText(R.string.no_season_data);
        errorLayout.setVisibility(View.VISIBLE);
        CountDownTimer timer = new CountDownTimer(4000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                errorLayout.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The rater signals with result code 999, the same number showKissRate passes as its
        // request code. That result refreshes the stored rating time. Every other result goes to
        // the base class.
        if (resultCode == 999) {
            Date currentDate = new Date();
            getSharedPreferences("KissRate", MODE_PRIVATE).edit().putLong("KissRate", currentDate.getTime()).apply();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // </editor-fold>

    // <editor-fold desc="+ API DELEGATE CALLBACKS">
    public void didReceivePlayerStatsError() {
            // Error path for a toggle request. The spinner goes, the message shows, and the toggle
            // button is hidden so no further switch can be requested. historical and the displayed
            // stats stay as they were, and the screen stays enabled.
            progressBar.setVisibility(View.GONE);
            showError();
            if (toggleSeasonButton != null) {
                toggleSeasonButton.setVisibility(View.GONE);
            }
    }

    @Override
    public void handleEvent(String eventName, @Nullable Object info) {
        eventName.equals(FavoriteManager.FavoriteManager_DataRefreshedEvent);
    }

    @Override
    protected void onDestroy() {
        // Paired with the subscription in onCreate, so a finished screen gets no more events.
        EventManager.shared.removeSubscriber(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);
        super.onDestroy();
    }
}
