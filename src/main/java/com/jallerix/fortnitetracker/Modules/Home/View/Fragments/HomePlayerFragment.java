/*
 * Shows the player search page: a name field, a platform spinner, a checkbox, a favorites button
 * and a rankings link. The host reads the typed name and the chosen platform through getUserName
 * and getPlatform. onCreateView takes the presenter from HomeActivity, asks it for platforms and
 * subscribes to DataManager.PlatformsRefreshedEvent. The spinner is filled only when that event
 * reaches handleEvent, with a select-platform placeholder at position 0 ahead of the presenter's
 * platforms. A name and a platform index preset by the host are applied in onViewCreated and
 * handleEvent respectively.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.Common.CoreUtils;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Modules.Favorites.View.FavoritesActivity;
import com.jallerix.fortnitetracker.Modules.Home.Presenter.HomePresenter;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.Ranking.View.RankingActivity;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class HomePlayerFragment extends Fragment implements EventReceiver  {

    public View rootView;
    Spinner platformSelector;
    Button favoriteButton;
    public CheckBox checkBox;

    ArrayAdapter<String> spinnerAdapter;
    /**
     * Holds the text of the selected spinner entry: empty until the platforms arrive, then the
     * placeholder text until a real platform is chosen.
     */
    String currentPlatform = "";
    HomePresenter presenter;
    TextView player_et, tops;
    String userNameToRemember = "";
    /**
     * Adapter position to select once the platforms arrive, or -1 for none; setPlatform stores it
     * already shifted past the placeholder.
     */
    int platformToRemember = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_player, container, false);
        favoriteButton = rootView.findViewById(R.id.favoriteButton);
        favoriteButton.setTypeface(CoreApplication.jallerixFont);

        checkBox = rootView.findViewById(R.id.checkBox);
        checkBox.setTypeface(CoreApplication.font);
        // The presenter comes from the host, so the cast requires this fragment to be attached to
        // HomeActivity.
        presenter = ((HomeActivity)getActivity()).getPresenter();

        platformSelector = rootView.findViewById(R.id.spinner3);

        spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);


        player_et = rootView.findViewById(R.id.textView4);
        player_et.setTypeface(CoreApplication.font);

        tops = rootView.findViewById(R.id.textView8);

        requestPlatforms();
        addEvents();
        EventManager.shared.subscribeTo(DataManager.PlatformsRefreshedEvent, this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Applies a name preset through setUserNameToRemember; player_et is already bound because
        // onCreateView runs first.
        if(!userNameToRemember.equals("")){
            player_et.setText(userNameToRemember);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void requestPlatforms(){
        presenter.requestPlaforms();
    }

    private void addEvents() {

        platformSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is an adapter position, so position 0 yields the placeholder text
                // rather than a platform.
                currentPlatform = spinnerAdapter.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).mFirebaseAnalytics.logEvent("PLAYER_FAVORITES", null);
                Intent i = new Intent(getActivity(), FavoritesActivity.class);
                startActivity(i);
            }
        });

        tops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the platforms straight from the presenter, so this list has no
                // placeholder; each name goes through CoreUtils.capitalize before the array is
                // sent as the platforms extra.
                String[] platformsString = new String[presenter.getPlatforms().size()];
                for(int i=0;i<presenter.getPlatforms().size();i++){
                    platformsString[i] = CoreUtils.capitalize(presenter.getPlatforms().get(i));
                }

                Intent i = new Intent(getActivity(), RankingActivity.class);
                i.putExtra("platforms", platformsString);
                startActivity(i);
            }
        });
    }

    public String getPlatform(){
        return currentPlatform;
    }

    public String getUserName(){
        return player_et.getText().toString();
    }

    public void setUserNameToRemember(String name){
        userNameToRemember = name;
    }

    public void setPlatform(int p){
        // Adds one because adapter position 0 holds the placeholder: setPlatform(0) selects
        // position 1, which is the presenter's first platform.
        platformToRemember = p + 1;
    }

    @Override
    public void handleEvent(String tag, @Nullable Object object) {
        // The event is ignored unless the fragment is attached, which getString needs.
        if (tag.equals(DataManager.PlatformsRefreshedEvent) && isAdded()) {
            presenter.getData();
            ArrayList<String> platforms = presenter.getPlatforms();
            // The placeholder goes in first, so each adapter position equals the platform's index
            // in the presenter's list plus one.
            spinnerAdapter.add(getString(R.string.select_platform));
            for(int i=0;i<platforms.size();i++){
                spinnerAdapter.add(platforms.get(i));
            }

            // Once the placeholder is added the count is at least 1, so the spinner gets the
            // adapter and starts on the placeholder.
            if (spinnerAdapter.getCount() > 0) {
                platformSelector.setAdapter(spinnerAdapter);
                currentPlatform = spinnerAdapter.getItem(0);
            }

            if(platformToRemember != -1 && spinnerAdapter != null){
                if(spinnerAdapter.getCount() > 0){
                    // If the remembered position is past the end, for example 5 when there are
                    // three platforms plus the placeholder, getItem throws and the catch falls
                    // back to the placeholder at position 0.
                    try{
                        platformSelector.setSelection(platformToRemember);
                        currentPlatform = spinnerAdapter.getItem(platformToRemember);
                    }catch(Exception e){
                        currentPlatform = spinnerAdapter.getItem(0);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the subscription in onCreateView.
        EventManager.shared.removeSubscriber(DataManager.PlatformsRefreshedEvent, this);
        super.onDestroyView();
    }

}
