/*
 * Holds one challenge week's descriptions as (type key, description) pairs, taken from every key
 * of a JSON object, along with the week number the caller supplies.
 */
package com.jallerix.fortnitetracker.Entity;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeWeekDescriptionEntity {

    private static String key_week = "week";

    int week;
    ArrayList<Pair<String, String>> typeDesc = new ArrayList<>();

    public ChallengeWeekDescriptionEntity(JSONObject object, int id) throws Exception {
        this.week = id;

        // Makes one pair per key, in the order that JSONObject.keys returns them.
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String desc = object.getString(key);
            typeDesc.add(Pair.create(key, desc));
        }
    }

    /**
     * Writes only the week number; the descriptions are not included.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_week, week);
        return object;
    }

    public int getWeek() {
        return week;
    }

    public ArrayList<Pair<String, String>> getTypeDesc() {
        return typeDesc;
    }
}
