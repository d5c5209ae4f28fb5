/*
 * Loads the challenge list and resolves a video's playable URL for the looping video screen, then
 * passes each result to the activity. requestContent and requestContentVideoURL each keep their
 * interactor in a field. The field is set when work starts and cleared in both its success and
 * error callbacks, so a repeat call while one is running does nothing. Challenge results replace
 * the inherited contents list before the activity is told to read it.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Challenge.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.fortnitetracker.Entity.ChallengeEntity;
import com.jallerix.fortnitetracker.Interactor.ExtractVideoInteractor;
import com.jallerix.fortnitetracker.Interactor.ExtractVideoInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Extras.Challenge.Interactor.GetChallengesInteractor;
import com.jallerix.fortnitetracker.Modules.Extras.Challenge.Interactor.GetChallengesInteractorOutput;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayer;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayerPresenter;

import java.util.ArrayList;

public class ChallengesPresenter extends VideoLooperPlayerPresenter implements GetChallengesInteractorOutput, ExtractVideoInteractorOutput {
    GetChallengesInteractor getChallengesInteractor;

    public ChallengesPresenter(VideoLooperPlayer activity) {
        super(activity);
    }

    @Override
    public void requestContent() {
        if (getChallengesInteractor == null) {
            // The list is fetched on the shared interactor queue, and its callbacks come back
            // through this presenter.
            getChallengesInteractor = new GetChallengesInteractor(this, "https://api.example/fortnite/challenges.php/");
            InteractorQueue.shared.perform(getChallengesInteractor);
        }
    }

    ExtractVideoInteractor extractVideoInteractor;
    @Override
    public void requestContentVideoURL(String videoID) {
        if (extractVideoInteractor == null) {
            extractVideoInteractor = new ExtractVideoInteractor(activity, this);
            // The video ID is appended to a YouTube watch URL before extraction.
            extractVideoInteractor.extract("https://www.youtube.com/watch?v="+videoID, true, true);
        }
    }

    @Override
    public void GetChallengesInteractorOutput_Success(ArrayList<ChallengeEntity> challenges) {
        getChallengesInteractor = null;
        // Clearing before adding makes each successful load replace the previous list instead of
        // appending to it.
        contents.clear();
        contents.addAll(challenges);
        activity.didReceiveContent();
    }

    @Override
    public void GetChallengesIteractorOutput_Error() {
        getChallengesInteractor = null;
        activity.didReceiveContentError();
    }

    @Override
    public void ExtractVideoInteractorOutput_Success(String url) {
        extractVideoInteractor = null;
        activity.didReceiveVideoUrl(url);
    }

    @Override
    public void ExtractVideoInteractorOutput_Error() {
        // A failed extraction only frees the guard so another request can start. The activity is
        // not notified.
        extractVideoInteractor = null;
    }
}
