/*
 * Shows a back label that closes the screen and a transparent WebView that loads one fixed remote
 * page. All setup happens once in onCreate, which inflates the layout before initViews looks up
 * the views.
 */
package com.jallerix.fortnitetracker.Modules.MoreApps.View;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventReceiver;
import com.jallerix.fortnitetracker.Common.BaseAdActivity;
import com.jallerix.fortnitetracker.R;

public class MoreAppsActivity extends BaseAdActivity implements EventReceiver {

    public final static String PACKAGE_NAME = "com.jallerix.fortnitetracker";
    /**
     * The query parameter is the PACKAGE_NAME constant, so the page always receives this app's
     * package.
     */
    public static final String INTERSTITIAL_URL = "https://moreapps.example/mcpub/android_ban.php?id="+ PACKAGE_NAME;
    TextView backButton;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapps);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews(){
        backButton = (TextView)findViewById(R.id.backButton);
        backButton.setTypeface(CoreApplication.jallerixFont);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView)findViewById(R.id.webview);
        // A transparent background lets the layout behind the WebView show until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Clearing the cache, including disk files, means each opening fetches the page again
        // rather than showing a stored copy.
        webView.clearCache(true);
        webView.loadUrl(INTERSTITIAL_URL);
    }

}
