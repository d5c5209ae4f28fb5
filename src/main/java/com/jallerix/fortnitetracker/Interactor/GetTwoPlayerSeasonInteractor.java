/*
 * Fetches season stats for two accounts and hands them back as a pair. run makes two blocking HTTP
 * GET requests one after the other, reusing one client, and builds a PlayerEntity from each JSON
 * body. It calls success only after both bodies have been parsed. An empty first body stops before
 * the second request is sent, and an empty second body also ends in error. Both success and error
 * post to the main looper, so the output listener runs on the UI thread whatever thread run
 * executes on.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class GetTwoPlayerSeasonInteractor extends Interactor {
    /**
     * Outcome listener; a run ends with the success call carrying both entities, or with the error
     * call, each posted to the main thread.
     */
    public interface GetTwoPlayerSeasonInteractorOutput {
        void GetTwoPlayerSeasonInteractorOutput_Success(PlayerEntity playerStats1, PlayerEntity playerStats2);
        void GetPlayerSeasonInteractorOutput_Error();
    }

    GetTwoPlayerSeasonInteractorOutput interactorOutput;
    String accountId1, platform1;
    String accountId2, platform2;

    /**
     * Both account ids come before both platforms, so the parameter order differs from the pairing
     * order used in the requests.
     */
    public GetTwoPlayerSeasonInteractor(GetTwoPlayerSeasonInteractorOutput interactorOutput, String accountId1, String accountId2, String platform1, String platform2) {
        this.interactorOutput = interactorOutput;
        this.accountId1 = accountId1;
        this.accountId2 = accountId2;
        this.platform1 = platform1;
        this.platform2 = platform2;
    }

    /**
     * Parsed results; the second one is assigned only after the first request has succeeded.
     */
    PlayerEntity playerStats1, playerStats2;

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url("https://stats-server.example/fortnite/api/v1/player/id?accountId=" + accountId1 + "&platform=" + platform1).get().build();
            // execute() blocks until the response arrives, and string() reads the whole body into
            // memory.
            String responseString = client.newCall(request).execute().body().string();

            Log.i("Req COM_PLAYER_SEASON:", responseString);

            // An empty body counts as failure, just like a thrown exception.
            if (responseString != null && !responseString.equals("")) {
                JSONObject response = new JSONObject(responseString);
                playerStats1 = new PlayerEntity(response);

                request = new Request.Builder().url("https://stats-server.example/fortnite/api/v1/player/id?accountId=" + accountId2 + "&platform=" + platform2).get().build();
                responseString = client.newCall(request).execute().body().string();

                if (responseString != null && !responseString.equals("")) {
                    response = new JSONObject(responseString);
                    playerStats2 = new PlayerEntity(response);

                    success(playerStats1, playerStats2);
                } else {
                    error();
                }
            } else {
                error();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            error();
        }
    }

    /**
     * The Handler on the main looper moves the callback to the UI thread; the entities are passed
     * as final so the Runnable can capture them.
     */
    protected void success(final PlayerEntity playerStats1, final PlayerEntity playerStats2) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetTwoPlayerSeasonInteractorOutput_Success(playerStats1, playerStats2);
            }
        });
    }

    protected void error() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlayerSeasonInteractorOutput_Error();
            }
        });
    }
}
