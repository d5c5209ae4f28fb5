/*
 * Shows the second-player picker of the comparison: a platform spinner and a name field, which the
 * host reads through getPlatform and getUserName. The host must be a SearchPlayerActivity, whose
 * presenter supplies the platforms. The spinner is filled in onCreateView and refilled on each
 * PlatformsRefreshedEvent while subscribed. The favorites button opens FavoritesActivity in
 * compare mode and forwards the first player's data from the host's intent.
 */
package com.jallerix.fortnitetracker.Modules.Comparator.View;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Modules.Comparator.Presenter.ComparePlayerPresenter;
import com.jallerix.fortnitetracker.Modules.Favorites.View.FavoritesActivity;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.SearchPlayerActivity;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class ComparePlayerFragment extends Fragment implements EventReceiver {

    public View rootView;
    ComparePlayerPresenter presenter;

    ArrayAdapter<String> spinnerAdapter;

    Spinner platformSelector;

    Button favoriteButton;

    /**
     * Set to the placeholder entry whenever the spinner is filled. getPlatform therefore returns
     * the localized select-platform text until the user picks a real platform.
     */
    String currentPlatform="";
    /**
     * onViewCreated copies it into the name field only when non-empty. The empty default leaves
     * the layout's text in place.
     */
    String userNameToRemember="";

    TextView player_et;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_compare_player,container,false);
        favoriteButton = rootView.findViewById(R.id.favoriteButton);
        favoriteButton.setTypeface(CoreApplication.jallerixFont);
        // Throws ClassCastException if the fragment is attached to any other activity. The
        // presenter must already exist, because getPlatforms uses it below.
        presenter = ((SearchPlayerActivity)getActivity()).getPresenter();
        platformSelector = rootView.findViewById(R.id.spinner3);
        spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        player_et = ((TextView)rootView.findViewById(R.id.textView4));
        // addEvents needs platformSelector and favoriteButton found above. getPlatforms needs
        // presenter and spinnerAdapter.
        addEvents();
        getPlatforms();
        EventManager.shared.subscribeTo(DataManager.PlatformsRefreshedEvent,this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!userNameToRemember.equals("")) {
            player_et.setText(userNameToRemember);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void addEvents() {
        platformSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Position 0 is the select-platform placeholder. Choosing it stores that text,
                 // not an empty string.
                 currentPlatform = spinnerAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent favIntent = new Intent(getActivity(), FavoritesActivity.class);
                favIntent.putExtra("compare",true);
                // The extras come from the host activity's intent, not this fragment's arguments.
                // A missing key forwards null.
                favIntent.putExtra("username1",getActivity().getIntent().getStringExtra("username1"));
                favIntent.putExtra("platform1",getActivity().getIntent().getStringExtra("platform1"));
                favIntent.putExtra("playerstats1",getActivity().getIntent().getStringExtra("playerstats1"));
                startActivity(favIntent);
            }
        });
    }

    private void getPlatforms() {
        presenter.getData();
        ArrayList<String> platforms = presenter.getPlatforms();
        // The placeholder goes first, so presenter platform i sits at spinner position i + 1. With
        // no platforms, the spinner holds only the placeholder.
        spinnerAdapter.add(getString(R.string.select_platform));
        for(int i=0; i<platforms.size(); i++) {
            spinnerAdapter.add(platforms.get(i));
        }
        platformSelector.setAdapter(spinnerAdapter);
        // Resets the stored value to the placeholder. A platform picked earlier is forgotten until
        // onItemSelected fires again.
        currentPlatform = spinnerAdapter.getItem(0);
    }

    public String getPlatform() {
        return currentPlatform;
    }

    public String getUserName() {
        // Returns the text as typed, untrimmed. An empty field gives an empty string.
        return player_et.getText().toString();
    }

    @Override
    public void handleEvent(String key, @Nullable Object object) {
        if(key.equals(DataManager.PlatformsRefreshedEvent)) {
            presenter.getData();
            ArrayList<String> platforms = presenter.getPlatforms();
            // Rebuild the list instead of appending to the entries added at creation
            spinnerAdapter.clear();
            spinnerAdapter.add(getString(R.string.select_platform));
            for(int i=0; i<platforms.size(); i++) {
                spinnerAdapter.add(platforms.get(i));
            }
            platformSelector.setAdapter(spinnerAdapter);
            currentPlatform = spinnerAdapter.getItem(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the subscription in onCreateView.
        EventManager.shared.removeSubscriber(DataManager.PlatformsRefreshedEvent, this);
        super.onDestroyView();
    }
}
