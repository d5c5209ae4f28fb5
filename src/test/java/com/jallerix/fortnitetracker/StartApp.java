/*
 * Launches the loading activity under Robolectric with the stub server up and runs the main looper
 * so the splash can start Home. It then builds Home from that started intent and waits until the
 * platform spinner has more than one entry. For each of the two screens it prints the visible text
 * and writes a PNG of it under target/.
 */
package com.jallerix.fortnitetracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.Modules.Loading.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): launches the launcher activity as the host would, with the stub server running,
 * lets the splash hand over, and prints which activity shows and its visible text; a screenshot goes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.ensureRunning();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(splash);
        // Runs main-thread tasks due within 1.8 seconds of looper time, so a start of Home that
        // the splash scheduled within that span fires; Ui.follow then fails if no activity was
        // started.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        HomeActivity home = Ui.follow(HomeActivity.class);
        Spinner platforms = home.findViewById(R.id.spinner3);
        // Spinner entries come from background work, so the looper is run until more than one
        // entry is present, which is taken as loaded.
        Ui.waitFor(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() > 1);
        show(home);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== Showing " + activity.getClass().getSimpleName() + " ===");
        System.out.print(Ui.text(root));
        // The decor view must already be laid out, which setup() did; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }
}
