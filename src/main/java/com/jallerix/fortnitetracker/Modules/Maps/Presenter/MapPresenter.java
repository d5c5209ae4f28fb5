/*
 * Resolves the map image URL through an interactor, then downloads that image through the shared
 * image queue and hands the bitmap to the activity. The interactor field stops a second URL
 * request from being queued while one is set. Success goes straight into the download, and the
 * image callback calls the activity's refreshData.
 */
package com.jallerix.fortnitetracker.Modules.Maps.Presenter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Interactor.GetMapUrlInteractor;
import com.jallerix.fortnitetracker.Interactor.GetMapUrlInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Maps.View.MapActivity;

public class MapPresenter extends Presenter<MapActivity> implements GetMapUrlInteractorOutput, ImageHandler {

    public MapPresenter(MapActivity activity) {
        super(activity);
    }

    GetMapUrlInteractor getMapInteractor;

    public void requestMapUrl() {
        if (getMapInteractor == null) {
            getMapInteractor = new GetMapUrlInteractor(this);
            InteractorQueue.shared.perform(getMapInteractor);
        }
    }

    public void requestMapImage(String url) {
        // The stored name is the URL's final path segment, so ".../maps/season.png" gives
        // "season.png".
        String imageName = Uri.parse(url).getLastPathSegment();
        // Stored under Content and Map, with 2048 passed as the last argument. That matches the
        // 2048 by 2048 size MapActivity gives its image view.
        SimpleImageRequest request = new SimpleImageRequest(
                url,
                new String[]{"Content", "Map"},
                imageName,
                2048);
        ImageQueue.shared.perform(getActivity(), request, this);
    }

    @Override
    public void GetMapInteractorOutput_Success(String url) {
        requestMapImage(url);
    }

    @Override
    public void GetMapInteractorOutput_Error() {

    }

    @Override
    public void imageDownloadSuccess(final String resource, Bitmap image) {
        // The resource name is passed along, though MapActivity.refreshData does not use it.
        getActivity().refreshData(resource, image);
    }

    @Override
    public void imageDownloadError(String resource) {
    }
}
