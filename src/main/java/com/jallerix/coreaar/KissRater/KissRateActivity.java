package com.jallerix.coreaar.KissRater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jallerix.fortnitetracker.R;

/**
 * Asks the user to rate the app. "Rate" opens the app's store page and finishes with result code
 * 999, which the callers take as rated; "Later" finishes without a result.
 */
public class KissRateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kiss_rate);

        findViewById(R.id.kissRateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                setResult(999);
                finish();
            }
        });

        findViewById(R.id.kissLaterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
