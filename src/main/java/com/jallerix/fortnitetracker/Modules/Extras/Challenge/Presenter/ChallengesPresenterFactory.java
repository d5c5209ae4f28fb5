/*
 * Supplies the looping video screen with a ChallengesPresenter, so that screen shows challenges.
 * build returns a fresh presenter bound to the given activity on each call.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Challenge.Presenter;

import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayer;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayerPresenter;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperPlayerPresenterFactory;

public class ChallengesPresenterFactory extends VideoLooperPlayerPresenterFactory {
    @Override
    public VideoLooperPlayerPresenter build(VideoLooperPlayer activity) {
        return new ChallengesPresenter(activity);
    }
}
