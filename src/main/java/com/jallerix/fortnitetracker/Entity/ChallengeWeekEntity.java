/*
 * Parses one challenge week. The object under the week's name maps each challenge type to its
 * marker array. The week keeps both the per-type lists and one flat list of all parsed markers
 * across types, in type order.
 */
package com.jallerix.fortnitetracker.Entity;

import com.shopgun.android.utils.log.L;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ChallengeWeekEntity {

    String name;
    int week;
    ArrayList<ChallengeMarkerEntity> markers = new ArrayList<>();
    ArrayList<ChallengeTypeEntity> types;

    public ChallengeWeekEntity(String name, JSONObject object) throws Exception {
        this.name = name;
        // The number is whatever remains after the word is removed, so week7 gives 7. A name whose
        // remainder is not an integer throws.
        this.week = Integer.valueOf(name.replace("week", ""));

        ArrayList<ChallengeTypeEntity> tmpList = new ArrayList<>();
        JSONObject typesObject = object.getJSONObject(name);
        Iterator<String> iterator = object.getJSONObject(name).keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A type that fails to parse is logged and left out of both lists.
            try {
                tmpList.add(new ChallengeTypeEntity(key, typesObject));
            } catch (Exception e) {
                L.e("Parse error", e.getLocalizedMessage());
            }
        }

        types = tmpList;

        for (int k = 0; k < tmpList.size(); k++) {
            markers.addAll(tmpList.get(k).getMarkers());
        }
    }


    public ArrayList<ChallengeMarkerEntity> getMarkers() {
        return markers;
    }

    public ArrayList<ChallengeTypeEntity> getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }

    public int getWeek() {
        return week;
    }
}
