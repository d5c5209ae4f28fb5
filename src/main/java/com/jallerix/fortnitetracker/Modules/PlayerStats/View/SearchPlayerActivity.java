/*
 * Lets the user pick a second player to compare against a first player whose username, platform
 * and stats JSON arrive as intent extras. ComparePlayerFragment collects the second username and
 * platform. The compare button hands them to ComparePlayerPresenter or flashes an error.
 * didReceivePlayerStats then bundles both players into extras and starts
 * PlayerStatsComparedActivity. Open and close animations are suppressed so the screen appears and
 * disappears instantly.
 */
package com.jallerix.fortnitetracker.Modules.PlayerStats.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Modules.Comparator.Presenter.ComparePlayerPresenter;
import com.jallerix.fortnitetracker.Modules.Comparator.View.ComparePlayerFragment;
import com.jallerix.fortnitetracker.Modules.Comparator.View.PlayerStatsComparedActivity;
import com.jallerix.fortnitetracker.R;

public class SearchPlayerActivity extends AppCompatActivity{

    LinearLayout errorLayout;
    TextView errorTextView;
    ImageView closeButton;
    Button compareButton;
    ComparePlayerFragment playerFragment;
    String playerStats1, platform1, userName1;
    /**
     * Built at field initialisation, so the presenter already holds this activity before onCreate
     * runs.
     */
    ComparePlayerPresenter presenter = new ComparePlayerPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_compare);
        // Zero animation resources turn off the opening transition.
        this.overridePendingTransition(0, 0);

        initViews();
        addEvents();
        loadPlayerFragment();
        getIntent();
        // These extras are not checked. If one is missing it stays null and is forwarded as null
        // to the comparison screen.
        playerStats1 = getIntent().getStringExtra("playerstats1");
        platform1 = getIntent().getStringExtra("platform1");
        userName1 = getIntent().getStringExtra("username1");

        initializeInterstitial();
    }

    private void initViews(){
        errorLayout = (LinearLayout)findViewById(R.id.errorLayout);
        errorTextView = (TextView)findViewById(R.id.errorTextView);
        closeButton = (ImageView)findViewById(R.id.closeButton);
        compareButton = (Button)findViewById(R.id.compareButton);
        compareButton.setTypeface(CoreApplication.font);
    }

    private void loadPlayerFragment(){
        playerFragment=new ComparePlayerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.cl_tabContainer, playerFragment, "playerFragment").commit();
    }

    private void addEvents(){
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is made only when both the username and the platform are non-empty.
                // Otherwise the error banner is shown and no fetch happens.
                if(!playerFragment.getUserName().equals("") && !playerFragment.getPlatform().equals(""))
                    presenter.requestPlayerStats(playerFragment.getUserName(), playerFragment.getPlatform());
                else
                    showError();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showError(){
        compareButton.setVisibility(View.VISIBLE);
        errorTextView.setText(R.string.wrong_username);
        errorLayout.setVisibility(View.VISIBLE);

        // This hides the banner after 2000 ms; the 10 ms ticks do nothing. Each tap starts its own
        // timer, so the first one to finish hides a banner that a later tap showed.
        new CountDownTimer(2000, 10) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                errorLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a real finish (not a pause) also turns off the closing animation, matching the
        // instant open in onCreate.
        if (isFinishing()){
            this.overridePendingTransition(0,0);
        }
    }

    public ComparePlayerPresenter getPresenter(){
        return this.presenter;
    }

    /**
     * The first player's stats JSON is passed through unchanged. The second player's stats are
     * serialised here.
     */
    public void didReceivePlayerStats(PlayerEntity player2){
        Intent intent;
        intent = new Intent(this, PlayerStatsComparedActivity.class);
        intent.putExtra("username1", userName1);
        intent.putExtra("username2", playerFragment.getUserName());
        intent.putExtra("platform1", platform1);
        intent.putExtra("platform2",playerFragment.getPlatform());
        // If toJSON throws, the exception is only printed. The comparison screen still starts,
        // with playerstats1 set but playerstats2 missing.
        try {
            intent.putExtra("playerstats1", playerStats1);
            intent.putExtra("playerstats2", player2.toJSON().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    private void initializeInterstitial(){ }

    public void didReceivePlayerStatsError(){ }

}
