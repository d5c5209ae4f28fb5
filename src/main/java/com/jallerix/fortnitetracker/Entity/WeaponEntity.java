/*
 * Parses a weapon's stats from a JSON object into typed fields and writes them back under the same
 * keys. The image address is not read from JSON but derived from the name. The org.json getters
 * throw on a missing or unconvertible key, so construction either fills every field or fails.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class WeaponEntity {

    /**
     * There is one key field per stat, shared by the constructor and toJSON so both use identical
     * spellings. Note the lower-case forms such as headshotdamage and firerate.
     */
    private String key_name = "name";
    private String key_type = "type";
    private String key_image = "image";
    private String key_rarity = "rarity";
    private String key_dps = "dps";
    private String key_damage = "damage";
    private String key_headshotDamage = "headshotdamage";
    private String key_fireRate = "firerate";
    private String key_magsize = "magsize";
    private String key_range = "range";
    private String key_durability = "durability";
    private String key_reloadtime = "reloadtime";
    private String key_ammocost = "ammocost";
    private String key_impact = "impact";

    String name;
    String image;
    String rarity;
    String type;
    /**
     * Durability is kept as text while the other stats are numeric, matching the getString call in
     * the constructor.
     */
    String durability;
    double dps;
    double damage;
    int ammocost;
    int impact;
    int range;
    int magsize;
    double headShotDamage;
    double reloadTime;
    double fireRate;

    /**
     * Each getter throws on a missing key or on a value that cannot be converted to the requested
     * type, so the caller sees a single exception for the whole object.
     */
    public WeaponEntity(JSONObject object) throws Exception{
        this.name = object.getString(key_name);
        this.type = object.getString(key_type);
        this.dps = object.getDouble(key_dps);
        this.durability = object.getString(key_durability);
        this.rarity = object.getString(key_rarity);
        this.damage = object.getDouble(key_damage);
        this.ammocost = object.getInt(key_ammocost);
        this.impact = object.getInt(key_impact);
        this.range = object.getInt(key_range);
        this.headShotDamage = object.getDouble(key_headshotDamage);
        this.magsize = object.getInt(key_magsize);
        this.reloadTime = object.getDouble(key_reloadtime);
        this.fireRate = object.getDouble(key_fireRate);

        // This must come after the name is assigned. Only spaces are escaped: a name of "Rocket
        // Launcher" gives a path ending in Rocket%20Launcher, and other special characters pass
        // through unchanged.
        this.image = "https://www.app-assets.example/fortnite/weapons/" + name.replace(" ", "%20");
    }

    /**
     * The image is left out because the constructor rebuilds it from the name, so a round trip
     * through this method and the JSON constructor restores it.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();

        object.put(key_name, name);
        object.put(key_type, type);
        object.put(key_dps, dps);
        object.put(key_durability, durability);
        object.put(key_rarity, rarity);
        object.put(key_damage, damage);
        object.put(key_ammocost, ammocost);
        object.put(key_impact, impact);
        object.put(key_range, range);
        object.put(key_headshotDamage, headShotDamage);
        object.put(key_magsize, magsize);
        object.put(key_reloadtime, reloadTime);
        object.put(key_fireRate, fireRate);

        return object;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRarity() {
        return rarity;
    }

    public String getType() {
        return type;
    }

    public String getDurability() {
        return durability;
    }

    public double getDps() {
        return dps;
    }

    public double getDamage() {
        return damage;
    }

    public int getAmmocost() {
        return ammocost;
    }

    public int getImpact() {
        return impact;
    }

    public int getRange() {
        return range;
    }

    public int getMagsize() {
        return magsize;
    }

    public double getHeadShotDamage() {
        return headShotDamage;
    }

    public double getReloadTime() {
        return reloadTime;
    }

    public double getFireRate() {
        return fireRate;
    }
}
