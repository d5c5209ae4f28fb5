/*
 * AsyncTask that fetches the popup JSON over HTTP on a background thread and hands the body to a
 * GetJSONListener on the main thread.
 */
package com.jallerix.fortnitetracker.Common.TextAds;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class Request extends AsyncTask<List<String>, Void, String> {


    /**
     * Receives the body in onPostExecute; it is set once, by the constructor.
     */
    GetJSONListener getJSONListener;

    public Request(GetJSONListener listener) {
        this.getJSONListener = listener;
    }

    @Override
    protected String doInBackground(List<String>... urls) {
        String response = null;
        try {
            response = getResponseText("https://textads.example/appop_android/popup.php?lang=" + urls[0].get(0) + "&id=" + urls[0].get(1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread. A failed request (no body) is not passed on, so no popup shows.
        if (result != null && !result.equals("")) {
            getJSONListener.onRemoteCallComplete(result);
        }
    }

    public interface GetJSONListener {
        void onRemoteCallComplete(String jsonFromNet);
    }

    /**
     * Returns an empty string for any status other than 200. Otherwise it returns the body's lines
     * joined together without their line breaks.
     */
    private String getResponseText(String stringUrl) throws IOException {
        StringBuilder response = new StringBuilder();
        URL url = new URL(stringUrl);
        HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
        if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedReader input = new BufferedReader(new InputStreamReader(httpconn.getInputStream()), 8192);
            String strLine = null;
            while ((strLine = input.readLine()) != null) {
                response.append(strLine);
            }
            input.close();
        }
        return response.toString();
    }


}
