/*
 * Connects the ranking screen to three background interactors: each request method starts one on
 * the shared InteractorQueue, and the matching success or error callback clears that interactor's
 * field and passes the result on to the activity. Each interactor field also serves as an
 * in-flight guard. A second request of the same kind made while one is pending is dropped, not
 * queued, and its arguments are lost. Both ranking kinds write into one shared players list, which
 * the activity indexes by row position to look up a username.
 */
package com.jallerix.fortnitetracker.Modules.Ranking.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;
import com.jallerix.fortnitetracker.Entity.RankingEntity;
import com.jallerix.fortnitetracker.Interactor.GetHistoricalRankingInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlayerSeasonInteractorOutput;
import com.jallerix.fortnitetracker.Interactor.GetSeasonRankingInteractor;
import com.jallerix.fortnitetracker.Modules.Ranking.View.RankingActivity;

import java.util.ArrayList;

public class RankingPresenter extends Presenter<RankingActivity> implements GetPlayerSeasonInteractorOutput, GetHistoricalRankingInteractor.GetHistoricalRankingInteractorOutput,GetSeasonRankingInteractor.GetSeasonRankingInteractorOutput {


        GetPlayerSeasonInteractor getPlayerSeasonInteractor;
        GetSeasonRankingInteractor getSeasonRankingInteractor;
        GetHistoricalRankingInteractor getHistoricalRankingInteractor;
        /**
         * Holds the entries of the last successful ranking of either kind. It is cleared and
         * refilled rather than reassigned, so the reference handed out by getPlayers stays valid
         * across results.
         */
        private ArrayList<RankingEntity> players = new ArrayList<>();

        public RankingPresenter(RankingActivity activity) {
            super(activity);
        }

        /**
         * Returns the live list, not a copy, so callers see later refills.
         */
        public ArrayList<RankingEntity> getPlayers() {
            return players;
        }

        public void requestHistoricalRanking(String platform,String ranking) {

            // A non-null field means a historical request is still running. In that case this call
            // does nothing, even if platform or ranking differ from the pending request.
            if (this.getHistoricalRankingInteractor == null) {
                this.getHistoricalRankingInteractor = new GetHistoricalRankingInteractor(this,platform,ranking);
                InteractorQueue.shared.perform(this.getHistoricalRankingInteractor);

            }

        }

        public void requestSeasonRanking(String platform,String ranking) {

            if (this.getSeasonRankingInteractor == null) {
                this.getSeasonRankingInteractor = new GetSeasonRankingInteractor(this,platform,ranking);
                InteractorQueue.shared.perform(this.getSeasonRankingInteractor);

            }

        }


        public void requestPlayerStatsHistorical(String platform, String username) {

            if (this.getPlayerSeasonInteractor == null) {
                // The constructor takes username before platform, the reverse of this method's
                // parameter order.
                this.getPlayerSeasonInteractor = new GetPlayerSeasonInteractor(this, username, platform);
                InteractorQueue.shared.perform(this.getPlayerSeasonInteractor);

            }

        }



        @Override
        public void GetHistoricalRankingInteractorOutput_Success(ArrayList<RankingEntity> players) {

            // Nulling the field first re-opens the guard, so the next historical request can
            // start. The error path does the same.
            this.getHistoricalRankingInteractor = null;
            // The activity receives the interactor's own list, while players keeps a copy of the
            // same elements in the same order, so row positions match.
            this.players.clear();
            this.players.addAll(players);
            this.getActivity().didReceiveHistoricalRankings(players);

        }

        @Override
        public void GetHistoricalRankingInteractorOutput_Error() {

            this.getHistoricalRankingInteractor = null;
            this.getActivity().didReceiveHistoricalRankingsError();

        }

    @Override
    public void GetSeasonRankingInteractorOutput_Success(ArrayList<RankingEntity> playerSeason) {

        this.getSeasonRankingInteractor = null;
        this.players.clear();
        this.players.addAll(playerSeason);
        this.getActivity().didReceiveSeasonRankings(playerSeason);

    }

    @Override
    public void GetSeasonRankingInteractorOutput_Error() {

        this.getSeasonRankingInteractor = null;
        this.getActivity().didReceiveSeasonRankingsError();

    }

        @Override
        public void GetPlayerSeasonInteractorOutput_Success(PlayerEntity playerSeason) {

            // Player stats leave players untouched, so the ranking shown and its row indexes stay
            // valid.
            this.getPlayerSeasonInteractor = null;
            this.getActivity().didReceivePlayerStats(playerSeason);

        }

        @Override
        public void GetPlayerSeasonInteractorOutput_Error() {

            this.getPlayerSeasonInteractor = null;
            this.getActivity().didReceivePlayerStatsError();

        }
    }
