package com.jallerix.coreaar;

import android.app.Activity;

/**
 * Base for presenters. It only keeps the activity, so it can be built before the activity's
 * onCreate.
 */
public class Presenter<T extends Activity> {

    private final T activity;

    public Presenter(T activity) {
        this.activity = activity;
    }

    public T getActivity() {
        return activity;
    }
}
