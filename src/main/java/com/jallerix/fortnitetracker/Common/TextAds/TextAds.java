/*
 * Fetches a remote text popup for this app and shows it as a TextDialog over the given activity.
 * showTextAd starts a Request with the locale language and the package name. The request calls
 * back onRemoteCallComplete with the JSON, which builds and shows the dialog on the main thread.
 * dismissTextAd closes the last dialog shown, if there is one.
 */
package com.jallerix.fortnitetracker.Common.TextAds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Clase que centraliza popups de texto cargados de un JSON.
 */
public class TextAds implements Request.GetJSONListener {

    Activity activity;
    /**
     * Replaced by each response, so only the most recent dialog can be dismissed.
     */
    TextDialog textDialog;


    public TextAds(Activity activity) {
        this.activity = activity;
    }

    public void showTextAd() {

        loadTextAds();

    }

    public void dismissTextAd() {
        if (textDialog != null) textDialog.dismiss();
    }


    /**
     * The language is "es" when the default locale's language is Spanish, otherwise "en".
     * The package name identifies this app to the server.
     */
    private void loadTextAds() {
        Request request = new Request(this);
        List<String> stringList = new ArrayList<>();
        if (Locale.getDefault().getLanguage().equals("es")) {
            stringList.add("es");
        } else stringList.add("en");
        stringList.add(activity.getPackageName());
        request.execute(stringList);
    }

    @Override
    public void onRemoteCallComplete(final String jsonFromNet) {

        Handler handler = new Handler(Looper.getMainLooper());
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            textDialog = new TextDialog(activity, jsonFromNet);
                            textDialog.show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }
}
