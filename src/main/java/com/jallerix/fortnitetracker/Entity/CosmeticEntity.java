/*
 * A cosmetic item read from JSON with image, name, type, rarity and obtained values, all kept as
 * strings.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CosmeticEntity {

    private static String key_img = "img";
    private static String key_name = "name";
    private static String key_type = "type";

    private static String key_rarity = "rarity";
    private static String key_obtained = "obtained";

    String img;
    String name;
    String type;
    String rarity;
    String obtained;

    /**
     * Each key is required; a missing one throws and no entity is built.
     */
    public CosmeticEntity(JSONObject object) throws Exception {
        this.img = object.getString(key_img);
        this.name = object.getString(key_name);
        this.type = object.getString(key_type);
        this.rarity = object.getString(key_rarity);
        this.obtained = object.getString(key_obtained);
    }


    /**
     * Writes the same five keys that the constructor reads, so the output can be parsed back into
     * an entity with the same values.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_img, img);
        object.put(key_name, name);
        object.put(key_type, type);
        object.put(key_rarity, rarity);
        object.put(key_obtained, obtained);

        return object;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRarity() {
        return rarity;
    }

    public String getObtained() {
        return obtained;
    }

}
