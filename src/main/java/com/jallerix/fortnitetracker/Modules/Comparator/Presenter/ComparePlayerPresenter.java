/*
 * Fetches one player's season stats for the player-search screen and keeps a copy of its platform
 * list. requestPlayerStats queues a GetPlayerSeasonInteractor on the shared InteractorQueue. Both
 * callbacks clear that field and then pass the result or error to the SearchPlayerActivity.
 * getData copies DataManager's platforms into the list.
 */
package com.jallerix.fortnitetracker.Modules.Comparator.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonInteractorOutput;
import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.SearchPlayerActivity;

import java.util.ArrayList;

public class ComparePlayerPresenter extends Presenter<SearchPlayerActivity> implements GetPlayerSeasonInteractorOutput {

    /**
     * Empty until getData runs. getPlatforms returns this same list, not a copy.
     */
    public ArrayList<String> platforms = new ArrayList<>();

    GetPlayerSeasonInteractor getPlayerSeasonInteractor;
    String userName;
    String platform;

    public ComparePlayerPresenter(SearchPlayerActivity activity) {
        super(activity);
    }

    public ArrayList<String> getPlatforms() {
        return platforms;
    }

    public void requestPlaforms() {
        DataManager.shared.requestPlatforms();
    }

    public void requestPlayerStats(String userName,String platform) {
        // A non-null interactor means a request is still pending. A second call is then dropped,
        // not queued, and its name and platform are not stored.
        if(getPlayerSeasonInteractor==null) {
            this.userName = userName;
            this.platform = platform;
            this.getPlayerSeasonInteractor = new GetPlayerSeasonInteractor(this, userName, platform);
            InteractorQueue.shared.perform(this.getPlayerSeasonInteractor);
        }
    }

    public void getData() {
        // Takes a shallow clone, so later changes to the manager's list leave this one alone.
        platforms = (ArrayList<String>)DataManager.shared.getPlatforms().clone();
    }

    @Override
    public void GetPlayerSeasonInteractorOutput_Success(PlayerEntity playerStats) {
        // Cleared before the activity is told, so a request started from the callback is accepted.
        getPlayerSeasonInteractor=null;
        getActivity().didReceivePlayerStats(playerStats);
    }

    @Override
    public void GetPlayerSeasonInteractorOutput_Error() {
        getPlayerSeasonInteractor=null;
        getActivity().didReceivePlayerStatsError();
    }
}
