/*
 * A news entry read from JSON with a title, an image URL and a body. Each key is required, and
 * toJSON writes the same three keys back, so the output parses into the same values.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsEntity {

    private static String key_title = "title";
    /**
     * The image URL is stored under the key image, not imageURL.
     */
    private static String key_imageURL = "image";
    private static String key_body = "body";

    String title;
    String imageURL;
    String body;

    public NewsEntity(JSONObject object) throws Exception {
        this.title = object.getString(key_title);
        this.imageURL = object.getString(key_imageURL);
        this.body = object.getString(key_body);
    }


    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_title, title);
        object.put(key_imageURL, imageURL);
        object.put(key_body, body);

        return object;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getBody() {
        return body;
    }
}
