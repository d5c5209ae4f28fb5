/*
 * Looks up one player's statistics by account id and platform with a blocking GET and builds a
 * PlayerEntity from the JSON object. run() handles a parse failure in an inner try and network
 * failures in the outer one; both end in error(). success() and error() each post their callback
 * to the main looper.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPlayerSeasonFromIdInteractor extends Interactor {

    //Parameters
    GetPlayerSeasonFromIdInteractorOutput interactorOutput;
    String accountId;
    String platform;
    PlayerEntity playerStats;

    public GetPlayerSeasonFromIdInteractor (GetPlayerSeasonFromIdInteractorOutput interactorOutput, String accountId, String platform)
    {
        this.interactorOutput = interactorOutput;
        this.accountId = accountId;
        this.platform= platform;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            // Both values go into the query string unencoded.
            Request request = new Request.Builder().url("https://backend.example/fortnite/api/v1/player/id?accountId="+accountId+"&platform="+platform).get().build();

            Response response = client.newCall(request).execute();

            responseBodyString = response.body().string();

            Log.i("Requesting PLAYER INFO:", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {

                // A body that is not a JSON object, or that PlayerEntity rejects, is reported here
                // and run() returns, so success() is never reached with a null playerStats.
                try {
                    JSONObject jsonObject = new JSONObject(responseBodyString);
                    playerStats = new PlayerEntity(jsonObject);
                } catch (Exception exception){

                    // No stack trace is printed on this path, unlike the outer catch.
                    error();
                    return;
                }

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
                interactorOutput.GetPlayerSeasonFromIdInteractorOutput_Success(playerStats);
            }
        });
    }

    protected void error ()
    {
        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlayerSeasonFromIdInteractorOutput_Error();
            }
        });

    }
}
