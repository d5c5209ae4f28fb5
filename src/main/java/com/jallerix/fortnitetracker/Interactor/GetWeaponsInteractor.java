/*
 * Downloads a JSON array of weapon definitions, turns each element into a WeaponEntity, sorts the
 * list by name ignoring case, and delivers it to a GetWeaponsInteractorOutput on the main thread.
 * An empty body or any exception during the request or parsing reports an error instead, also
 * posted to the main thread.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.WeaponEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWeaponsInteractor extends Interactor {
    GetWeaponsInteractorOutput interactorOutput;

    /**
     * A single list is created per instance; run only appends to it and never clears it.
     */
    ArrayList<WeaponEntity> items = new ArrayList<>();

    public GetWeaponsInteractor(GetWeaponsInteractorOutput interactorOutput) {
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url("https://assets-server.example/fortnite/weapons.json").get().build();
            String responseString = client.newCall(request).execute().body().string();

            Log.i("Requesting WEAPONS", responseString);

            if (responseString != null && !responseString.equals("")) {
                // The top-level JSON value must be an array; an object throws JSONException, which
                // the catch below turns into error.
                JSONArray response = new JSONArray(responseString);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);
                    items.add(new WeaponEntity(object));
                }

                // Collections.sort is stable, and case is ignored: names "ak", "Bow", "axe" end up
                // as "ak", "axe", "Bow", because 'k' sorts before 'x' and 'a' before 'b'.
                Collections.sort(items, new Comparator<WeaponEntity>() {

                    @Override
                    public int compare(WeaponEntity lhs, WeaponEntity rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                });

                success(items);
            } else {
                error();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            error();
        }
    }

    /**
     * The same list instance the interactor holds is handed to the listener; no copy is made here.
     */
    protected void success(final ArrayList<WeaponEntity> items) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetWeaponsInteractorOutput_Success(items);
            }
        });
    }

    protected void error() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetWeaponsIteractorOutput_Error();
            }
        });
    }
}
