/*
 * Fetches one player's stats on a background queue and pushes them to PlayerStatsActivity, either
 * for the current season or the full history. Each request kind keeps its interactor in a field.
 * That field also acts as an in-flight flag, and every success or error callback clears it. The
 * two kinds are independent, so both can run at once. Each result overwrites the screen and
 * relabels its toggle button, so whichever answer arrives last is what the user sees.
 */
package com.jallerix.fortnitetracker.Modules.PlayerStats.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Interactor.GetPlayerHistorialInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerHistorialInteractorOutput;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonFromIdInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonFromIdInteractorOutput;
import com.jallerix.fortnitetracker.Modules.PlayerStats.View.PlayerStatsActivity;
import com.jallerix.fortnitetracker.R;

public class PlayerStatsPresenter extends Presenter<PlayerStatsActivity> implements GetPlayerSeasonFromIdInteractorOutput, GetPlayerHistorialInteractorOutput {

    GetPlayerSeasonFromIdInteractor getPlayerSeasonInteractor;
    GetPlayerHistorialInteractor getPlayerHistorialInteractor;
    String accountId, platform;


    public PlayerStatsPresenter(PlayerStatsActivity view) {
        super(view);
    }

    /**
     * Calls made while a season request is still pending are dropped, and accountId and platform
     * change only when a request is actually started.
     */
    public void requestPlayerStats(String accountId, String platform){
        if(getPlayerSeasonInteractor == null) {
            this.accountId = accountId;
            this.platform = platform;
            getPlayerSeasonInteractor = new GetPlayerSeasonFromIdInteractor(this, this.accountId, platform);
            InteractorQueue.shared.perform(getPlayerSeasonInteractor);
        }
    }

    /**
     * This has the same guard as requestPlayerStats but keyed on the historical interactor, so a
     * pending season request does not block it.
     */
    public void requestPlayerStatsAll(String accountId, String platform){
        if(getPlayerHistorialInteractor == null) {
            this.accountId = accountId;
            this.platform = platform;
            getPlayerHistorialInteractor = new GetPlayerHistorialInteractor(this, accountId, platform);
            InteractorQueue.shared.perform(getPlayerHistorialInteractor);
        }
    }

    @Override
    public void GetPlayerSeasonFromIdInteractorOutput_Success(PlayerEntity player) {
        // The field is cleared before anything else so a new request is possible even when player
        // is null. In that case the view gets neither stats nor an error.
        getPlayerSeasonInteractor=null;
        if (player != null) {
            getActivity().toggleSeasonButton.setText(R.string.currentSeason);
            getActivity().didReceivePlayerStats(player);
        }
    }

    @Override
    public void GetPlayerSeasonFromIdInteractorOutput_Error() {
        // Clearing here lets the user retry after a failure.
        getPlayerSeasonInteractor=null;
        getActivity().didReceivePlayerStatsError();
    }

    @Override
    public void GetPlayerHistoricalInteractorOutput_Success(PlayerEntity player) {
        getPlayerHistorialInteractor=null;
        if (player != null) {
            getActivity().toggleSeasonButton.setText(R.string.historical);
            getActivity().didReceivePlayerStats(player);
        }
    }

    @Override
    public void GetPlayerHistoricalInteractorOutput_Error() {
        getPlayerHistorialInteractor=null;
        getActivity().didReceivePlayerStatsError();
    }
}
