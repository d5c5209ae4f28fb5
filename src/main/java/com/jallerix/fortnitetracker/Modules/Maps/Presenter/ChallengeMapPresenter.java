/*
 * Loads challenge-week data and marker descriptions for the challenge map, using two interactors
 * on the shared interactor queue, and keeps each result for the activity to read. setup starts
 * both requests. Each interactor field is non-null only while its request is pending, which blocks
 * a duplicate request, and either callback clears it. When weeks arrive, the latest week becomes
 * current and the icon of every type in every week is queued for download, and then the activity
 * sets its marker types. A marker-info result replaces the stored list and triggers
 * refreshMarkersInfo.
 */
package com.jallerix.fortnitetracker.Modules.Maps.Presenter;

import android.graphics.Bitmap;

import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekDescriptionEntity;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Interactor.GetChallengeMapDataInteractor;
import com.jallerix.fortnitetracker.Interactor.GetChallengeMapDataInteractorOutput;
import com.jallerix.fortnitetracker.Interactor.GetMarkerInfoInteractor;
import com.jallerix.fortnitetracker.Modules.Maps.View.ChallengeMap.ChallengeMapActivity;

import java.util.ArrayList;

public class ChallengeMapPresenter extends Presenter<ChallengeMapActivity> implements GetChallengeMapDataInteractorOutput, GetMarkerInfoInteractor.GetMarkerInfoInteractorOutput, ImageHandler {

    public ChallengeMapPresenter(ChallengeMapActivity activity) {
        super(activity);
    }

    GetChallengeMapDataInteractor getDataInteractor;
    GetMarkerInfoInteractor getMarkerInfoInteractor;
    /**
     * Stays null until a non-empty weeks list arrives.
     */
    public ChallengeWeekEntity currentWeek;
    ArrayList<ChallengeWeekEntity> weeks = new ArrayList<>();
    ArrayList<ChallengeWeekDescriptionEntity> markersInfo = new ArrayList<>();

    public ArrayList<ChallengeWeekEntity> getWeeks() {
        return weeks;
    }

    public void setup() {
        // A non-null interactor means a request is already queued, so a repeated setup call only
        // re-checks the marker-info request.
        if (getDataInteractor == null) {
            getDataInteractor = new GetChallengeMapDataInteractor(this);
            InteractorQueue.shared.perform(getDataInteractor);
        }
        requestMarkerInfo();
    }

    public void requestMarkerInfo() {
        if (getMarkerInfoInteractor == null) {
            getMarkerInfoInteractor = new GetMarkerInfoInteractor(this);
            InteractorQueue.shared.perform(getMarkerInfoInteractor);
        }
    }

    public ArrayList<ChallengeWeekDescriptionEntity> getMarkersInfo() {
        return markersInfo;
    }

    @Override
    public void GetChallengeMapDataInteractorOutput_Success(ArrayList<ChallengeWeekEntity> challengeData) {
        getDataInteractor = null;

        // The list is replaced, not merged. If the result is empty, currentWeek keeps its earlier
        // value and no images are requested.
        weeks = challengeData;
        if (weeks.size() > 0) {
            // The last element becomes current. With three weeks, index 2 is chosen.
            currentWeek = weeks.get(weeks.size() - 1);
            downloadImages();
        }

        // Called whether or not any weeks arrived.
        getActivity().setMarkerTypes();
    }

    private void downloadImages() {
        for (int i = 0; i < weeks.size(); i++) {
            for (int x = 0; x < weeks.get(i).getTypes().size(); x++) {
                // The type name serves both as the final URL segment and as the stored image name,
                // under the folders Content, Map and Types.
                String image = weeks.get(i).getTypes().get(x).getName();

                SimpleImageRequest request = new SimpleImageRequest(
                        "https://images.example/fortnite/map/images/" + image,
                        new String[]{"Content", "Map", "Types"},
                        image,
                        40);
                // The presenter is the handler, but its download callbacks do nothing, so no view
                // is updated when an icon arrives.
                ImageQueue.shared.perform(getActivity(), request, this);
            }
        }
    }

    @Override
    public void imageDownloadSuccess(final String resource, Bitmap image) {
    }

    @Override
    public void imageDownloadError(String resource) {
    }


    @Override
    public void GetChallengeMapDataInteractorOutput_Error() {
        // Clearing the field lets a later setup call retry. weeks and currentWeek are left
        // unchanged.
        getDataInteractor = null;
    }

    @Override
    public void GetMarkerInfoInteractorOutput_success(ArrayList<ChallengeWeekDescriptionEntity> info) {
        // Clearing the field lets a later requestMarkerInfo call queue a fresh request.
        getMarkerInfoInteractor = null;
        markersInfo = info;
        getActivity().refreshMarkersInfo();
    }

    @Override
    public void GetMarkerInfoInteractorOutput_error() {
        getMarkerInfoInteractor = null;
    }
}
