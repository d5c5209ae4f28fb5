/*
 * Lists news items. onCreate builds a NewsPresenter and requests news right away, then sets up the
 * views, the back button and interstitial ads. When data arrives the presenter calls
 * refreshData(), which builds a NewsAdapter over the presenter's list, hides the progress bar and
 * opens a NewsDetailFragment in frContainer when a row is tapped. errorGettingNews() shows a toast
 * and closes the screen. Back removes an open detail fragment first and otherwise leaves the
 * activity. For users without the no-ads purchase, each creation of this screen raises a counter
 * in CoreApplication that decides when an interstitial is shown.
 */
package com.jallerix.fortnitetracker.Modules.Extras.News.View;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Common.Ads.AdMob;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Managers.PurchaseManager;
import com.jallerix.fortnitetracker.Modules.Extras.News.Adapter.NewsAdapter;
import com.jallerix.fortnitetracker.Modules.Extras.News.Presenter.NewsPresenter;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

public class NewsListActivity extends BaseAdActivity{
    LinearLayout ll;
    RecyclerView rvNews;
    ProgressBar progressBar;
    NewsAdapter adapter;
    NewsPresenter presenter;
    TextView title;
    RelativeLayout toolbar;
    TextView backButton;
    ImageView bgNews;
    InterstitialAd interstitialAd;
    /**
     * Created here so loadInterstitial() has an instance even when initializeInterstitial() skips
     * ad setup for no-ads users.
     */
    AdMob adMob = new AdMob();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        presenter = new NewsPresenter(this);
        // The request starts before initViews(); refreshData() does nothing while rvNews is still
        // null.
        presenter.requestNews();
        initializeInterstitial();
        initViews();
        addEvents();
        loadInterstitial();
    }

    private void initViews() {
        ll = (LinearLayout) findViewById(R.id.lower);
        ll.setBackground(Utils.loadRandomSilhouetteFromAssets(this));

        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        bgNews = (ImageView) findViewById(R.id.bgNews);
        bgNews.setImageDrawable(Utils.loadRandomImageFromAssets(this));
        rvNews = (RecyclerView) findViewById(R.id.rvNews);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        title = (TextView) findViewById(R.id.newsTitle);
        title.setTypeface(CoreApplication.font);
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
    }

    private void initializeInterstitial() {
        if(!PurchaseManager.shared.isNoAdsPurchased()){
            // Each creation of this screen adds one to the app-wide counter that
            // loadInterstitial() checks.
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

    @Override
    protected void onResume() {
        loadInterstitial();
        super.onResume();
    }

    public void loadInterstitial() {
        // An ad is considered only once the counter reaches 5. If an ad is loaded it is shown and
        // the counter goes back to 0; otherwise a load starts, and the ad waits for a later call
        // such as the next onResume.
        if(CoreApplication.AD_COUNTER >= 5){
            if(adMob.isAdLoaded()){
                adMob.showAdInterstitial();
                CoreApplication.AD_COUNTER = 0;
            }else{
                adMob.loadInterstitial();
            }

        }

    }


    @Override
    public void onBackPressed() {
        // The tag matches the one refreshData() uses when it adds the fragment, so Back removes
        // the detail first; the fragment's onDestroyView then shows the list again.
        if(getSupportFragmentManager().findFragmentByTag("newsDetailFragment")!=null){
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().
                    findFragmentByTag("newsDetailFragment")).commit();
        }
        else{
            super.onBackPressed();
        }
    }

    public RecyclerView getRvNews() {
        return rvNews;
    }

    public void refreshData(){
        if(presenter!= null && rvNews != null){

            // A new adapter is built over presenter.getNews() on each refresh, because the
            // presenter replaces its list object on success instead of filling the old one.
            adapter = new NewsAdapter(this,presenter.getNews());
            rvNews.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            rvNews.setAdapter(adapter);
            adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                    // All three setters must run before the commit, because the fragment reads
                    // these fields when it creates its view.
                    newsDetailFragment.setTextDescription(presenter.getNews().get(position).getBody());
                    newsDetailFragment.setNewsImage(presenter.getNews().get(position).getImageURL());
                    newsDetailFragment.setNewsTitle(presenter.getNews().get(position).getTitle());
                    // replace() puts the detail into frContainer under the tag that onBackPressed
                    // looks for. No back-stack entry is added, so Back relies on the explicit
                    // removal in onBackPressed.
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right)
                            .replace(R.id.frContainer,newsDetailFragment,"newsDetailFragment")
                            .commit();
                }
            });

            progressBar.setVisibility(View.GONE);

        }
    }

    public void errorGettingNews(){
        // finish() follows the toast, so a load that still fails after the presenter's retries
        // ends this screen.
        Toast.makeText(this, "FAILED TO OBTAIN NEWS FROM SERVER", Toast.LENGTH_LONG).show();
        finish();
    }
}
