/*
 * Lets the shared video looper player screen be built with a DancesPresenter; each call to build()
 * returns a new presenter bound to the given activity.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Dance.Presenter;

import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayer;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayerPresenter;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayerPresenterFactory;

public class DancesPresenterFactory extends VideoLooperPlayerPresenterFactory {

    @Override
    public VideoLooperPlayerPresenter build(VideoLooperPlayer activity) {
        return new DancesPresenter(activity);
    }
}
