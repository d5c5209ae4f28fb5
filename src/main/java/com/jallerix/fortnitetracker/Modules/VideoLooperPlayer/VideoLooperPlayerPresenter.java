/*
 * Base for presenters that feed VideoLooperPlayer. Both request methods do nothing here, so
 * subclasses provide them. Results are meant to fill contents, then reach the activity through
 * didReceiveContent or didReceiveVideoUrl.
 */
package com.jallerix.fortnitetracker.Modules.VideoLooperPlayer;

import com.jallerix.coreaar.Presenter;

import java.util.ArrayList;

public abstract class VideoLooperPlayerPresenter extends Presenter<VideoLooperPlayer>{

    /**
     * The same list is read by the activity directly and by the adapter through getContents.
     */
    public ArrayList<VideoLooperContent> contents = new ArrayList<>();

    public VideoLooperPlayer activity;

    public VideoLooperPlayerPresenter(VideoLooperPlayer activity) {
        super(activity);
        this.activity = activity;
    }

    public ArrayList<VideoLooperContent> getContents(){
        return this.contents;
    }

    public void requestContent(){

    }

    public void requestContentVideoURL(String videoId){

    }

}
