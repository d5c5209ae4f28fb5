/*
 * Shows a current-season or historical player ranking, filtered by a mode spinner, a field spinner
 * and a platform spinner, and lets the user share a screenshot or open a player's stats. onCreate
 * asks the presenter for the pc solo_wins season ranking, builds the views and disables the layout
 * until a ranking callback turns it back on. Each spinner change and the season toggle read the
 * selected platform and field, then request whichever ranking kind isHistorical selects. The
 * presenter's callbacks hide the progress bar, build a fresh adapter and rewire row clicks. A
 * shared counter throttles interstitial ads.
 */
package com.jallerix.fortnitetracker.Modules.Ranking.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Entity.RankingEntity;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;
import com.jallerix.fortnitetracker.Modules.Ranking.Adapter.RankingAdapter;
import com.jallerix.fortnitetracker.Modules.Ranking.Presenter.RankingPresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;

public class RankingActivity extends BaseAdActivity implements EventReceiver {


    RankingAdapter adapter;
    RelativeLayout parentLayout;
    FrameLayout frame;
    AppCompatSpinner soloSpinner, fieldsSpinner, platformSpinner;
    TextView shareButton,backButton;
    CustomTextView toggleSeasonButton;
    ArrayAdapter<String> spinnerAdapterSolo, spinnerAdapterWins, spinnerAdapterPlatform, fieldsAdapter;
    ProgressBar progressBar;
    RecyclerView rvRanking;
    RelativeLayout capturable;
    InterstitialAd interstitialAd;
    ImageView bgRanking,iv_sil;
    /**
     * Built during field initialisation, before onCreate runs, so the presenter holds this
     * activity from the start.
     */
    RankingPresenter presenter = new RankingPresenter(this);
    /**
     * Comes from the launching intent's "platforms" extra and backs the platform spinner. Ranking
     * requests from the spinners are made only when it has at least one entry.
     */
    String[] platforms;
    AdMob adMob = new AdMob();
    /**
     * Chooses which presenter request the spinners make. Only toggleSeason changes it.
     */
    boolean isHistorical = false;
    /**
     * Blocks a second share while one is in progress. shareImage runs synchronously and resets it
     * before returning.
     */
    boolean sharing = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        EventManager.shared.subscribeTo(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);

        // Issued before initViews. The ranking callbacks use progressBar and rvRanking, which are
        // only assigned further down this method.
        presenter.requestSeasonRanking("pc","solo_wins");

        initializeInterstitial();
        platforms = getIntent().getStringArrayExtra("platforms");
        initViews();
        addEvents();
        // Everything stays disabled until a ranking success or error callback re-enables it.
        Utils.enableViews(parentLayout,false);
        loadInterstitial();
    }

    private void initViews() {

        soloSpinner = (AppCompatSpinner) findViewById(R.id.soloSpinner);
        fieldsSpinner = (AppCompatSpinner) findViewById(R.id.winsSpinner);
        platformSpinner = (AppCompatSpinner) findViewById(R.id.platformSpinner);
        capturable = (RelativeLayout) findViewById(R.id.capturable);
        frame = (FrameLayout) findViewById(R.id.rankingFrame);
        shareButton = (TextView) findViewById(R.id.shareButton);
        shareButton.setTypeface(CoreApplication.jallerixFont);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        toggleSeasonButton = (CustomTextView) findViewById(R.id.toggleSeasonButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rvRanking = (RecyclerView) findViewById(R.id.rvRanking);
        rvRanking.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        bgRanking = (ImageView) findViewById(R.id.bgRanking);
        bgRanking.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        spinnerAdapterSolo = new ArrayAdapter<>(this, R.layout.spinner_item_ranking);
        spinnerAdapterSolo.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerAdapterSolo.addAll(getResources().getStringArray(R.array.SoloSpinner));
        spinnerAdapterWins = new ArrayAdapter<>(this, R.layout.spinner_item_ranking);
        spinnerAdapterWins.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerAdapterWins.addAll(getResources().getStringArray(R.array.SoloFieldsT));
        spinnerAdapterWins.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        spinnerAdapterPlatform = new ArrayAdapter<>(this, R.layout.spinner_item_ranking,platforms);
        spinnerAdapterPlatform.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // The field spinner shows SoloFieldsT, but requests take the string at the same position
        // from fieldsAdapter. The displayed arrays and the request arrays must therefore line up
        // index for index.
        fieldsSpinner.setAdapter(spinnerAdapterWins);
        platformSpinner.setAdapter(spinnerAdapterPlatform);

        iv_sil = (ImageView) findViewById(R.id.iv_sil);
        iv_sil.setImageDrawable(Utils.loadRandomSilhouetteFromAssets(this));



        // Limit the size of the fields dropdown through the spinner's private popup
        try {
            // Reaches Spinner's private mPopup by reflection to size the dropdown to 500 by 300
            // pixels. If the field is missing or is not a ListPopupWindow, the exception is
            // printed and the default size stays.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            android.widget.ListPopupWindow popupWindowinst =
                    (android.widget.ListPopupWindow) popup.get(fieldsSpinner);
            popupWindowinst.setHeight(500);
            popupWindowinst.setWidth(300);


        } catch (Exception e) {
            e.printStackTrace();
        }


        soloSpinner.setAdapter(spinnerAdapterSolo);
        // Never attached to a spinner. It only maps the selected field position to the request
        // string, and the mode spinner refills it.
        fieldsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item);
        fieldsAdapter.addAll(getResources().getStringArray(R.array.SoloFields));

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    private void initializeInterstitial() {

        // Only users without the no-ads purchase count toward the interstitial threshold, once per
        // creation of this screen.
        if (!PurchaseManager.shared.isNoAdsPurchased()) {
            CoreApplication.AD_COUNTER++;
            adMob = new AdMob();
            adMob.launchInterstitial(this);
            adMob.loadInterstitial();
            interstitialAd = adMob.getInterstitialAd();


        }

    }

    @Override
    protected void onResume() {

        // Runs before super.onResume, so a loaded ad can show on every return to this screen once
        // the counter reaches the threshold.
        loadInterstitial();
        super.onResume();
    }

    private void addEvents() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!sharing) {
                    sharing = true;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvRanking
                            .getLayoutManager();

                    // Captures the capturable layout, then scrolls the list back to the first row.
                    shareImage(capturable);
                    layoutManager.scrollToPosition(0);
                }
            }
        });

        toggleSeasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleSeason();
            }
        });

        soloSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0, 1 and 2 select the solo, duo and squad field arrays. Any other
                // position keeps the previous contents.
                switch (position) {

                    case 0:
                        fieldsAdapter.clear();
                        fieldsAdapter.addAll(getResources().getStringArray(R.array.SoloFields));
                        break;

                    case 1:
                        fieldsAdapter.clear();
                        fieldsAdapter.addAll(getResources().getStringArray(R.array.DuoFields));
                        break;

                    case 2:
                        fieldsAdapter.clear();
                        fieldsAdapter.addAll(getResources().getStringArray(R.array.SquadFields));
                        break;


                }

                // The field spinner's position is reused unchanged. For example, position 2 with
                // mode 1 requests the third entry of DuoFields.
                int winsPosition = fieldsSpinner.getSelectedItemPosition();

                // Shown even when the presenter drops the request as a duplicate. It is then
                // hidden by the pending request's callback.
                progressBar.setVisibility(View.VISIBLE);
                if (platforms.length > 0) {

                    // Spinners report their initial selection once laid out, so these listeners
                    // also fire at start-up, while the onCreate request may still be pending.
                    if (isHistorical) {
                        presenter.requestHistoricalRanking(platformSpinner.getSelectedItem().toString(), fieldsAdapter.getItem(winsPosition));

                    } else {
                        presenter.requestSeasonRanking(platformSpinner.getSelectedItem().toString(), fieldsAdapter.getItem(winsPosition));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fieldsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Ignores the position parameter and reads the selection directly, which gives the
                // same value here.
                int winsPosition = fieldsSpinner.getSelectedItemPosition();

                progressBar.setVisibility(View.VISIBLE);

                if (platforms.length > 0) {

                    if (isHistorical) {
                        presenter.requestHistoricalRanking(platformSpinner.getSelectedItem().toString(),fieldsAdapter.getItem(winsPosition));

                    } else {
                        presenter.requestSeasonRanking(platformSpinner.getSelectedItem().toString(),fieldsAdapter.getItem(winsPosition));
                    }



                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        platformSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Platform changes keep the current mode and field and only swap the platform
                // string.
                int winsPosition = fieldsSpinner.getSelectedItemPosition();

                progressBar.setVisibility(View.VISIBLE);
                if (platforms.length > 0) {

                    if (isHistorical) {
                        presenter.requestHistoricalRanking(platformSpinner.getSelectedItem().toString(),fieldsAdapter.getItem(winsPosition)
                        );

                    } else {
                        presenter.requestSeasonRanking(platformSpinner.getSelectedItem().toString(),fieldsAdapter.getItem(winsPosition));
                    }



                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private void shareImage(View view) {

        // A random name gives each share its own file, so an earlier share cannot be overwritten.
        String uuid = UUID.randomUUID().toString().toUpperCase();
        // The spinners are tinted black for the capture and restored to white afterwards. Both
        // happen in this synchronous call.
        ViewCompat.setBackgroundTintList(fieldsSpinner, ContextCompat.getColorStateList(this, R.color.black));
        ViewCompat.setBackgroundTintList(soloSpinner, ContextCompat.getColorStateList(this, R.color.black));
        ViewCompat.setBackgroundTintList(platformSpinner, ContextCompat.getColorStateList(this, R.color.black));

        Bitmap bitmap = getBitmapFromView(view);

        try {
            File file = new File(getExternalCacheDir(),uuid + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The stream is offered through FileProvider under the authority made of the package
            // name plus ".fileprovider", which must match the provider's declared authority.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(RankingActivity.this,  getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share image using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", "");
        ViewCompat.setBackgroundTintList(fieldsSpinner, ContextCompat.getColorStateList(this, R.color.white));
        ViewCompat.setBackgroundTintList(soloSpinner, ContextCompat.getColorStateList(this, R.color.white));
        ViewCompat.setBackgroundTintList(platformSpinner, ContextCompat.getColorStateList(this, R.color.white));

        sharing = false;

    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for a zero width or
     * height.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    private void loadInterstitial() {

        // At 5 or more, a loaded ad is shown and the counter resets to 0. Otherwise a load starts
        // and the counter is kept, so the next call tries again.
        if (CoreApplication.AD_COUNTER >= 5) {

            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {

                adMob.loadInterstitial();

            }

        }

    }

    private void toggleSeason() {


        // Flips the mode, labels the button with the new mode and requests that ranking. Both the
        // layout and the list stay disabled until its callback.
        if (isHistorical) {


            progressBar.setVisibility(View.VISIBLE);
            Utils.enableViews(parentLayout,false);
            Utils.enableViews(rvRanking,false);
            toggleSeasonButton.setText(this.getString(R.string.currentSeason));
            int winsPosition = fieldsSpinner.getSelectedItemPosition();
            isHistorical = false;
            presenter.requestSeasonRanking(platformSpinner.getSelectedItem().toString(),fieldsAdapter.getItem(winsPosition));



        } else {
            progressBar.setVisibility(View.VISIBLE);
            Utils.enableViews(parentLayout,false);
            Utils.enableViews(rvRanking,false);
            toggleSeasonButton.setText(this.getString(R.string.historical));
            int winsPosition = fieldsSpinner.getSelectedItemPosition();

            isHistorical = true;
            presenter.requestHistoricalRanking(platformSpinner.getSelectedItem().toString(), fieldsAdapter.getItem(winsPosition));
        }



    }

    /**
     * Must run after every new adapter, because the listener belongs to the adapter instance.
     */
    private void setOnItemClickListener() {

        adapter.setOnItemClickListener(new RankingAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {

                try {
                    Utils.enableViews(parentLayout,false);
                    progressBar.setVisibility(View.VISIBLE);
                    // If no platform is selected, nothing is requested, and the layout stays
                    // disabled with the progress bar visible.
                    if (presenter != null && platformSpinner.getSelectedItem() != null) {

                        // The row position indexes presenter.getPlayers(), which the presenter
                        // filled from the same callback that built this adapter. Only this request
                        // lowercases the platform.
                        presenter.requestPlayerStatsHistorical(platformSpinner.getSelectedItem().toString().toLowerCase(), presenter.getPlayers().get(position).getUserName());
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Log.e("", "");
                }

            }
        });
    }

    public void didReceivePlayerStats(PlayerEntity playerSeason) {

        // Re-enables only the parent layout, matching what the row click disabled.
        progressBar.setVisibility(View.GONE);
        Utils.enableViews(parentLayout,true);
        Intent intent = new Intent(this, PlayerStatsActivity.class);
        // If toJSON throws, the stats screen still starts, with whatever extras were added before
        // the failure.
        try {
            intent.putExtra("playerstats", playerSeason.toJSON().toString());
            intent.putExtra("username", playerSeason.getUsername());
            intent.putExtra("platform", playerSeason.getPlatform());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    public void didReceivePlayerStatsError() {

        progressBar.setVisibility(View.GONE);
        Utils.enableViews(parentLayout,true);

    }

    public void didReceiveHistoricalRankings(ArrayList<RankingEntity> players) {

        progressBar.setVisibility(View.GONE);
        // A new adapter is built for each result instead of updating the old one in place.
        adapter = new RankingAdapter(RankingActivity.this, players);
        rvRanking.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setOnItemClickListener();
        Utils.enableViews(parentLayout,true);
        Utils.enableViews(rvRanking,true);

    }

    public void didReceiveHistoricalRankingsError() {

        // The previous list stays on screen, while isHistorical and the button text already show
        // the requested mode.
        Log.e("","");
        progressBar.setVisibility(View.GONE);
        Utils.enableViews(parentLayout,true);
        Utils.enableViews(rvRanking,true);
    }

    public void didReceiveSeasonRankings(ArrayList<RankingEntity> players) {

        progressBar.setVisibility(View.GONE);
        adapter = new RankingAdapter(RankingActivity.this, players);
        rvRanking.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setOnItemClickListener();
        Utils.enableViews(parentLayout,true);
        Utils.enableViews(rvRanking,true);

    }

    public void didReceiveSeasonRankingsError() {

        Log.e("","");
        progressBar.setVisibility(View.GONE);
        Utils.enableViews(parentLayout,true);
        Utils.enableViews(rvRanking,true);


    }


    /**
     * Subscribed in onCreate, but every event is ignored.
     */
    @Override
    public void handleEvent(String eventName, @Nullable Object data) {


    }

    @Override
    protected void onDestroy() {
        // Paired with the subscription in onCreate, so a finished screen gets no more events.
        EventManager.shared.removeSubscriber(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);
        super.onDestroy();
    }
}
