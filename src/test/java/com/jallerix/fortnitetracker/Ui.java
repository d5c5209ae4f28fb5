/*
 * Test helpers that drive the app under Robolectric. They run the main looper until a condition
 * holds, take the activity the app last started and build it from the same intent, and flatten a
 * view tree into the text a user would see. waitFor is what lets work posted back from background
 * threads land before assertions. follow and nextStarted both consume the application's queue of
 * started intents.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: waits for background work to reach the main thread, follows the
 * activity that the app started and reads what a screen shows.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Polls for up to 20 seconds of real time. Each round first runs every task due on the main
     * looper and then checks the condition, so a result posted from a background thread is seen in
     * the round after it arrives.
     */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Consumes the next started intent, so a later nextStarted sees the one after it. The type
     * check compares full class names.
     */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order. A shown TextView with text gives one line. A spinner with
     * an adapter gives its items on one line, e.g. "PC" and "PS4" give "[PC, PS4]", and an empty
     * adapter gives only "]". isShown also checks ancestors, so a hidden view and all its children
     * add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof Spinner && ((Spinner) view).getAdapter() != null) {
            for (int i = 0; i < ((Spinner) view).getAdapter().getCount(); i++) {
                out.append(i == 0 ? "[" : ", ").append(((Spinner) view).getAdapter().getItem(i));
            }
            out.append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
