/*
 * Keeps the home screen's copies of the news, item and platform lists, and runs at most one
 * player-season lookup at a time, reporting its result to the activity. getData takes snapshots of
 * DataManager's lists. requestPlayerStats records the name and platform, then queues an
 * interactor. Both result callbacks clear that interactor before notifying the activity, which
 * lets the next request start.
 */
package com.jallerix.fortnitetracker.Modules.Home.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.ItemEntity;
import com.jallerix.fortnitetracker.Entity.NewsEntity;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonInteractorOutput;
import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;

import java.util.ArrayList;

public class HomePresenter extends Presenter<HomeActivity> implements GetPlayerSeasonInteractorOutput {

    /**
     * These start empty and stay empty until getData replaces them, so the getters return empty
     * lists before then.
     */
    public ArrayList<NewsEntity> news = new ArrayList<>();
    public ArrayList<ItemEntity> items = new ArrayList<>();
    public ArrayList<String> platforms = new ArrayList<>();
    GetPlayerSeasonInteractor getPlayerSeasonInteractor;
    public String userName;
    public String platform;

    public HomePresenter(HomeActivity activity) {
        super(activity);
    }

    public ArrayList<NewsEntity> getNews() {
        return news;
    }

    public ArrayList<ItemEntity> getItems() {
        return items;
    }

    public ArrayList<String> getPlatforms() {
        return platforms;
    }

    public void requestPlaforms() {
        DataManager.shared.requestPlatforms();
    }

    public void requestPlayerStats(String userName, String platform) {
        // A non-null interactor means a lookup is still pending. A second call made meanwhile is
        // dropped, not queued, so userName and platform keep the values of the lookup in flight.
        if (getPlayerSeasonInteractor == null) {
            this.userName = userName;
            this.platform = platform;
            getPlayerSeasonInteractor = new GetPlayerSeasonInteractor(this, userName, platform);
            InteractorQueue.shared.perform(getPlayerSeasonInteractor);
        }
    }

    public void getData() {
        // clone makes a shallow copy, so later changes to DataManager's lists do not show here,
        // but the entity objects themselves are shared.
        this.news = (ArrayList<NewsEntity>) DataManager.shared.getNews().clone();
        this.items = (ArrayList<ItemEntity>) DataManager.shared.getItems().clone();
        this.platforms = (ArrayList<String>) DataManager.shared.getPlatforms().clone();
    }

    @Override
    public void GetPlayerSeasonInteractorOutput_Success(PlayerEntity playerEntity) {
        // Cleared before notifying the activity, so the activity's handler can start a new request
        // at once.
        getPlayerSeasonInteractor = null;
        getActivity().didReceivePlayerStats(playerEntity);
    }

    @Override
    public void GetPlayerSeasonInteractorOutput_Error() {
        getPlayerSeasonInteractor = null;
        getActivity().didReceivePlayerStatsError();
    }

}
