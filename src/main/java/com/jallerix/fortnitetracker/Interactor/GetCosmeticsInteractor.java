/*
 * Fetches a JSON array of cosmetics, converts each element into a CosmeticEntity, and delivers the
 * list through the nested output interface on the main looper. Conversion is all-or-nothing: one
 * malformed element throws, the catch reports error(), and no partial list is delivered.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.CosmeticEntity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCosmeticsInteractor extends Interactor{

    /**
     * This list is a field, so running the same instance twice appends the second download after
     * the first.
     */
    ArrayList<CosmeticEntity> cosmetics = new ArrayList<>();
    GetCosmeticsInteractorOutput interactorOutput;

    public GetCosmeticsInteractor(GetCosmeticsInteractorOutput interactorOutput){
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://app-assets.example/fortnite/cosmetics/cosmetics.json")
                    .get()
                    .build();

            // execute() blocks on the network, so run belongs on a worker thread.
            Response response = client.newCall(request).execute();
            String responseString = response.body().string();

            Log.i("Requesting COSMETICS", responseString);

            if (responseString != null && !responseString.equals("")) {
                JSONArray cosmeticsArray = new JSONArray(responseString);

                for (int i = 0; i < cosmeticsArray.length(); i++) {
                    JSONObject cosmeticObject = cosmeticsArray.getJSONObject(i);
                    CosmeticEntity cosmetic = new CosmeticEntity(cosmeticObject);
                    cosmetics.add(cosmetic);
                }

                success(cosmetics);
                return;

            } else {
                error();
            }

        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    /**
     * The same list object that run filled is handed to the output, without a copy.
     */
    protected void success(final ArrayList<CosmeticEntity> cosmetics){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetCosmeticsInteractorOutput_success(cosmetics);
            }
        });
    }

    protected void error(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetCosmeticsInteractorOutput_error();
            }
        });
    }

    /**
     * Implementers receive the full list on success, or a failure signal with no details.
     */
    public interface GetCosmeticsInteractorOutput{

        void GetCosmeticsInteractorOutput_success(ArrayList<CosmeticEntity> cosmetics);
        void GetCosmeticsInteractorOutput_error();
    }
}
