/*
 * A map marker read from JSON with a two-element coordinates array and a type string. Y is stored
 * flipped against 2048, and toJSON flips it back.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkerEntity {

    private static String key_coordinates = "coordinates";
    private static String key_type = "type";


    double coordinateX, coordinateY;
    String type;

    /**
     * coordinates[0] is X as given, and coordinates[1] becomes 2048 minus itself, so [500, 300]
     * gives X 500 and Y 1748. Fewer than two elements, or a missing key, throws.
     */
    public MarkerEntity(JSONObject object) throws Exception {
        JSONArray array = object.getJSONArray(key_coordinates);
        this.coordinateX = array.getDouble(0);
        this.coordinateY = (2048) - array.getDouble(1);
        this.type = object.getString(key_type);
    }


    /**
     * Writes Y flipped back as the server sends it, so parsing the output gives the same marker:
     * Y 1748 is written as 300.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(0, coordinateX);
        array.put(1, (2048) - coordinateY);

        object.put(key_coordinates, array);
        object.put(key_type, type);

        return object;
    }


    public double getCoordinateX() {
        return coordinateX;
    }

    public double getCoordinateY() {
        return coordinateY;
    }

    public String getType() {
        return type;
    }
}
