/*
 * Shows the loot map, with its markers laid out by pixel coordinate on a 2048 by 2048 container
 * inside a ZoomLayout. Startup asks the presenter for the loot image, and setLootBitmap then asks
 * it for markers. Tapping a type row toggles that index in markersEnabled, clears every marker
 * view and rebuilds them from the presenter's classified lists. Tapping a marker loads a
 * screenshot into the info panel, and starting a pan hides that panel and the filter list.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View.LootMap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.coreaar.LocalStorage.LocalStorage;
import com.jallerix.fortnitetracker.Common.Marker;
import com.jallerix.fortnitetracker.Entity.MarkerEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Modules.Maps.Presenter.LootMapPresenter;
import com.jallerix.fortnitetracker.Modules.Maps.View.LootMap.Adapter.MarkerTypeAdapter;
import com.jallerix.fortnitetracker.Modules.Maps.View.MapActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.Zoom.ZoomLayout;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.util.ArrayList;

public class LootMapActivity extends MapActivity implements ZoomLayout.ZoomLayoutDelegate, Marker.MarkerDelegate, ImageHandler {

    Bitmap lootBitmap;

    LootMapPresenter presenter = new LootMapPresenter(this);

    /**
     * Indexes of the enabled marker types, each kept at most once, shared with MarkerTypeAdapter
     * to color its rows.
     */
    ArrayList<Integer> markersEnabled = new ArrayList<>();

    /**
     * Entities behind the marker views added by enableMarkerType, in the same order, and emptied
     * together with the views in clearMarkers.
     */
    ArrayList<MarkerEntity> currentMarkers = new ArrayList<>();

    ZoomLayout.OnPanListener onPanListener;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        presenter.requestLootImage();
        addEvents();
    }





    private void initViews() {
        zoomLayout.setDelegate(this);
        onPanListener = new ZoomLayout.OnPanListener() {
            @Override
            public void onPanBegin(ZoomLayout zoomView) {
                // Each drag starts by closing the info panel and filter list and clearing the old
                // screenshot, so a stale image is not shown when the panel opens again.
                markerInfo.setVisibility(View.GONE);
                markerInfoText.setText("");
                markerInfoImage.setImageBitmap(null);
                filterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPan(ZoomLayout zoomView) {

            }

            @Override
            public void onPanEnd(ZoomLayout zoomView) {

            }
        };
        // A height of 0 collapses the text view, leaving the panel to the screenshot, which takes
        // a third of the screen height.
        markerInfoText.getLayoutParams().height = 0;
        markerInfoImage.getLayoutParams().height = CoreApplication.SCREEN_HEIGHT_PX/3;

        if (Utils.isTablet(this)) {
            zoomLayout.setMinScale(.5f);
            // On tablets the minimum scale drops to 0.5 and the map opens at that scale, anchored
            // at the top left corner.
            zoomLayout.setScale(.5f, 0,0, true);
        }


    }

    public void refreshData(ArrayList<MarkerEntity> points) {
        // Marker coordinates are pixel positions on this fixed 2048 square.
        markerContainer.getLayoutParams().height = 2048;
        markerContainer.getLayoutParams().width = 2048;

        for (int i = 0; i < points.size(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(30, 30);
            Marker chestImage = (Marker) getLayoutInflater().inflate(R.layout.chest_image, null);
            chestImage.setDelegate(this);
            chestImage.render(points.get(i));
            // Every marker here uses the same loot bitmap, and none are added to currentMarkers,
            // yet clearMarkers still removes their views on the first filter tap.
            chestImage.setImageBitmap(lootBitmap);
            // Margins center the 30 pixel marker on its point: a point at (100, 200) gets
            // leftMargin 85 and topMargin 185.
            layoutParams.leftMargin = (int) points.get(i).getCoordinateX() - layoutParams.width / 2;
            layoutParams.topMargin = (int) points.get(i).getCoordinateY() - layoutParams.height / 2;
            markerContainer.addView(chestImage, layoutParams);
        }
    }

    public void setMarkerTypes(ArrayList<Pair<String, String>> types) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        MarkerTypeAdapter adapter = new MarkerTypeAdapter(this, types, markersEnabled);
        rvMarkerTypes.setLayoutManager(linearLayoutManager);
        rvMarkerTypes.setAdapter(adapter);
        // Type 0 starts enabled, so the adapter highlights row 0 when it renders.
        markersEnabled.add(0);
        adapter.setOnItemClickListener(new MarkerTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                progressBar.setVisibility(View.VISIBLE);
                // Every view is removed and the enabled types redrawn from scratch, rather than
                // removing just one type's markers.
                clearMarkers();
                if (!markersEnabled.contains(position)) {
                    markersEnabled.add(position);
                    // The row is recolored here because changing markersEnabled does not notify
                    // the adapter.
                    view.setBackgroundColor(getResources().getColor(R.color.playerColor));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.leaderBoardBorderColor));
                    // Looks up the index first so that remove(int) removes the element holding
                    // this value; passing position alone would remove whatever sits at that index.
                    markersEnabled.remove(markersEnabled.indexOf(position));
                }
                Handler handler = new Handler(getMainLooper());
                // The rebuild runs as a later message on the main thread, after this click
                // callback returns and the progress bar has been set visible.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fillMarkers();
                        progressBar.setVisibility(View.GONE);
                    }
                });

            }
        });

    }

    private void clearMarkers() {
        currentMarkers.clear();
        markerContainer.removeViews(0, markerContainer.getChildCount());
    }

    private void fillMarkers() {

        // Types are redrawn in the order they were enabled, each appending its markers after the
        // previous ones.
        for (int i = 0; i < markersEnabled.size(); i++) {
            enableMarkerType(markersEnabled.get(i));
        }

    }

    private void enableMarkerType(int position) {

        // only the markers added for this type get new views
        int firstNew = currentMarkers.size();
        // The presenter's classified list is indexed by type position, the same index as the
        // adapter row.
        currentMarkers.addAll(presenter.getClassifiedMarkers().get(position));

        for (int i = firstNew; i < currentMarkers.size(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(30, 30);
            Marker chestImage = (Marker) getLayoutInflater().inflate(R.layout.chest_image, null);
            chestImage.setDelegate(this);
            chestImage.render(currentMarkers.get(i));
            try {
                // A failed icon load is caught, and the marker is still added, with no image.
                chestImage.setImageBitmap(LocalStorage.shared.loadBitmapWithSize(new String[]{"Content", "Map", "Types"},currentMarkers.get(i).getType(),40));
            } catch (Exception e) {

            }
            layoutParams.leftMargin = (int) currentMarkers.get(i).getCoordinateX() - layoutParams.width / 2;
            layoutParams.topMargin = (int) currentMarkers.get(i).getCoordinateY() - layoutParams.height / 2;
            markerContainer.addView(chestImage, layoutParams);
        }
    }


    /**
     * Runs once the loot image has arrived, so markers are requested only after the bitmap
     * refreshData draws with is ready.
     */
    public void setLootBitmap(String link, Bitmap bitmap) {
        lootBitmap = bitmap;
        presenter.requestMarkers();
    }

    private void requestMarkerInfo(Marker marker) {
        markerInfo.setVisibility(View.VISIBLE);
        // The previous screenshot is cleared so it is not shown while the new one downloads.
        markerInfoImage.setImageBitmap(null);
        zoomLayout.setAllowZoom(true);
        double x, y;
        x = marker.getMarkerEntity().getCoordinateX();
        // screenshot names use a y axis flipped against the map
        y = -marker.getMarkerEntity().getCoordinateY() + 2048;
        // For a marker at (100, 500) the request is named 100_1548 and cached under
        // Content/Map/Screenshots.
        SimpleImageRequest simpleImageRequest = new SimpleImageRequest("http://www.fortnitechests.info/uploads/" + (int) x + "_" + (int) y + ".png", new String[]{"Content", "Map", "Screenshots"}, (int) x + "_" + (int) y, 300);
        ImageQueue.shared.perform(this, simpleImageRequest, this);
    }

    private void addEvents() {
        zoomLayout.addOnPanListener(onPanListener);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecycler();
            }
        });
    }

    private void toggleRecycler() {
        // Any state other than GONE, including INVISIBLE, counts as shown and is hidden.
        if (filterLayout.getVisibility() == View.GONE) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RelativeLayout getMarkersParent() {
        return markerContainer;
    }

    @Override
    public void didClickButton(Marker marker) {
        requestMarkerInfo(marker);
    }

    @Override
    public void imageDownloadSuccess(String uuid, Bitmap bitmap) {
        // Shows whatever bitmap the queue returns, without comparing its uuid to the last request.
        markerInfoImage.setVisibility(View.VISIBLE);
        markerInfoImage.setImageBitmap(bitmap);
    }

    @Override
    public void imageDownloadError(String uuid) {

    }
}
