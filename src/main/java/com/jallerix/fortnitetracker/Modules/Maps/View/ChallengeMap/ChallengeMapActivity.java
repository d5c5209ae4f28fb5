/*
 * Draws the markers of the selected challenge weeks on a 2048 px zoomable map and lets the user
 * toggle weeks from a filter list. The presenter supplies the weeks and their descriptions.
 * setMarkerTypes builds the list adapter over the shared markersEnabled list and draws the last
 * week. Each click then flips one position, removes every marker, and redraws all enabled weeks on
 * the main looper. Tapping a marker opens an info panel, queues a screenshot download whose result
 * comes back through imageDownloadSuccess or imageDownloadError, and shows the description for the
 * marker's type.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View.ChallengeMap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallerix.CoreApplication;
import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.coreaar.LocalStorage.LocalStorage;
import com.jallerix.fortnitetracker.Common.Marker;
import com.jallerix.fortnitetracker.Entity.ChallengeTypeEntity;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekDescriptionEntity;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Modules.Maps.Presenter.ChallengeMapPresenter;
import com.jallerix.fortnitetracker.Modules.Maps.View.ChallengeMap.Adapter.ChallengeMarkerTypeAdapter;
import com.jallerix.fortnitetracker.Modules.Maps.View.MapActivity;
import com.jallerix.fortnitetracker.Modules.Maps.View.Zoom.ZoomLayout;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

import java.util.ArrayList;

public class ChallengeMapActivity extends MapActivity implements ZoomLayout.ZoomLayoutDelegate,Marker.MarkerDelegate, ImageHandler {
    ChallengeMapPresenter presenter = new ChallengeMapPresenter(this);
    ZoomLayout.OnPanListener onPanListener;
    /**
     * Positions in presenter.getWeeks() that are switched on. The adapter receives this same list
     * object, so its row colors follow it.
     */
    ArrayList<Integer> markersEnabled = new ArrayList<>();
    /**
     * Weeks whose markers are drawn right now. enableMarkerType appends to it and clearMarkers
     * empties it.
     */
    ArrayList<ChallengeWeekEntity> currentMarkers = new ArrayList<>();
    /**
     * A third of the screen height, e.g. 640 px on a 1920 px screen. It is kept so a later
     * successful download can restore the image after an error shrank it to 0.
     */
    int originalHeight;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        addEvents();
        presenter.setup();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


    }

    private void initViews() {

        zoomLayout.setDelegate(this);

        onPanListener = new ZoomLayout.OnPanListener() {
            @Override
            public void onPanBegin(ZoomLayout zoomLayout) {
                // Starting a pan closes the info panel, drops its text and image, and hides the
                // filter list.
                markerInfo.setVisibility(View.GONE);
                markerInfoText.setText("");
                markerInfoImage.setImageBitmap(null);
                markerInfoText.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPan(ZoomLayout zoomLayout) {

            }

            @Override
            public void onPanEnd(ZoomLayout zoomLayout) {

            }
        };
        // The container matches the 2048 px map coordinate space, because marker coordinates
        // become pixel margins inside it.
        markerContainer.getLayoutParams().height = 2048;
        markerContainer.getLayoutParams().width = 2048;
        originalHeight = markerInfoImage.getLayoutParams().height = CoreApplication.SCREEN_HEIGHT_PX/3;
        if(Utils.isTablet(ChallengeMapActivity.this)){
            // Tablets may zoom out to half scale and start at that scale.
            zoomLayout.setMinScale(0.5f);
            zoomLayout.setScale(0.5f,0,0,true);
        }

    }

    private void addEvents(){
        zoomLayout.addOnPanListener(onPanListener);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecycler();
            }
        });
    }
    public void setMarkerTypes(){

        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ChallengeMarkerTypeAdapter adapter = new ChallengeMarkerTypeAdapter(this, presenter.getWeeks(), markersEnabled);
        rvMarkerTypes.setLayoutManager(linearLayout);
        rvMarkerTypes.setAdapter(adapter);
        // The last week starts enabled, so the adapter highlights its row when it renders. At
        // least one week is required, since an empty list gives index -1.
        markersEnabled.add(presenter.getWeeks().size()-1);
        enableMarkerType(presenter.getWeeks().size()-1);
        adapter.setOnItemClickListener(new ChallengeMarkerTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View itemView, int position)
            {

                // The event name uses the 1-based week, e.g. position 0 logs suffix WEEK1.
                mFirebaseAnalytics.logEvent("MAPS_CHALLENGES_SEASON5_WEEK"+(position+1), null);
                // Every click removes all drawn markers and then redraws from the whole enabled
                // list, rather than adding or removing a single week.
                clearMarkers();
                if(!markersEnabled.contains(position)){
                    markersEnabled.add(position);
                    // The clicked row is recolored directly, since the adapter is not told about
                    // the change.
                    itemView.setBackgroundColor(getResources().getColor(R.color.playerColor));

                }
                else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.leaderBoardBorderColor));

                    // Integer.valueOf makes remove drop the matching value, not the element at
                    // index position.
                    markersEnabled.remove(Integer.valueOf(position));
                }
                Handler handler = new Handler(getMainLooper());
                // The redraw is queued on the main looper, so it runs after this click handler
                // returns.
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


    private void fillMarkers(){

        for (int i = 0; i < this.markersEnabled.size(); i++) {
            // Weeks are redrawn in the order they were enabled.
            enableMarkerType(markersEnabled.get(i));
        }

    }

    private void clearMarkers() {

        currentMarkers.clear();
        markerContainer.removeViews(0, markerContainer.getChildCount());

    }

    /**
     * Adds the week at position to currentMarkers, then inflates one 30 px marker for every marker
     * of every type in that week.
     */
    private void enableMarkerType(int position){
        currentMarkers.add(presenter.getWeeks().get(position));
        // Starts at the last entry, so only the week just added is inflated and earlier weeks are
        // not drawn twice.
        for (int i = currentMarkers.size() - 1; i < currentMarkers.size(); i++) {
            for (int j = 0; j < currentMarkers.get(i).getTypes().size(); j++) {
                int week = currentMarkers.get(i).getWeek();
                ChallengeTypeEntity type = currentMarkers.get(i).getTypes().get(j);
                for (int k = 0; k < type.getMarkers().size(); k++) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30, 30);
                    Marker v = (Marker) getLayoutInflater().inflate(R.layout.chest_image, null);
                    v.setDelegate(this);
                    v.render(type.getMarkers().get(k), type.getName(),week);
                    try{
                        // The type icon is loaded by type name at size 40. Any failure, missing
                        // file included, falls back to the placeholder drawable.
                        Bitmap image = LocalStorage.shared.loadBitmapWithSize(new String[]{"Content", "Map", "Types"}, type.getName(),40);
                        v.setImageBitmap(image);
                    }catch (Exception e){
                        v.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_placeholder));
                        e.printStackTrace();
                    }

                    // Centers the 30 px marker on its coordinate, e.g. X 500 gives leftMargin 485.
                    // topMargin also uses the width, which is the same because the marker is
                    // square.
                    params.leftMargin = (int) type.getMarkers().get(k).getCoordinateX() - params.width / 2;
                    params.topMargin = (int) type.getMarkers().get(k).getCoordinateY()- params.width / 2;
                    markerContainer.addView(v, params);
                }
            }
        }
    }

    private void toggleRecycler() {
        // Each press of the filter button flips the list between shown and hidden.
        if(filterLayout.getVisibility()==View.GONE){
            filterLayout.setVisibility(View.VISIBLE);
        }
        else{
            filterLayout.setVisibility(View.GONE);
        }
    }


    private void requestMarkerInfo(Marker marker){
        markerInfo.setVisibility(View.VISIBLE);
        markerInfoText.setVisibility(View.VISIBLE);
        markerInfoImage.setVisibility(View.VISIBLE);
        zoomLayout.setAllowZoom(true);
        // Screenshot names use the Y coordinate flipped on the 2048 px map
        SimpleImageRequest request = new SimpleImageRequest("http://www.fortnitechests.info/assets/images/challenges/screenshots/chests/"+(int)(marker.getMarker().getCoordinateX())+"_"+(int)(2048.0-marker.getMarker().getCoordinateY())+".png",new String[]{"Content", "Map", "Screenshots"},(int)(marker.getMarker().getCoordinateX())+"_"+(int)(2048.0 - marker.getMarker().getCoordinateY()),300);
        // The result comes back to this activity through imageDownloadSuccess or
        // imageDownloadError. For example, a marker at (500, 300) requests 500_1748.png.
        ImageQueue.shared.perform(this,request,this);
        try{
            // Descriptions are indexed by week minus 1, so week 1 reads index 0. A week outside
            // the list clears the text, and if no type matches, the text is left as it was.
            ChallengeWeekDescriptionEntity description = presenter.getMarkersInfo().get(marker.getWeek()-1);
            for (int i = 0; i < description.getTypeDesc().size(); i++) {
                String description_type = description.getTypeDesc().get(i).first;
                if(marker.getType().equals(description_type)){
                    markerInfoText.setText(description.getTypeDesc().get(i).second);
                    break;
                }
            }
        }catch(IndexOutOfBoundsException e){
            markerInfoText.setText("");
        }
    }

    public void refreshMarkersInfo() {

    }

    @Override
    public void imageDownloadSuccess(String uuid, Bitmap bitmap) {
        markerInfoImage.setVisibility(View.VISIBLE);
        // Restores the height, since an earlier error may have set it to 0.
        markerInfoImage.getLayoutParams().height = originalHeight;
        markerInfoImage.setImageBitmap(bitmap);

    }

    @Override
    public void imageDownloadError(String uuid) {
        // Both views collapse to zero height immediately, and again on a queued main-loop run.
        imageProgressBar.getLayoutParams().height = 0;
        markerInfoImage.getLayoutParams().height = 0;
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageProgressBar.getLayoutParams().height = 0;
                markerInfoImage.getLayoutParams().height = 0;
            }
        });

    }

    @Override
    public RelativeLayout getMarkersParent() {
        // Markers use this container as their parent, the same one enableMarkerType fills and
        // clearMarkers empties.
        return markerContainer;
    }

    @Override
    public void didClickButton(Marker marker) {
        requestMarkerInfo(marker);
    }
}
