package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeInfoEntity {

    private static String key_week = "week";
    String week = "";


    //El parametro INT se añade al final del texto de la semana
    public ChallengeInfoEntity(JSONObject object, int i) throws Exception {
        week = object.getString(key_week) + i;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_week, week);
        return object;
    }

    public String getWeek() {
        return week;
    }

}
