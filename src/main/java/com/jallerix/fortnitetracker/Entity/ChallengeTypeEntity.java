/*
 * Groups the markers of one challenge type, read from the JSON array stored under the type's key.
 */
package com.jallerix.fortnitetracker.Entity;

import com.shopgun.android.utils.log.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeTypeEntity {

    String name;
    ArrayList<ChallengeMarkerEntity> markers;


    public ChallengeTypeEntity(String type, JSONObject object) throws Exception {
        this.name = type;
        ArrayList<ChallengeMarkerEntity> tmpList = new ArrayList<>();

        // Throws if the key holds no array, which fails the whole type.
        JSONArray array = object.getJSONArray(type);

        for (int i = 0; i < array.length(); i++) {
            JSONObject currentObject = array.getJSONObject(i);
            // A marker that fails to parse is logged and skipped, so the list can be shorter than
            // the array. An empty array gives an empty list.
            try {
                tmpList.add(new ChallengeMarkerEntity(currentObject));
            } catch (Exception e) {
                L.e("Parse error", e.getLocalizedMessage());
            }
        }

        markers = tmpList;

    }

    public ArrayList<ChallengeMarkerEntity> getMarkers() {
        return markers;
    }

    public String getName() {
        return name;
    }
}
