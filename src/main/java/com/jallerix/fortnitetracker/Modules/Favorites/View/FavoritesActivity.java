/*
 * Shows the saved favorites in a list and, after fetching stats through FavoritesPresenter, opens
 * a player's stats, or a side-by-side comparison when started with the compare extra. Clicking a
 * row asks the presenter for the stats and prepares the next screen's intent;
 * didReceivePlayerStats then adds the stats and starts it. In normal mode an edit button swaps in
 * an adapter with checkboxes, a remove button deletes the ticked favorites through
 * FavoriteManager, and handleEvent reloads the list on FavoriteManager's refresh event. Banner and
 * interstitial ads are loaded here, and the interstitial counts screen openings unless ad removal
 * was bought.
 */
package com.jallerix.fortnitetracker.Modules.Favorites.View;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Comparator.View.PlayerStatsComparedActivity;
import com.jallerix.fortnitetracker.Modules.Favorites.Adapter.FavoritesAdapter;
import com.jallerix.fortnitetracker.Modules.Favorites.Presenter.FavoritesPresenter;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.util.ArrayList;

public class FavoritesActivity extends BaseAdActivity implements EventReceiver {

    FavoritesPresenter presenter = new FavoritesPresenter(this);

    Button editButton;
    Button removeButton;
    ImageView bgFavorites;
    RecyclerView rvFavorites;
    TextView backButton;
    RelativeLayout toolBar;
    FavoritesAdapter adapter;

    boolean visible = false;
    AdMob adMob = new AdMob();
    InterstitialAd interstitialAd;
    boolean compare = false;
    /**
     * Built on an accepted row click and read in didReceivePlayerStats, which adds the stats and
     * starts it.
     */
    Intent intent;
    /**
     * Read from this screen's extras; only the compare path passes them on, as the first player.
     */
    String playerStats1, username1, platform1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        //COMPARE METHOD//
        this.compare = getIntent().getBooleanExtra("compare", false);
        this.username1 = getIntent().getStringExtra("username1");
        this.platform1 = getIntent().getStringExtra("platform1");
        this.playerStats1 = getIntent().getStringExtra("playerstats1");

        EventManager.shared.subscribeTo(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);
        // The favorites must be loaded before initViews, which builds the first adapter from
        // presenter.getFavs().
        presenter.getData();
        initializeInterstitial();
        initViews();
        addEvents();
        loadInterstitial();
    }

    private void initViews() {
        editButton = (Button) findViewById(R.id.editButton);
        editButton.setTypeface(CoreApplication.font);
        removeButton = (Button) findViewById(R.id.removeButton);
        removeButton.setTypeface(CoreApplication.font);

        if (compare) {
            editButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
        }

        toolBar = (RelativeLayout) findViewById(R.id.toolbar);
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        bgFavorites = (ImageView) findViewById(R.id.bgFavorites);
        bgFavorites.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        rvFavorites = (RecyclerView) findViewById(R.id.rvFavorites);
        rvFavorites.setBackground(Utils.loadRandomSilhouetteFromAssets(this));
        rvFavorites.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FavoritesAdapter(this, presenter.getFavs(), visible);
        rvFavorites.setAdapter(adapter);

        //Banner
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void initializeInterstitial() {
        // Each creation of this screen adds one to the shared ad counter unless ad removal was
        // bought; loadInterstitial reads that counter.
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
        // Checked again on every resume, so returning to this screen can show an interstitial that
        // has since loaded.
        loadInterstitial();
        super.onResume();
    }

    private void addEvents(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode needs at least one favorite, while leaving it always works.
                // Either way a new adapter replaces the old one, so earlier ticks are dropped.
                if(!visible) {
                    if (presenter.getFavs().size() > 0) {
                        visible = true;
                        removeButton.setVisibility(View.VISIBLE);
                        adapter = new FavoritesAdapter(FavoritesActivity.this, presenter.getFavs(), visible);
                        rvFavorites.setAdapter(adapter);
                    }
                } else {
                    visible = false;
                    removeButton.setVisibility(View.GONE);
                    adapter = new FavoritesAdapter(FavoritesActivity.this, presenter.getFavs(), visible);
                    rvFavorites.setAdapter(adapter);
                }
                // The listener is set again because a freshly built adapter has none; on an empty
                // list with edit mode off it is simply set on the same adapter again.
                setOnItemClickListener();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop indexes through the local favs reference taken before it, so removals
                // from the manager's own list do not shift the positions being read.
                ArrayList<Integer> positions = adapter.getPositionsToDelete();
                ArrayList<UserEntity> favs = presenter.getFavs();
                for(int i = 0; i<positions.size(); i++){
                    FavoriteManager.shared.removeFromFavorites(favs.get(positions.get(i)));
                }
                // The list is not rebuilt here; handleEvent rebuilds it when FavoriteManager's
                // refresh event arrives.
                removeButton.setVisibility(View.GONE);
            }
        });

        setOnItemClickListener();
    }

    private void loadInterstitial() {
        // Once five or more openings have been counted, a loaded interstitial is shown and the
        // counter reset to 0; otherwise another load is started. For example, a counter at 4
        // becomes 5 in initializeInterstitial, so the call at the end of onCreate shows the ad if
        // it has loaded by then, or else requests a load and tries again in onResume.
        if (CoreApplication.AD_COUNTER >= 5) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                adMob.loadInterstitial();
            }
        }
    }

    private void setOnItemClickListener() {
        FavoritesAdapter.OnItemClickListener listener = new FavoritesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stats are requested by account id. The intent is only prepared here;
                // didReceivePlayerStats adds the stats and starts it once they arrive. A click
                // that the presenter drops keeps the pending request's intent.
                if (!presenter.requestPlayerStats(presenter.getFavs().get(position).getAccountId(), presenter.getFavs().get(position).getPlatform())) {
                    return;
                }

                //SINGLE SEARCH//
                if (!compare) {
                    // Single search passes the clicked favorite's name and platform; compare
                    // passes this screen's first player, with the clicked favorite as the second.
                    intent = new Intent(FavoritesActivity.this, PlayerStatsActivity.class);
                    intent.putExtra("username", presenter.getFavs().get(position).getUserName());
                    intent.putExtra("platform", presenter.getFavs().get(position).getPlatform());
                    //COMPARE//
                } else {
                    intent = new Intent(FavoritesActivity.this, PlayerStatsComparedActivity.class);
                    intent.putExtra("playerstats1", playerStats1);
                    intent.putExtra("username1", username1);
                    intent.putExtra("username2", presenter.getFavs().get(position).getUserName());
                    intent.putExtra("platform1", platform1);
                    intent.putExtra("platform2", presenter.getFavs().get(position).getPlatform());
                }
            }
        };

        adapter.setOnItemClickListener(listener);
    }

    @Override
    public void handleEvent(String eventName, @Nullable Object cookie) {
        if(eventName.equals(FavoriteManager.FavoriteManager_DataRefreshedEvent)) {
            // Reloads a fresh copy, and the new adapter below is built on it, since the old
            // adapter still holds the previous list.
            presenter.getData();
            // After a refresh, the new adapter always hides the checkboxes, and edit mode ends.
            visible = false;
            adapter = new FavoritesAdapter(this, presenter.getFavs(), false);
            rvFavorites.setAdapter(adapter);
            setOnItemClickListener();
        }
    }

    /**
     * Completes the intent built by the last accepted row click, adding the stats as JSON under
     * playerstats or, in compare mode, playerstats2. If toJSON throws, the trace is printed and
     * the screen is still started, just without the stats extra.
     */
    public void didReceivePlayerStats(PlayerEntity playerEntity) {
        //SINGLE PLAYER//
        if (!compare) {
            try {
                intent.putExtra("playerstats", playerEntity.toJSON().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //COMPARE PLAYER//
        } else {
            try {
                intent.putExtra("playerstats2", playerEntity.toJSON().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivity(intent);
    }

    /**
     * Nothing is shown on failure; the presenter has already cleared its pending lookup, so
     * another row click starts a new one.
     */
    public void didReceivePlayerStatsError(){

    }

    @Override
    protected void onDestroy() {
        // Paired with the subscription in onCreate, so a finished screen gets no more events.
        EventManager.shared.removeSubscriber(FavoriteManager.FavoriteManager_DataRefreshedEvent, this);
        super.onDestroy();
    }
}
