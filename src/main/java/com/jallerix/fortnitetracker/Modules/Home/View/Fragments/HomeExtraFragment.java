/*
 * Shows the extras page of the home screen as six font-styled text buttons, each of which logs a
 * named analytics event through the host activity and then opens its own screen. onCreateView
 * inflates the layout, hides the soft keyboard, binds the buttons in initViews and wires them in
 * addEvents. The dances and challenges buttons both open VideoLooperPlayer. They differ only in
 * the presenter factory each stores in the player's static waitingPresenterFactory field just
 * before the launch.
 */
package com.jallerix.fortnitetracker.Modules.Home.View.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Modules.Extras.Challenge.Presenter.ChallengesPresenterFactory;
import com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.View.CosmeticsActivity;
import com.jallerix.fortnitetracker.Modules.Extras.Dance.Presenter.DancesPresenterFactory;
import com.jallerix.fortnitetracker.Modules.Extras.News.View.NewsListActivity;
import com.jallerix.fortnitetracker.Modules.Extras.Store.View.StoreActivity;
import com.jallerix.fortnitetracker.Modules.Extras.Weapons.View.WeaponsActivity;
import com.jallerix.fortnitetracker.Modules.Home.Presenter.HomePresenter;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayer;
import com.jallerix.fortnitetracker.R;

/**
 * Must be hosted by HomeActivity, because every click handler casts getActivity() to it to reach
 * mFirebaseAnalytics; any other host throws ClassCastException on the first tap.
 */
public class HomeExtraFragment extends Fragment {

    public View rootView;
    HomePresenter presenter;

    TextView
        newsBtn,
        storeBtn, dancesBtn, challengesBtn,
        weaponsBtn, cosmeticsBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_extra, container, false);
        // This setting applies to the whole host window, not only to this fragment, and keeps the
        // soft keyboard hidden when the window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews has to run before addEvents, because addEvents dereferences the button fields
        // that initViews assigns; swapping the two calls gives a NullPointerException.
        initViews();
        addEvents();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each button is looked up by id in rootView and given the shared CoreApplication.font; an id
     * missing from fragment_home_extra would make the following setTypeface call throw.
     */
    private void initViews(){
        newsBtn = rootView.findViewById(R.id.newsBtn);
        newsBtn.setTypeface(CoreApplication.font);

        storeBtn = rootView.findViewById(R.id.storeBtn);
        storeBtn.setTypeface(CoreApplication.font);

        dancesBtn = rootView.findViewById(R.id.dancesBtn);
        dancesBtn.setTypeface(CoreApplication.font);

        challengesBtn = rootView.findViewById(R.id.challengesBtn);
        challengesBtn.setTypeface(CoreApplication.font);

        weaponsBtn = rootView.findViewById(R.id.weaponsBtn);
        weaponsBtn.setTypeface(CoreApplication.font);

        cosmeticsBtn = rootView.findViewById(R.id.cosmeticsBtn);
        cosmeticsBtn.setTypeface(CoreApplication.font);
    }

    /**
     * Every handler logs its event name before starting the target screen, so the event is
     * recorded even if the launch itself fails.
     */
    private void addEvents(){
        newsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("EXTRAS_NEWS", null);
                Intent i = new Intent(getActivity(), NewsListActivity.class);
                startActivity(i);
            }
        });

        storeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("EXTRAS_SHOP", null);
                Intent i = new Intent(getActivity(), StoreActivity.class);
                startActivity(i);
            }
        });

        dancesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("EXTRAS_EMOTES", null);
                // The factory is passed through a static field rather than an Intent extra, so it
                // has to be assigned before startActivity, and whichever button was tapped last
                // decides the stored value.
                VideoLooperPlayer.waitingPresenterFactory = new DancesPresenterFactory();
                Intent i = new Intent(getActivity(), VideoLooperPlayer.class);
                startActivity(i);
            }
        });

        challengesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("EXTRAS_CHALLENGES", null);
                // Opens the same player as the dances button; only the factory stored beforehand
                // differs.
                VideoLooperPlayer.waitingPresenterFactory = new ChallengesPresenterFactory();
                Intent i = new Intent(getActivity(), VideoLooperPlayer.class);
                startActivity(i);
            }
        });

        weaponsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("EXTRAS_WEAPONS", null);
                Intent i = new Intent(getActivity(), WeaponsActivity.class);
                startActivity(i);
            }
        });

        cosmeticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("EXTRAS_COSMETICS", null);
                Intent i = new Intent(getActivity(), CosmeticsActivity.class);
                startActivity(i);
            }
        });
    }

    public void setPresenter(HomePresenter p){
        presenter = p;
    }
}
