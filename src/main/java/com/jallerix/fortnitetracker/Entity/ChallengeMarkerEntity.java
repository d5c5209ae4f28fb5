/*
 * One challenge map marker read from JSON. X is the lng value as given, and Y is lat subtracted
 * from 2048, so lat 300 gives Y 1748. A missing key throws.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONObject;

public class ChallengeMarkerEntity {

    private static String key_lng = "lng";
    private static String key_lat = "lat";

    double coordinateX, coordinateY;

    public ChallengeMarkerEntity(JSONObject object) throws Exception {
        this.coordinateX = object.getDouble(key_lng);
        this.coordinateY = (2048) - object.getDouble(key_lat);
    }

    public double getCoordinateX() {
        return coordinateX;
    }

    public double getCoordinateY() {
        return coordinateY;
    }
}
