/*
 * Supplies the favorites screen with a copy of the stored favorites and runs at most one
 * player-stats lookup at a time, handing the outcome back to FavoritesActivity. requestPlayerStats
 * queues a GetPlayerHistorialInteractor, and the success or error callback clears it, which lets
 * the next request through.
 */
package com.jallerix.fortnitetracker.Modules.Favorites.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.Interactor.GetPlayerHistorialInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerHistorialInteractorOutput;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Modules.Favorites.View.FavoritesActivity;

import java.util.ArrayList;

public class FavoritesPresenter extends Presenter<FavoritesActivity> implements GetPlayerHistorialInteractorOutput {

    private ArrayList<UserEntity> favs = new ArrayList<>();
    GetPlayerHistorialInteractor getPlayerHistorialInteractor;
    String accountId;
    String platform;

    public FavoritesPresenter(FavoritesActivity activity) {
        super(activity);
    }

    public ArrayList<UserEntity> getFavs(){
        return favs;
    }

    public void getData() {
        // clone is a shallow copy, so removals from the manager's list leave this one intact until
        // getData runs again; the field then points at a new list, and adapters built on the old
        // one keep showing it.
        favs = (ArrayList<UserEntity>) FavoriteManager.shared.getFavorites().clone();
    }

    /**
     * Returns false when the call is dropped.
     */
    public boolean requestPlayerStats(String accountId, String platform) {
        // A non-null interactor marks a lookup in flight, and a second call meanwhile is refused.
        if(getPlayerHistorialInteractor == null) {
            this.accountId = accountId;
            this.platform = platform;
            getPlayerHistorialInteractor = new GetPlayerHistorialInteractor(this, accountId, platform);
            InteractorQueue.shared.perform(getPlayerHistorialInteractor);
            return true;
        }
        return false;
    }

    @Override
    public void GetPlayerHistoricalInteractorOutput_Success(PlayerEntity playerEntity) {
        getPlayerHistorialInteractor = null;
        getActivity().didReceivePlayerStats(playerEntity);
    }

    @Override
    public void GetPlayerHistoricalInteractorOutput_Error() {
        getPlayerHistorialInteractor = null;
        getActivity().didReceivePlayerStatsError();
    }
}
