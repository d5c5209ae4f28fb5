/*
 * Lets the activity build its presenter and rebuild it after recreation.
 */
package com.jallerix.fortnitetracker.Modules.VideoLooperPlayer;

public abstract class VideoLooperPlayerPresenterFactory {
    public abstract VideoLooperPlayerPresenter build(VideoLooperPlayer activity);
}
