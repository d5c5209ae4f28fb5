/*
 * Shows the maps page of the home screen with two buttons, each of which logs an analytics event
 * and opens either the challenge map or the loot map. onCreateView only inflates the layout and
 * binds the two views. The listeners are attached afterwards in onViewCreated, which relies on
 * both fields already being set.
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

import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.ChallengeMap.ChallengeMapActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.LootMap.LootMapActivity;
import com.jallerix.fortnitetracker.R;

/**
 * Expects HomeActivity as its host, because both handlers cast getActivity() to it to reach its
 * analytics instance; another host throws ClassCastException on a tap.
 */
public class HomeLeaderboardFragment extends Fragment {

    public View rootView;
    CustomTextView challenges, loot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_leaderboard, container, false);

        // The field named challenges is bound to the challengesBtn id, and loot to lootBtn.
        challenges = rootView.findViewById(R.id.challengesBtn);
        loot = rootView.findViewById(R.id.lootBtn);

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has returned, so both buttons are already bound when their
        // listeners are attached.
        addEvents();
    }

    private void addEvents(){

        challenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("MAPS_CHALLENGES", null);
                Intent i = new Intent(getActivity(), ChallengeMapActivity.class);
                startActivity(i);
            }
        });

        loot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("MAPS_LOOT", null);
                Intent i = new Intent(getActivity(), LootMapActivity.class);
                startActivity(i);
            }
        });

    }
}
