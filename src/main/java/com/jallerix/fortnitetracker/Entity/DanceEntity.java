/*
 * One dance video clip parsed from JSON and handed to the video looper as a VideoLooperContent,
 * with a video id, a name, and start and end times.
 */
package com.jallerix.fortnitetracker.Entity;

import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperContent;

import org.json.JSONException;
import org.json.JSONObject;

public class DanceEntity implements VideoLooperContent {

    private static String key_idvideo = "idvideo";
    private static String key_name = "name";
    private static String key_inicio = "inicio";
    private static String key_fin = "fin";

    String idvideo;
    String name;
    long inicio;
    long fin;

    /**
     * The times are read as seconds and stored in milliseconds, cutting off any fraction below
     * one, so 2.5 seconds gives 2500. Any missing key throws.
     */
    public DanceEntity(JSONObject object) throws Exception {
        this.idvideo = object.getString(key_idvideo);
        this.name = object.getString(key_name);
        this.inicio = (long) (object.getDouble(key_inicio) * 1000);
        this.fin = (long) (object.getDouble(key_fin) * 1000);
    }

    /**
     * Puts the stored millisecond values under inicio and fin.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_idvideo, idvideo);
        object.put(key_name, name);
        object.put(key_inicio, inicio);
        object.put(key_fin, fin);

        return object;
    }


    @Override
    public long getBegining() {
        return inicio;
    }

    @Override
    public long getEnd() {
        return fin;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVideoId() {
        return idvideo;
    }
}
