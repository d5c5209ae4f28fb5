/*
 * Loads two players' stats for the comparison screen, either historical or current-season, each
 * through its own interactor run on the shared InteractorQueue. Each request method is ignored
 * only while its own interactor is pending. A historical and a season load can therefore overlap,
 * and both write the same four id and platform fields. On success the toggle button is relabelled
 * to the mode just loaded and both players go to the activity. Errors go to
 * didReceivePlayerStatsError.
 */
package com.jallerix.fortnitetracker.Modules.Comparator.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Interactor.GetTwoPlayerHistorialInteractor;
import com.jallerix.fortnitetracker.Interactor.GetTwoPlayerSeasonInteractor;
import com.jallerix.fortnitetracker.Modules.Comparator.View.PlayerStatsComparedActivity;
import com.jallerix.fortnitetracker.R;

public class PlayerStatsComparedPresenter extends Presenter<PlayerStatsComparedActivity> implements GetTwoPlayerHistorialInteractor.GetTwoPlayerHistorialInteractorOutput, GetTwoPlayerSeasonInteractor.GetTwoPlayerSeasonInteractorOutput {

    GetTwoPlayerHistorialInteractor getTwoPlayerHistorialInteractor;
    GetTwoPlayerSeasonInteractor getTwoPlayerSeasonInteractor;
    PlayerEntity player1Stats;
    PlayerEntity player2Stats;

    String accountId1;
    String accountId2;
    String platform1;
    String platform2;

    public PlayerStatsComparedPresenter(PlayerStatsComparedActivity activity) {
        super(activity);
    }

    public void requestTwoPlayerStatsAll(String accountId1,String accountId2, String platform1,String platform2) {
        // While a historical load is pending, further calls are dropped and the stored ids keep
        // their earlier values.
        if(getTwoPlayerHistorialInteractor==null) {
            this.accountId1 = accountId1;
            this.platform1 = platform1;
            this.accountId2 = accountId2;
            this.platform2 = platform2;
            this.getTwoPlayerHistorialInteractor = new GetTwoPlayerHistorialInteractor(this, accountId1,accountId2,platform1, platform2);
            InteractorQueue.shared.perform(this.getTwoPlayerHistorialInteractor);
        }
    }

    public void requestTwoPlayerStatsSeason(String accountId1,String accountId2, String platform1,String platform2) {
        if(getTwoPlayerSeasonInteractor==null) {
            this.accountId1 = accountId1;
            this.accountId2 = accountId2;
            this.platform1 = platform1;
            this.platform2 = platform2;
            this.getTwoPlayerSeasonInteractor = new GetTwoPlayerSeasonInteractor(this, accountId1,accountId2,platform1, platform2);
            InteractorQueue.shared.perform(this.getTwoPlayerSeasonInteractor);
        }
    }

    @Override
    public void GetTwoPlayerHistoricalInteractorOutput_Success(PlayerEntity p1, PlayerEntity p2) {
        getTwoPlayerHistorialInteractor = null;
        // If either player is null, the pending field is still cleared, but the activity is not
        // told and the button label stays as it was.
        if(p1!=null&&p2!=null) {
            // The label names the data now on screen: historical after this load, current season
            // after a season load.
            getActivity().getToggleSeasonButton().setText(R.string.historical);
            this.getActivity().didReceivePlayerStats(p1, p2);
        }
    }

    @Override
    public void GetTwoPlayerHistoricalInteractorOutput_Error() {
        getTwoPlayerHistorialInteractor = null;
        getActivity().didReceivePlayerStatsError();
    }

    @Override
    public void GetTwoPlayerSeasonInteractorOutput_Success(PlayerEntity p1, PlayerEntity p2) {
        getTwoPlayerSeasonInteractor = null;
        if(p1!=null&&p2!=null) {
            getActivity().getToggleSeasonButton().setText(R.string.currentSeason);
            this.getActivity().didReceivePlayerStats(p1, p2);
        }
    }

    @Override
    public void GetPlayerSeasonInteractorOutput_Error() {
        getTwoPlayerSeasonInteractor = null;
        getActivity().didReceivePlayerStatsError();
    }
}
