/*
 * Fetches loot markers and then marker types, groups the markers by type for the loot map
 * activity, and separately downloads the loot image. requestMarkers queues the marker interactor.
 * Its success stores every marker and chains into requestMarkerTypes, so on that path types are
 * requested only after markers exist. The types result goes to the activity, is used to bucket the
 * markers, and the first bucket is shown. Each interactor field is set while a request is pending,
 * which blocks a duplicate request of that kind.
 */
package com.jallerix.fortnitetracker.Modules.Maps.Presenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.Pair;

import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.MarkerEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Interactor.GetLootMapInteractor;
import com.jallerix.fortnitetracker.Interactor.GetLootMapInteractorOutput;
import com.jallerix.fortnitetracker.Interactor.GetMarkerTypesInteractor;
import com.jallerix.fortnitetracker.Modules.Maps.View.LootMap.LootMapActivity;

import java.util.ArrayList;

public class LootMapPresenter extends Presenter<LootMapActivity> implements GetLootMapInteractorOutput, GetMarkerTypesInteractor.GetMarkerTypesInteractorOutput, ImageHandler {

    public LootMapPresenter(LootMapActivity activity) {
        super(activity);
    }

    /**
     * Null until the first types result, so getClassifiedMarkers returns null before then.
     */
    ArrayList<ArrayList<MarkerEntity>> markersOfType;
    /**
     * Starts empty, so if types arrive before any markers, every bucket is empty.
     */
    ArrayList<MarkerEntity> allMarkers = new ArrayList<>();
    GetLootMapInteractor getMapInteractor;
    GetMarkerTypesInteractor getMarkerTypesInteractor;

    public void requestMarkers() {
        if (getMapInteractor == null) {
            getMapInteractor = new GetLootMapInteractor(this);
            InteractorQueue.shared.perform(getMapInteractor);
        }
    }

    public void requestLootImage() {
        String image = "https://images.example/fortnite/map/images/loot";
        // getLastPathSegment takes the final path part, "loot" here, and it becomes the stored
        // image name.
        String imageName = Uri.parse(image).getLastPathSegment();
        SimpleImageRequest request = new SimpleImageRequest(
                image,
                new String[]{"Content", "Map"},
                imageName,
                44);
        ImageQueue.shared.perform(getActivity(), request, this);
    }

    public void requestMarkerTypes() {
        if (getMarkerTypesInteractor == null) {
            getMarkerTypesInteractor = new GetMarkerTypesInteractor(this);
            InteractorQueue.shared.perform(getMarkerTypesInteractor);
        }
    }

    private void filterMarkers(ArrayList<MarkerEntity> markers, ArrayList<Pair<String, String>> type) {
        // A new list is built on each call, with one bucket per type in the same order as the
        // types list, so bucket i matches type i.
        markersOfType = new ArrayList<>();
        for (int i = 0; i < type.size(); i++) {
            markersOfType.add(new ArrayList<MarkerEntity>());
        }

        // Every marker is compared with every type. Example: types with first values a and b, and
        // markers typed a, b, a, give buckets [m0, m2] and [m1]. A marker matching no type is
        // dropped, and one matching two equal keys lands in both.
        for (int i = 0; i < type.size(); i++) {
            for (int x = 0; x < markers.size(); x++) {
                MarkerEntity current = markers.get(x);
                if (current.getType().equals(type.get(i).first)) {
                    markersOfType.get(i).add(current);
                }
            }
        }
    }

    public ArrayList<ArrayList<MarkerEntity>> getClassifiedMarkers() {
        return markersOfType;
    }

    @Override
    public void GetLootMapInteractorOutput_Success(ArrayList<MarkerEntity> markers) {
        getMapInteractor = null;
        allMarkers = markers;
        // If a types request is already pending, this call does nothing. The pending result still
        // filters this new list, because allMarkers is read only when the types arrive.
        requestMarkerTypes();
    }

    @Override
    public void GetLootMapInteractorOutput_Error() {
    }

    @Override
    public void imageDownloadSuccess(final String resource, Bitmap image) {
        // Passes the stored image name and bitmap straight to the activity.
        getActivity().setLootBitmap(resource, image);
    }

    @Override
    public void imageDownloadError(String resource) {
    }

    @Override
    public void GetMarkerTypesInteractorOutput_Success(ArrayList<Pair<String, String>> markerTypes) {
        getMarkerTypesInteractor = null;
        // The activity receives the types before the markers are bucketed, and before refreshData.
        getActivity().setMarkerTypes(markerTypes);
        filterMarkers(allMarkers, markerTypes);
        // An empty types list leaves every bucket empty, so refreshData is not called.
        if (markersOfType.size() > 0) {
            getActivity().refreshData(markersOfType.get(0));
        }
    }

    @Override
    public void GetMarkerTypesInteractorOutput_Error() {
    }
}
