/*
 * Looks up one player's all-time statistics by user name and platform with a blocking GET and
 * builds a PlayerEntity from the returned object. The constructor encodes the name once, so run()
 * can place it straight into the query. run() then reports through success() or error(), and both
 * post to the main looper.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPlayerSeasonInteractor extends Interactor {

    //Parameters
    GetPlayerSeasonInteractorOutput interactorOutput;
    String userName;
    String platform;
    /**
     * Holds the last parsed result; each successful run() overwrites it.
     */
    PlayerEntity playerStats;

    public GetPlayerSeasonInteractor(GetPlayerSeasonInteractorOutput interactorOutput, String userName, String platform)
    {
        this.interactorOutput = interactorOutput;
        // Spaces and other reserved characters are percent-encoded for the query. A null userName
        // stays null.
        this.userName = Uri.encode(userName);
        this.platform= platform;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            // userName was already encoded by the constructor, while platform is inserted
            // raw.
            Request request = new Request.Builder().url("https://backend.example/fortnite/api/v1/player/alltime?username="+userName+"&platform="+platform).get().build();

            Response response = client.newCall(request).execute();

            // Reads the full body; an empty string means no data and goes to error() without
            // parsing.
            responseBodyString = response.body().string();

            Log.i("Requesting PLAYER INFO:", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {


                JSONObject jsonObject = new JSONObject(responseBodyString);
                // An exception from JSON parsing or from the PlayerEntity constructor skips
                // success() and lands in the catch.
                playerStats = new PlayerEntity(jsonObject);

                success(playerStats);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    protected void success (final PlayerEntity playerStats) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlayerSeasonInteractorOutput_Success(playerStats);
            }
        });
    }

    /**
     * Posted like success(), so both callbacks arrive on the main thread.
     */
    protected void error ()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlayerSeasonInteractorOutput_Error();
            }
        });
    }
}
