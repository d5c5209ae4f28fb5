/*
 * Base screen for the map views. It inflates the shared map layout, binds its views into protected
 * fields for subclasses, and starts the map image load through its presenter. Input on the whole
 * parent layout stays disabled until refreshData receives the bitmap. That call shows the image,
 * hides the progress bar and re-enables the views. Subclasses extend this flow and reuse the bound
 * fields.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Modules.Maps.Presenter.MapPresenter;
import com.jallerix.fortnitetracker.Modules.Maps.View.Zoom.ZoomLayout;
import com.jallerix.fortnitetracker.R;
import com.jallerix.fortnitetracker.Utils.Utils;

public abstract class MapActivity extends BaseAdActivity {

    protected RelativeLayout parentLayout, filterLayout;
    protected ImageView mImageView, markerInfoImage;
    protected RelativeLayout markerInfo;
    protected RelativeLayout markerContainer;
    protected ZoomLayout zoomLayout;
    protected RecyclerView rvMarkerTypes;
    protected ProgressBar progressBar, imageProgressBar;
    protected TextView backButton, filterButton;
    protected CustomTextView markerInfoText;
    /**
     * Created during construction, before onCreate binds any view. The presenter touches views
     * only through refreshData, after the image arrives.
     */
    MapPresenter presenter = new MapPresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        parentLayout = findViewById(R.id.parentLayout);
        markerInfo = findViewById(R.id.markerInfo);
        markerInfoText = findViewById(R.id.textInfo);
        markerInfoImage = findViewById(R.id.screenshot);
        filterLayout = findViewById(R.id.rl_filter);
        rvMarkerTypes = findViewById(R.id.rvLootFilter);
        mImageView = findViewById(R.id.map);
        zoomLayout = findViewById(R.id.frame);
        markerContainer = findViewById(R.id.markerContainer);
        progressBar = findViewById(R.id.progressBar);
        imageProgressBar = findViewById(R.id.imageProgressBar);

        // Sent before the buttons are bound. This is fine, because refreshData uses only
        // mImageView, progressBar and parentLayout, which are all bound above.
        presenter.requestMapUrl();

        backButton = findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        filterButton = findViewById(R.id.filterButton);
        filterButton.setTypeface(CoreApplication.jallerixFont);

        // The fixed 2048 by 2048 size matches the value in MapPresenter's image request, so both
        // should change together.
        mImageView.getLayoutParams().height = 2048;
        mImageView.getLayoutParams().width = 2048;

        addEvents();
        // Disables the parent layout's views while loading. Only refreshData enables them again.
        Utils.enableViews(parentLayout, false);
    }

    /**
     * The resource argument is ignored. Only the bitmap is used.
     */
    public void refreshData(final String resource, Bitmap image) {
        mImageView.setImageBitmap(image);
        progressBar.setVisibility(View.GONE);
        Utils.enableViews(parentLayout, true);
    }

    /**
     * Only the back button gets a listener here. filterButton is given its typeface in onCreate,
     * but no click handling in this class.
     */
    private void addEvents() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
