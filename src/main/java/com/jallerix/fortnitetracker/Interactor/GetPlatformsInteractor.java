/*
 * Loads platform names from a setup endpoint with a blocking GET, reads the strings of its
 * "platforms" array, and reports them to a GetPlatformsInteractorOutput. success() posts to the
 * main looper; error(), reached on an empty body or any exception, calls the output directly on
 * the thread that ran run().
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPlatformsInteractor extends Interactor {

    //Parameters
    GetPlatformsInteractorOutput interactorOutput;
    /**
     * Collected by run() and passed to the output as this same list object.
     */
    ArrayList<String> platforms = new ArrayList<>();

    public GetPlatformsInteractor (GetPlatformsInteractorOutput interactorOutput)
    {
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url("https://backend.example/fortnite/api/v1/setup").get().build();

            Response response = client.newCall(request).execute();

            responseBodyString = response.body().string();

            Log.i("Requesting PLATFORMS", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {


                JSONObject jsonObject = new JSONObject(responseBodyString);
                // Only the "platforms" key of the setup object is read; other keys in it are
                // ignored.
                JSONArray jsonArray = jsonObject.getJSONArray("platforms");

                for (int i = 0; i < jsonArray.length(); i++) {
                    platforms.add(jsonArray.getString(i));
                }

                success(platforms);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    protected void success (final ArrayList<String> platforms) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlatformsInteractorOutput_Success(platforms);
            }
        });
    }

    protected void error ()
    {
        // Called without a Handler, so the error callback runs on the thread that called run(),
        // not on the main thread.
        interactorOutput.GetPlatformsIteractorOutput_Error();
    }
}
