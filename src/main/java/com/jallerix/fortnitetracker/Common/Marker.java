/*
 * Image button that carries either a challenge marker with its type and week, or a plain marker
 * entity, each set through a render overload. It reports every click to its delegate with itself,
 * and the delegate reads that data back through the getters.
 */
package com.jallerix.fortnitetracker.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.jallerix.fortnitetracker.Entity.ChallengeMarkerEntity;
import com.jallerix.fortnitetracker.Entity.MarkerEntity;

public class Marker extends AppCompatImageButton implements View.OnClickListener {

    MarkerDelegate delegate;
    ChallengeMarkerEntity marker;
    MarkerEntity markerEntity;
    String type;
    int week;

    public void setDelegate(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public Marker(Context context) {
        super(context);
        // Each constructor registers the button as its own click listener, so every click reaches
        // onClick.
        super.setOnClickListener(this);
    }

    public Marker(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public Marker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnClickListener(this);
    }

    /**
     * The two render overloads fill separate fields, so the getters for the data that was never
     * rendered return null, or 0 for the week.
     */
    public void render(ChallengeMarkerEntity marker, String type, int week) {
        this.marker = marker;
        this.type = type;
        this.week = week;
    }

    public void render(MarkerEntity marker) {
        this.markerEntity = marker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        // A delegate must be set before the first click, otherwise this call throws a
        // NullPointerException.
        delegate.didClickButton(this);
    }

    public ChallengeMarkerEntity getMarker() {
        return marker;
    }

    public MarkerEntity getMarkerEntity() {
        return markerEntity;
    }

    public String getType() {
        return type;
    }

    public int getWeek() {
        return week;
    }

    public interface MarkerDelegate {
        void didClickButton(final Marker marker);
    }
}
