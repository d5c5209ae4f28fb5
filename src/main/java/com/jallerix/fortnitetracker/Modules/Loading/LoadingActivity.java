/*
 * Shows a splash layout, initializes the data and favorite managers, then opens the home screen
 * after a fixed delay. onPause finishes the activity, so leaving it destroys it, and onDestroy
 * then cancels the pending timer. This includes the moment the home screen opens over it.
 */
package com.jallerix.fortnitetracker.Modules.Loading;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.jallerix.fortnitetracker.Managers.DataManager;
import com.jallerix.fortnitetracker.Managers.FavoriteManager;
import com.jallerix.fortnitetracker.Modules.Home.View.HomeActivity;
import com.jallerix.fortnitetracker.R;

public class LoadingActivity extends AppCompatActivity {

    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both managers are initialized before the layout is set and before the timer can start
        // the home screen, so this runs first on each launch of this activity.
        DataManager.initialize();
        FavoriteManager.initialize();

        setContentView(R.layout.activity_loading);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 the window may extend past the screen limits, so the splash layout can
            // draw under the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // The interval equals the duration, so onTick does no work and only onFinish matters, 1.8
        // s after creation. onDestroy cancels it, so a splash left early opens nothing.
        timer = new CountDownTimer(1800, 1800) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash from the back stack once the home screen covers
        // it, so Back from home does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
