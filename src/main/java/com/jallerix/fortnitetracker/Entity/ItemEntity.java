/*
 * One shop item parsed from JSON. The name, the cost and the featured number come from the top
 * level, while the image and the rarity come from a nested item object.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemEntity {

    private static String key_name = "name";
    private static String key_cost = "cost";
    private static String key_featured = "featured";
    private static String key_item = "item";

    private static String key_image = "image";
    private static String key_rarity = "rarity";

    String name, cost, image, rarity;
    int featured;


    public ItemEntity(JSONObject object) throws Exception {
        // The nested item object is read first, so if it is absent the constructor throws before
        // any field is set.
        JSONObject intItemObject = object.getJSONObject(key_item);
        this.name = object.getString(key_name);
        this.cost = object.getString(key_cost);
        this.featured = object.getInt(key_featured);
        this.image = intItemObject.getString(key_image);
        this.rarity = intItemObject.getString(key_rarity);
    }

    /**
     * Writes image and rarity at the top level instead of inside an item object, so this output
     * has a different shape from what the constructor reads.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_name, name);
        object.put(key_cost, cost);
        object.put(key_featured, featured);

        object.put(key_image, image);
        object.put(key_rarity, rarity);


        return object;
    }

    public String getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public int getFeatured() {
        return featured;
    }

    public String getImage() {
        return image;
    }

    public String getRarity() {
        return rarity;
    }
}
