/*
 * Presenter for the video looper screen that supplies dances. requestContent() starts a
 * GetDancesInteractor on the shared InteractorQueue, and the success callback replaces the
 * inherited contents list and notifies the activity. requestContentVideoURL() builds a YouTube
 * watch URL from a video id and hands it to an ExtractVideoInteractor, whose success passes the
 * resolved URL to the activity. Each interactor field also acts as an in-flight flag, and both of
 * its callbacks clear it.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Dance.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.fortnitetracker.Entity.DanceEntity;
import com.jallerix.fortnitetracker.Interactor.ExtractVideoInteractor;
import com.jallerix.fortnitetracker.Interactor.ExtractVideoInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Extras.Dance.Interactor.GetDancesInteractor;
import com.jallerix.fortnitetracker.Modules.Extras.Dance.Interactor.GetDancesInteractorOutput;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayer;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayerPresenter;

import java.util.ArrayList;

public class DancesPresenter extends VideoLooperPlayerPresenter
        implements GetDancesInteractorOutput, ExtractVideoInteractorOutput{

    GetDancesInteractor getDancesInteractor;
    ExtractVideoInteractor extractVideoInteractor;

    public DancesPresenter(VideoLooperPlayer activity) {
        super(activity);
    }

    @Override
    public void requestContent() {
        // While a download is pending this call does nothing, so repeated calls don't start
        // parallel requests.
        if(getDancesInteractor == null){
            String url = "https://content.example/fortnite/dances.php";
            getDancesInteractor = new GetDancesInteractor(this, url);
            InteractorQueue.shared.perform(getDancesInteractor);
        }
    }

    @Override
    public void requestContentVideoURL(String videoId) {
        // Same guard as requestContent(): while an extraction is pending, further video ids are
        // ignored until a callback clears the field.
        if(extractVideoInteractor == null){
            extractVideoInteractor = new ExtractVideoInteractor(activity, this);
            // For the id "abc" the extractor receives the watch URL ending in "?v=abc"; the two
            // true flags are passed to ExtractVideoInteractor unchanged.
            extractVideoInteractor.extract("https://www.youtube.com/watch?v="+videoId,true,true);
        }
    }

    @Override
    public void GetDancesInteractorOutput_Success(ArrayList<DanceEntity> dances) {
        //Delete the reference of interactor so that it could be used again
        getDancesInteractor = null;

        //Get dances
        contents.clear();
        // Clearing before adding keeps contents equal to the latest download rather than growing
        // with each one.
        contents.addAll(dances);

        activity.didReceiveContent();
    }

    @Override
    public void GetDancesIteractorOutput_Error() {
        //Delete the reference of interactor so that it could be used again
        getDancesInteractor = null;
        activity.didReceiveContentError();
    }

    @Override
    public void ExtractVideoInteractorOutput_Success(String url) {
        extractVideoInteractor = null;
        activity.didReceiveVideoUrl(url);
    }

    @Override
    public void ExtractVideoInteractorOutput_Error() {
        extractVideoInteractor = null;
    }
}
