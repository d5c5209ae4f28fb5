/*
 * Pinch, drag and double-tap gestures turn into a scale and a translation for the first child,
 * which apply writes to it as view transforms with the pivot at its top-left corner. The scale
 * detector calls zoomTo, which keeps the pinch focus fixed. The gesture detector's scroll shifts
 * the translation and notifies pan listeners, and onTouchEvent ends the pan on up or cancel. Every
 * change goes through apply, which clamps the translation. Because onInterceptTouchEvent takes all
 * touches, children get clicks only through clickMarkerAt. That method maps a tap back into
 * content coordinates and hit-tests the delegate's markers.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View.Zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Pinch-zooms and pans its first child, which keeps its own measured size. The layout takes every
 * touch; a tap that is not a drag clicks the marker under it in the delegate's markers parent.
 */
public class ZoomLayout extends FrameLayout {

    /**
     * Listeners are called in the order they were added, and none is ever removed.
     */
    private final ArrayList<OnPanListener> panListeners = new ArrayList<>();
    /**
     * Double taps reach this listener only while allowZoom is true.
     */
    private final OnDoubleTapListener doubleTapListener = new ZoomOnDoubleTapListener(false);
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomLayoutDelegate delegate;
    /**
     * The scale lies within minScale..maxScale after each zoomTo, starting at 1 with a default
     * maximum of 3. maxScale has no setter.
     */
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 3f;
    /**
     * Offset of the child's top-left corner in this layout's pixels, which is valid because the
     * pivot is set to 0,0.
     */
    private float translateX, translateY;
    private boolean allowZoom = true;
    /**
     * Set by the first scroll of a drag and cleared on up or cancel, so onPanBegin and onPanEnd
     * fire once per drag.
     */
    private boolean panning;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // While zoom is disabled the pinch is still consumed but changes nothing. The
                // factor is relative to the current scale, so successive pinch events multiply.
                if (allowZoom) {
                    zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!panning) {
                    panning = true;
                    for (OnPanListener listener : panListeners) {
                        listener.onPanBegin(ZoomLayout.this);
                    }
                }
                // GestureDetector reports distance as the last position minus the current one, so
                // subtracting moves the content with the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                // Clamping happens before onPan, so listeners see the bounded translation.
                apply();
                for (OnPanListener listener : panListeners) {
                    listener.onPan(ZoomLayout.this);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returns whether a marker handled the tap.
                return clickMarkerAt(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return allowZoom && doubleTapListener.onDoubleTap(ZoomLayout.this, new TapInfo(e.getX(), e.getY()));
            }
        });
    }

    public void setDelegate(ZoomLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void addOnPanListener(OnPanListener listener) {
        panListeners.add(listener);
    }

    public void setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
    }

    public float getScale() {
        return scale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Does not re-clamp the current scale; the new minimum applies from the next zoomTo.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setScale(float scale, boolean animate) {
        // Uses the layout's centre as the focus point.
        setScale(scale, getWidth() / 2f, getHeight() / 2f, animate);
    }

    /**
     * The content point under (focusX, focusY), in this layout's coordinates, stays there.
     */
    public void setScale(float scale, final float focusX, final float focusY, boolean animate) {
        if (!animate) {
            zoomTo(scale, focusX, focusY);
            return;
        }
        // Each frame calls zoomTo with the same focus, so every intermediate scale is clamped and
        // keeps that point fixed.
        ValueAnimator animator = ValueAnimator.ofFloat(this.scale, scale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means children never see touches directly.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors see every event, so a pinch and a drag can act on the same gesture.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Up or cancel closes a drag that onScroll opened.
        if (panning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            panning = false;
            for (OnPanListener listener : panListeners) {
                listener.onPanEnd(this);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // An unspecified spec lets the child take its natural size, even one larger than this
        // layout, such as a map wider than the screen.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-clamps and reapplies after layout, since a size change moves the allowed translation
        // range.
        apply();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        // The scale is clamped before the translation is computed, so the translation matches the
        // scale that is actually applied.
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        // Keeps the content point under the focus fixed. Example: scale 1, translateX 0, focus 100
        // and new scale 2 give translateX = 100 − 100·2 = −100. The point under the focus is
        // content x (100−0)/1 = 100 before and (100+100)/2 = 100 after.
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        apply();
    }

    /**
     * Keeps the content over the whole layout, or centred when it is smaller than the layout.
     */
    private void apply() {
        // A child at index 0 is required; onLayout calls this, so an empty layout would throw
        // here.
        View content = getChildAt(0);
        // free is the layout size minus the scaled child size. Example: a 1000px layout with an
        // 800px child at scale 1 gives free 200, so the child is centred at 100. A 1500px child at
        // scale 2 gives free −2000, so the translation is kept within −2000..0.
        translateX = bound(translateX, getWidth() - content.getWidth() * scale);
        translateY = bound(translateY, getHeight() - content.getHeight() * scale);
        // A pivot at 0,0 makes scaling grow from the top-left corner, which the formulas in zoomTo
        // and clickMarkerAt assume.
        content.setPivotX(0);
        content.setPivotY(0);
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setTranslationX(translateX);
        content.setTranslationY(translateY);
    }

    private static float bound(float translation, float free) {
        // A non-negative free space centres the child. A negative one allows only offsets that
        // keep the child's edges at or beyond the layout's edges.
        return free >= 0 ? free / 2 : Math.max(free, Math.min(0, translation));
    }

    private boolean clickMarkerAt(float x, float y) {
        if (delegate == null) {
            return false;
        }
        RelativeLayout markers = delegate.getMarkersParent();
        // Inverts the transform, then subtracts the markers parent's offset within its own parent.
        // Example: tap x 300, translateX −100, scale 2 and markers left 0 give 200.
        float contentX = (x - translateX) / scale - markers.getLeft();
        float contentY = (y - translateY) / scale - markers.getTop();
        // Walks from the last child, which is drawn on top, so the topmost of overlapping markers
        // wins. Markers that are not VISIBLE are skipped, and the right and bottom edges are
        // exclusive.
        for (int i = markers.getChildCount() - 1; i >= 0; i--) {
            View marker = markers.getChildAt(i);
            if (marker.getVisibility() == VISIBLE && contentX >= marker.getLeft() && contentX < marker.getRight()
                    && contentY >= marker.getTop() && contentY < marker.getBottom()) {
                return marker.performClick();
            }
        }
        return false;
    }

    /**
     * Supplies the view whose children clickMarkerAt hit-tests.
     */
    public interface ZoomLayoutDelegate {
        RelativeLayout getMarkersParent();
    }

    /**
     * Notified at the start, at each step and at the end of a one-finger drag.
     */
    public interface OnPanListener {
        void onPanBegin(ZoomLayout view);

        void onPan(ZoomLayout view);

        void onPanEnd(ZoomLayout view);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout view, TapInfo info);
    }

    /**
     * Tap position in this layout's coordinates, not the content's.
     */
    public static class TapInfo {
        private final float x;
        private final float y;

        TapInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
