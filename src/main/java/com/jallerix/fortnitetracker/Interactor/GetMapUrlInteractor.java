/*
 * Reads a small JSON document and extracts the current map image name from it. success posts to
 * the main looper, while error calls the output directly on the calling thread, so a failed
 * request is reported from the worker that ran run.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetMapUrlInteractor extends Interactor{

    GetMapUrlInteractorOutput interactorOutput;

    public GetMapUrlInteractor(GetMapUrlInteractorOutput interactorOutput){
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://app-assets.example/fortnite/map/map.json")
                    .get()
                    .build();

            Response response = client.newCall(request).execute();
            String responseString = response.body().string();

            Log.i("Requesting MAP URL", responseString);

            if (responseString != null && !responseString.equals("")) {
                JSONObject object = new JSONObject(responseString);

                // getString throws when the key is absent, and the catch turns that into error().
                // The value is an image name, not a full address, even though the output method
                // names its parameter url.
                String mapImage = object.getString("currentImageName");

                success(mapImage);

            } else {
                error();
            }

        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    protected void success(final String mapImage){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetMapInteractorOutput_Success(mapImage);
            }
        });
    }

    protected void error(){
        interactorOutput.GetMapInteractorOutput_Error();
    }
}
