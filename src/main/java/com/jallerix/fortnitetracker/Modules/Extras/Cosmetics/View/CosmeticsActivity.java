/*
 * Screen that lists cosmetics in a grid, with a search box that can be opened and closed and
 * occasional interstitial ads. onCreate sets up the ad counter, finds the views and wires the
 * buttons, then loads the ad. The first cosmetics load starts at the end of initViews, once the
 * text watcher is attached. Every edit of the search box sends the lower-cased text to the
 * presenter. The presenter calls refreshData after a load and refreshCosmetics after each search,
 * and a failed load shows a toast and closes the screen.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Entity.CosmeticEntity;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.Adapter.CosmeticsAdapter;
import com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.Presenter.CosmeticsPresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.util.ArrayList;

public class CosmeticsActivity extends BaseAdActivity {

    /**
     * The presenter is built when the field is initialised, before onCreate runs, and is bound to
     * this activity.
     */
    CosmeticsPresenter presenter = new CosmeticsPresenter(this);
    AdMob adMob = new AdMob();

    RecyclerView rvCosmetics;
    ProgressBar progressBar;
    EditText et_search;
    TextView title, backButton, searchButton, closeSearch;
    RelativeLayout toolbar;
    InterstitialAd interstitialAd;
    ImageView bgCosmetics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cosmetics);
        // Runs before loadInterstitial at the end of onCreate, so this opening's increment is
        // already counted when the threshold is checked.
        initializeInterstitial();
        initViews();
        addEvents();
        loadInterstitial();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        bgCosmetics = findViewById(R.id.bgCosmetics);
        bgCosmetics.setImageDrawable(Utils.loadRandomImageFromAssets(this));

        progressBar = findViewById(R.id.progressBar);
        et_search = findViewById(R.id.et_search);
        rvCosmetics = findViewById(R.id.rvCosmetics);
        title = findViewById(R.id.storeTitle);
        title.setTypeface(CoreApplication.font);

        backButton = findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);

        searchButton = findViewById(R.id.searchButton);
        searchButton.setTypeface(CoreApplication.jallerixFont);

        closeSearch = findViewById(R.id.closeSearch);
        closeSearch.setTypeface(CoreApplication.jallerixFont);

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-casing here and trimming in the presenter produce the same form that
                // refreshCosmetics compares against the box.
                presenter.requestSearch(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        et_search.addTextChangedListener(textWatcher);
        // Started last so that the views refreshData uses have already been found.
        presenter.requestCosmetics();
    }

    public void refreshCosmetics(String search) {
        // Searches can finish out of order, so a result is redrawn only if its text still matches
        // the box, lower-cased and trimmed as the presenter searched it. A result that arrives
        // before the first load has no adapter to refresh.
        if (rvCosmetics != null && rvCosmetics.getAdapter() != null && search.equals(et_search.getText().toString().toLowerCase().trim()))
            rvCosmetics.getAdapter().notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        loadInterstitial();
        super.onResume();
    }

    private void loadInterstitial() {

        // When the counter is 4, nothing happens. When it is 5 and an ad is loaded, the ad is
        // shown and the counter goes back to 0. When it is 5 and no ad is loaded, a load starts
        // and showing waits for a later call, such as the one in onResume. If no-ads was
        // purchased, adMob is the plain instance from the field, without launchInterstitial.
        if (CoreApplication.AD_COUNTER >= 5) {
            if (adMob.isAdLoaded()) {
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            } else {
                adMob.loadInterstitial();
            }
        }
    }

    // Init interstitial counter
    private void initializeInterstitial() {
        // Users who bought no-ads neither raise the counter nor get an interstitial prepared.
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
                hideKeyboard(CosmeticsActivity.this);
                finish();
            }
        });

        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(CosmeticsActivity.this);
                closeSearch.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                // Setting the text fires the watcher. Clearing the box therefore also runs a
                // search on the empty string, and the grid redraws from its result.
                et_search.setText("");
                et_search.setVisibility(View.GONE);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                closeSearch.setVisibility(View.VISIBLE);

                // Posting defers focus and the keyboard until after the box has been made visible
                // in this same click.
                et_search.post(new Runnable() {
                    @Override
                    public void run() {
                        et_search.requestFocusFromTouch();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_search, 0);
                    }
                });
            }
        });
    }

    public void refreshData(ArrayList<CosmeticEntity> cosmetics) {
        // A new adapter is created on every load. Phones get one column and tablets two.
        CosmeticsAdapter adapter = new CosmeticsAdapter(this, presenter);
        if (!Utils.isTablet(this)) {
            rvCosmetics.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        } else {
            rvCosmetics.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        }

        rvCosmetics.setAdapter(adapter);
        // The spinner is hidden only here, after a successful load. On error the screen closes
        // instead.
        progressBar.setVisibility(View.GONE);
    }

    public void errorGettingCosmetics() {
        Toast.makeText(this, "FAILED TO OBTAIN COSMETICS FROM SERVER", Toast.LENGTH_LONG).show();
        finish();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
