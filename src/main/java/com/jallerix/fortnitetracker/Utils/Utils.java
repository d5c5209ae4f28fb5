/*
 * Static helpers for views and resources: a screen-size check, dp/px conversion using display
 * density, recursive enabling of a view tree, and loading of a random drawable from an assets
 * folder. The two public loaders only choose which folder to pass to the shared private one, and
 * every random pick uses one Random instance.
 */
package com.jallerix.fortnitetracker.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.Random;

public class Utils {

    private static final Random random = new Random();

    public static boolean isTablet(Context context) {
        // The size constants are ordered, so both large and xlarge screen sizes count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float pxFromDp(Context context, float dp) {
        // Example: at density 2.0, 16dp is 32px; dpFromPx below is the inverse.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets the enabled state of the view and, for a ViewGroup, of all its descendants.
     */
    public static void enableViews(View view, boolean enabled) {
        // The view is set before its children, depth-first down the whole tree.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableViews(group.getChildAt(i), enabled);
            }
        }
    }

    public static Drawable loadRandomImageFromAssets(Context context) {
        return loadRandomFromAssets(context, "backgrounds");
    }

    public static Drawable loadRandomSilhouetteFromAssets(Context context) {
        return loadRandomFromAssets(context, "silhouettes");
    }

    /**
     * Picks one file of the assets folder at random; null if the folder cannot be read.
     */
    private static Drawable loadRandomFromAssets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            // An empty folder makes nextInt(0) throw IllegalArgumentException, which the catch
            // turns into null, like a folder that cannot be read.
            String name = folder + "/" + names[random.nextInt(names.length)];
            InputStream stream = context.getAssets().open(name);
            Drawable drawable = Drawable.createFromStream(stream, name);
            stream.close();
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
