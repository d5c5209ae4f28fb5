package com.jallerix.coreaar.KissRater;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jallerix.fortnitetracker.R;

/**
 * Asks the user to rate the app. "Rate" finishes with result code 999, which the callers take as
 * rated; "Later" finishes without a result.
 */
public class KissRateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kiss_rate);

        findViewById(R.id.kissRateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
