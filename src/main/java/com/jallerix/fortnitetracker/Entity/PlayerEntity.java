/*
 * Holds one player's account details and four parallel blocks of statistics (solo, duo, squad and
 * lifetime), converting them from and back to a nested JSON object. The constructor reads "info",
 * "lifetimeStats" and the "solo", "duo" and "squad" objects under "group" into flat fields. toJSON
 * rebuilds that same tree from the current field values, so setters only take effect on the JSON
 * side once toJSON is called. The per-mode blocks use top-N keys without the trailing "s" while
 * the lifetime block uses the full key, and both directions apply the same rule, so new
 * PlayerEntity(entity.toJSON()) reproduces the fields.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerEntity implements Cloneable {

    /**
     * Key names are shared by the constructor and toJSON, so renaming one changes both what is
     * read and what is written for every block that uses it.
     */
    private static String key_accountId = "accountId";
    private static String key_info = "info";
    private static String key_userName = "username";
    private static String key_platform = "platform";
    /**
     * Top-level container whose "solo", "duo" and "squad" children hold the per-mode statistics.
     */
    private static String key_group = "group";
    private static String key_solo = "solo";
    private static String key_duo = "duo";
    private static String key_squad = "squad";
    /**
     * Top-level container read and written with the full top-N keys, unlike the per-mode blocks.
     */
    private static String key_lifetimeStats = "lifetimeStats";
    private static String key_wins = "wins";
    /**
     * Every top-N key ends in "s"; per-mode lookups cut that last character, e.g. "top10s" becomes
     * "top10", while lifetime lookups use "top10s" unchanged.
     */
    private static String key_top3s = "top3s";
    private static String key_top5s = "top5s";
    private static String key_top6s = "top6s";
    private static String key_top10s = "top10s";
    private static String key_top12s = "top12s";
    private static String key_top25s = "top25s";
    private static String key_matches = "matches";
    private static String key_kills = "kills";
    private static String key_timePlayed = "timePlayed";
    private static String key_score = "score";
    /**
     * The keys "k/d" and "win%" contain symbols but are ordinary JSON object keys, used as is in
     * all four blocks.
     */
    private static String key_kd = "k/d";
    private static String key_winPctg = "win%";
    private static String key_killsPerMatch = "killsPerMatch";
    private static String key_killsPerMin = "killsPerMin";

    /**
     * Identity fields taken from the "info" object; username stays null when "info" has no
     * "username" key.
     */
    String accountId;
    String username;
    String platform;

    /**
     * Solo block: counts are int, the ratio values are double, score is long, and timePlayed is
     * kept as the text from the JSON without being parsed.
     */
    int solo_wins;
    int solo_top3s;
    int solo_top5s;
    int solo_top6s;
    int solo_top10s;
    int solo_top12s;
    int solo_top25s;
    int solo_matches;
    int solo_kills;
    double solo_killsPerMin;
    double solo_killsPerMatch;
    double solo_kd;
    double solo_winPctg;
    String solo_timePlayed;
    long solo_score;

    /**
     * Duo block, same field layout and JSON keys as the solo block.
     */
    int duo_wins;
    int duo_top3s;
    int duo_top5s;
    int duo_top6s;
    int duo_top10s;
    int duo_top12s;
    int duo_top25s;
    int duo_matches;
    int duo_kills;
    double duo_killsPerMin;
    double duo_killsPerMatch;
    double duo_kd;
    double duo_winPctg;
    String duo_timePlayed;
    long duo_score;

    /**
     * Squad block, same field layout and JSON keys as the solo block.
     */
    int squad_wins;
    int squad_top3s;
    int squad_top5s;
    int squad_top6s;
    int squad_top10s;
    int squad_top12s;
    int squad_top25s;
    int squad_matches;
    int squad_kills;
    double squad_killsPerMin;
    double squad_killsPerMatch;
    double squad_kd;
    double squad_winPctg;
    String squad_timePlayed;
    long squad_score;

    /**
     * Lifetime block, same field types as the per-mode blocks but read from "lifetimeStats" with
     * the untruncated top-N keys.
     */
    int lifetime_wins;
    int lifetime_top3s;
    int lifetime_top5s;
    int lifetime_top6s;
    int lifetime_top10s;
    int lifetime_top12s;
    int lifetime_top25s;
    int lifetime_matches;
    int lifetime_kills;
    double lifetime_killsPerMin;
    double lifetime_killsPerMatch;
    double lifetime_kd;
    double lifetime_winPctg;
    String lifetime_timePlayed;
    long lifetime_score;

    /**
     * Fills every field from the given tree; "username" is the only key checked before reading, so
     * any other missing key or value of the wrong type makes its getter throw and no entity is
     * built.
     */
    public PlayerEntity(JSONObject jsonObject) throws Exception{
        // Each mode object is found by a fresh lookup of "group"; a missing "group" or mode object
        // fails here before any field is set.
        JSONObject soloJobject = jsonObject.getJSONObject(key_group).getJSONObject(key_solo);
        JSONObject duoJobject = jsonObject.getJSONObject(key_group).getJSONObject(key_duo);
        JSONObject squadJobject = jsonObject.getJSONObject(key_group).getJSONObject(key_squad);
        JSONObject lifetimeJobject = jsonObject.getJSONObject(key_lifetimeStats);
        JSONObject infoJobject = jsonObject.getJSONObject(key_info);

        // accountId and platform are required; only username is guarded by the has check below.
        accountId = infoJobject.getString(key_accountId);
        // Without this check a payload lacking "username" would throw; with it the field simply
        // stays null.
        if(infoJobject.has(key_userName)) {
            username = infoJobject.getString(key_userName);
        }
        platform = infoJobject.getString(key_platform);

        // Per-mode reads follow one pattern: wins, the six truncated top-N keys, matches, kills,
        // the four double ratios, timePlayed as a string and score as a long.
        solo_wins = soloJobject.getInt(key_wins);
        // Dropping the last character maps the lifetime key to the per-mode key.
        solo_top3s = soloJobject.getInt(key_top3s.substring(0,key_top3s.length()-1));
        solo_top5s = soloJobject.getInt(key_top5s.substring(0,key_top5s.length()-1));
        solo_top6s = soloJobject.getInt(key_top6s.substring(0,key_top6s.length()-1));
        solo_top10s = soloJobject.getInt(key_top10s.substring(0,key_top10s.length()-1));
        solo_top12s = soloJobject.getInt(key_top12s.substring(0,key_top12s.length()-1));
        solo_top25s = soloJobject.getInt(key_top25s.substring(0,key_top25s.length()-1));
        solo_matches  = soloJobject.getInt(key_matches);
        solo_kills = soloJobject.getInt(key_kills);
        // Ratios are read as stored values and are not derived here from kills, matches or time.
        solo_killsPerMin = soloJobject.getDouble(key_killsPerMin);
        solo_killsPerMatch = soloJobject.getDouble(key_killsPerMatch);
        solo_kd = soloJobject.getDouble(key_kd);
        solo_winPctg = soloJobject.getDouble(key_winPctg);
        solo_timePlayed = soloJobject.getString(key_timePlayed);
        // score is read as a long, so totals beyond the int range are kept.
        solo_score = soloJobject.getLong(key_score);

        // Duo block, read with exactly the same keys as the solo block above.
        duo_wins = duoJobject.getInt(key_wins);
        duo_top3s = duoJobject.getInt(key_top3s.substring(0,key_top3s.length()-1));
        duo_top5s = duoJobject.getInt(key_top5s.substring(0,key_top5s.length()-1));
        duo_top6s = duoJobject.getInt(key_top6s.substring(0,key_top6s.length()-1));
        duo_top10s = duoJobject.getInt(key_top10s.substring(0,key_top10s.length()-1));
        duo_top12s = duoJobject.getInt(key_top12s.substring(0,key_top12s.length()-1));
        duo_top25s = duoJobject.getInt(key_top25s.substring(0,key_top25s.length()-1));
        duo_matches  = duoJobject.getInt(key_matches);
        duo_kills = duoJobject.getInt(key_kills);
        duo_killsPerMin = duoJobject.getDouble(key_killsPerMin);
        duo_killsPerMatch = duoJobject.getDouble(key_killsPerMatch);
        duo_kd = duoJobject.getDouble(key_kd);
        duo_winPctg = duoJobject.getDouble(key_winPctg);
        duo_timePlayed = duoJobject.getString(key_timePlayed);
        duo_score = duoJobject.getLong(key_score);

        // Squad block, read with exactly the same keys as the solo block above.
        squad_wins = squadJobject.getInt(key_wins);
        squad_top3s = squadJobject.getInt(key_top3s.substring(0,key_top3s.length()-1));
        squad_top5s = squadJobject.getInt(key_top5s.substring(0,key_top5s.length()-1));
        squad_top6s = squadJobject.getInt(key_top6s.substring(0,key_top6s.length()-1));
        squad_top10s = squadJobject.getInt(key_top10s.substring(0,key_top10s.length()-1));
        squad_top12s = squadJobject.getInt(key_top12s.substring(0,key_top12s.length()-1));
        squad_top25s = squadJobject.getInt(key_top25s.substring(0,key_top25s.length()-1));
        squad_matches  = squadJobject.getInt(key_matches);
        squad_kills = squadJobject.getInt(key_kills);
        squad_killsPerMin = squadJobject.getDouble(key_killsPerMin);
        squad_killsPerMatch = squadJobject.getDouble(key_killsPerMatch);
        squad_kd = squadJobject.getDouble(key_kd);
        squad_winPctg = squadJobject.getDouble(key_winPctg);
        squad_timePlayed = squadJobject.getString(key_timePlayed);
        squad_score = squadJobject.getLong(key_score);

        // Lifetime block uses the full top-N keys, e.g. "top25s" rather than "top25"; swapping to
        // the truncated form would make these reads throw.
        lifetime_wins = lifetimeJobject.getInt(key_wins);
        lifetime_top3s = lifetimeJobject.getInt(key_top3s);
        lifetime_top5s = lifetimeJobject.getInt(key_top5s);
        lifetime_top6s = lifetimeJobject.getInt(key_top6s);
        lifetime_top10s = lifetimeJobject.getInt(key_top10s);
        lifetime_top12s = lifetimeJobject.getInt(key_top12s);
        lifetime_top25s = lifetimeJobject.getInt(key_top25s);
        lifetime_matches  = lifetimeJobject.getInt(key_matches);
        lifetime_kills = lifetimeJobject.getInt(key_kills);
        lifetime_killsPerMin = lifetimeJobject.getDouble(key_killsPerMin);
        lifetime_killsPerMatch = lifetimeJobject.getDouble(key_killsPerMatch);
        lifetime_kd = lifetimeJobject.getDouble(key_kd);
        lifetime_winPctg = lifetimeJobject.getDouble(key_winPctg);
        lifetime_timePlayed = lifetimeJobject.getString(key_timePlayed);
        lifetime_score = lifetimeJobject.getLong(key_score);
    }


    /**
     * Builds a fresh tree from the current fields, so values changed by setters since construction
     * are the ones written; keys in the input tree that the constructor did not read are not
     * reproduced.
     */
    public JSONObject toJSON() throws JSONException{
        JSONObject json = new JSONObject();
        // Empty containers are created first and fetched back below; the fetched objects are the
        // same instances held in the tree, so filling them fills the returned result.
        json.put(key_group,new JSONObject());
        json.put(key_info,new JSONObject());
        json.put(key_lifetimeStats,new JSONObject());

        JSONObject groupJobject = json.getJSONObject(key_group);
        JSONObject infoJobject = json.getJSONObject(key_info);
        JSONObject lifeTimeJobject = json.getJSONObject(key_lifetimeStats);

        // Mode containers are attached under "group" before being filled, mirroring the lookup
        // path the constructor uses.
        groupJobject.put(key_solo,new JSONObject());
        groupJobject.put(key_duo,new JSONObject());
        groupJobject.put(key_squad,new JSONObject());

        JSONObject soloJobject = groupJobject.getJSONObject(key_solo);
        JSONObject duoJobject = groupJobject.getJSONObject(key_duo);
        JSONObject squadJobject = groupJobject.getJSONObject(key_squad);

        // Per-mode writes use the same truncated top-N keys the constructor reads, e.g. solo_top3s
        // is written under "top3"; the order of puts has no effect on the resulting object.
        soloJobject.put(key_wins,solo_wins);
        soloJobject.put(key_top3s.substring(0,key_top3s.length()-1),solo_top3s);
        soloJobject.put(key_top5s.substring(0,key_top5s.length()-1),solo_top5s);
        soloJobject.put(key_top6s.substring(0,key_top6s.length()-1),solo_top6s);
        soloJobject.put(key_top10s.substring(0,key_top10s.length()-1),solo_top10s);
        soloJobject.put(key_top12s.substring(0,key_top12s.length()-1),solo_top12s);
        soloJobject.put(key_top25s.substring(0,key_top25s.length()-1),solo_top25s);
        soloJobject.put(key_kd,solo_kd);
        soloJobject.put(key_winPctg,solo_winPctg);
        soloJobject.put(key_matches,solo_matches);
        soloJobject.put(key_kills,solo_kills);
        soloJobject.put(key_killsPerMin,solo_killsPerMin);
        soloJobject.put(key_timePlayed,solo_timePlayed);
        soloJobject.put(key_score,solo_score);
        soloJobject.put(key_killsPerMatch,solo_killsPerMatch);

        // Duo block written with the same keys as the solo block.
        duoJobject.put(key_wins,duo_wins);
        duoJobject.put(key_top3s.substring(0,key_top3s.length()-1),duo_top3s);
        duoJobject.put(key_top5s.substring(0,key_top5s.length()-1),duo_top5s);
        duoJobject.put(key_top6s.substring(0,key_top6s.length()-1),duo_top6s);
        duoJobject.put(key_top10s.substring(0,key_top10s.length()-1),duo_top10s);
        duoJobject.put(key_top12s.substring(0,key_top12s.length()-1),duo_top12s);
        duoJobject.put(key_top25s.substring(0,key_top25s.length()-1),duo_top25s);
        duoJobject.put(key_kd,duo_kd);
        duoJobject.put(key_winPctg,duo_winPctg);
        duoJobject.put(key_matches,duo_matches);
        duoJobject.put(key_kills,duo_kills);
        duoJobject.put(key_killsPerMin,duo_killsPerMin);
        duoJobject.put(key_timePlayed,duo_timePlayed);
        duoJobject.put(key_score,duo_score);
        duoJobject.put(key_killsPerMatch,duo_killsPerMatch);

        // Squad block written with the same keys as the solo block.
        squadJobject.put(key_wins,squad_wins);
        squadJobject.put(key_top3s.substring(0,key_top3s.length()-1),squad_top3s);
        squadJobject.put(key_top5s.substring(0,key_top5s.length()-1),squad_top5s);
        squadJobject.put(key_top6s.substring(0,key_top6s.length()-1),squad_top6s);
        squadJobject.put(key_top10s.substring(0,key_top10s.length()-1),squad_top10s);
        squadJobject.put(key_top12s.substring(0,key_top12s.length()-1),squad_top12s);
        squadJobject.put(key_top25s.substring(0,key_top25s.length()-1),squad_top25s);
        squadJobject.put(key_kd,squad_kd);
        squadJobject.put(key_winPctg,squad_winPctg);
        squadJobject.put(key_matches,squad_matches);
        squadJobject.put(key_kills,squad_kills);
        squadJobject.put(key_killsPerMin,squad_killsPerMin);
        squadJobject.put(key_timePlayed,squad_timePlayed);
        squadJobject.put(key_score,squad_score);
        squadJobject.put(key_killsPerMatch,squad_killsPerMatch);

        // When username is null, org.json drops the key instead of storing a value, which the
        // constructor's has check accepts on a later read.
        infoJobject.put(key_accountId,accountId);
        infoJobject.put(key_userName,username);
        infoJobject.put(key_platform,platform);

        // Lifetime values go under the full top-N keys, matching the untruncated reads in the
        // constructor.
        lifeTimeJobject.put(key_wins,lifetime_wins);
        lifeTimeJobject.put(key_top3s,lifetime_top3s);
        lifeTimeJobject.put(key_top5s,lifetime_top5s);
        lifeTimeJobject.put(key_top6s,lifetime_top6s);
        lifeTimeJobject.put(key_top10s,lifetime_top10s);
        lifeTimeJobject.put(key_top12s,lifetime_top12s);
        lifeTimeJobject.put(key_top25s,lifetime_top25s);
        lifeTimeJobject.put(key_kd,lifetime_kd);
        lifeTimeJobject.put(key_winPctg,lifetime_winPctg);
        lifeTimeJobject.put(key_matches,lifetime_matches);
        lifeTimeJobject.put(key_kills,lifetime_kills);
        lifeTimeJobject.put(key_killsPerMin,lifetime_killsPerMin);
        lifeTimeJobject.put(key_timePlayed,lifetime_timePlayed);
        lifeTimeJobject.put(key_score,lifetime_score);
        lifeTimeJobject.put(key_killsPerMatch,lifetime_killsPerMatch);
        // The returned object is newly built on every call and is not kept by the entity.
        return json;
    }

    /**
     * Setters change only this in-memory value; nothing else is updated, and the JSON reflects the
     * change only after toJSON is called.
     */
    public int getSolo_wins() {
        return solo_wins;
    }

    public void setSolo_wins(int solo_wins) {
        this.solo_wins = solo_wins;
    }

    public int getDuo_wins() {
        return duo_wins;
    }

    public void setDuo_wins(int duo_wins) {
        this.duo_wins = duo_wins;
    }

    public int getSquad_wins() {
        return squad_wins;
    }

    public void setSquad_wins(int squad_wins) {
        this.squad_wins = squad_wins;
    }

    /**
     * Lifetime values are stored separately and are not summed from the solo, duo and squad
     * fields, so changing a per-mode value leaves the lifetime value as it was.
     */
    public int getLifetime_wins() {
        return lifetime_wins;
    }

    public void setLifetime_wins(int lifetime_wins) {
        this.lifetime_wins = lifetime_wins;
    }

    /**
     * Holds the value read from the per-mode "top3" key, not "top3s".
     */
    public int getSolo_top3s() {
        return solo_top3s;
    }

    public void setSolo_top3s(int solo_top3s) {
        this.solo_top3s = solo_top3s;
    }

    public int getDuo_top3s() {
        return duo_top3s;
    }

    public void setDuo_top3s(int duo_top3s) {
        this.duo_top3s = duo_top3s;
    }

    public int getSquad_top3s() {
        return squad_top3s;
    }

    public void setSquad_top3s(int squad_top3s) {
        this.squad_top3s = squad_top3s;
    }

    /**
     * Holds the value read from the lifetime "top3s" key.
     */
    public int getLifetime_top3s() {
        return lifetime_top3s;
    }

    public void setLifetime_top3s(int lifetime_top3s) {
        this.lifetime_top3s = lifetime_top3s;
    }

    public int getSolo_top5s() {
        return solo_top5s;
    }

    public void setSolo_top5s(int solo_top5s) {
        this.solo_top5s = solo_top5s;
    }

    public int getDuo_top5s() {
        return duo_top5s;
    }

    public void setDuo_top5s(int duo_top5s) {
        this.duo_top5s = duo_top5s;
    }

    public int getSquad_top5s() {
        return squad_top5s;
    }

    public void setSquad_top5s(int squad_top5s) {
        this.squad_top5s = squad_top5s;
    }

    public int getLifetime_top5s() {
        return lifetime_top5s;
    }

    public void setLifetime_top5s(int lifetime_top5s) {
        this.lifetime_top5s = lifetime_top5s;
    }

    public int getSolo_top6s() {
        return solo_top6s;
    }

    public void setSolo_top6s(int solo_top6s) {
        this.solo_top6s = solo_top6s;
    }

    public int getDuo_top6s() {
        return duo_top6s;
    }

    public void setDuo_top6s(int duo_top6s) {
        this.duo_top6s = duo_top6s;
    }

    public int getSquad_top6s() {
        return squad_top6s;
    }

    public void setSquad_top6s(int squad_top6s) {
        this.squad_top6s = squad_top6s;
    }

    public int getLifetime_top6s() {
        return lifetime_top6s;
    }

    public void setLifetime_top6s(int lifetime_top6s) {
        this.lifetime_top6s = lifetime_top6s;
    }

    public int getSolo_top10s() {
        return solo_top10s;
    }

    public void setSolo_top10s(int solo_top10s) {
        this.solo_top10s = solo_top10s;
    }

    public int getDuo_top10s() {
        return duo_top10s;
    }

    public void setDuo_top10s(int duo_top10s) {
        this.duo_top10s = duo_top10s;
    }

    public int getSquad_top10s() {
        return squad_top10s;
    }

    public void setSquad_top10s(int squad_top10s) {
        this.squad_top10s = squad_top10s;
    }

    public int getLifetime_top10s() {
        return lifetime_top10s;
    }

    public void setLifetime_top10s(int lifetime_top10s) {
        this.lifetime_top10s = lifetime_top10s;
    }

    public int getSolo_top12s() {
        return solo_top12s;
    }

    public void setSolo_top12s(int solo_top12s) {
        this.solo_top12s = solo_top12s;
    }

    public int getDuo_top12s() {
        return duo_top12s;
    }

    public void setDuo_top12s(int duo_top12s) {
        this.duo_top12s = duo_top12s;
    }

    public int getSquad_top12s() {
        return squad_top12s;
    }

    public void setSquad_top12s(int squad_top12s) {
        this.squad_top12s = squad_top12s;
    }

    public int getLifetime_top12s() {
        return lifetime_top12s;
    }

    public void setLifetime_top12s(int lifetime_top12s) {
        this.lifetime_top12s = lifetime_top12s;
    }

    public int getSolo_top25s() {
        return solo_top25s;
    }

    public void setSolo_top25s(int solo_top25s) {
        this.solo_top25s = solo_top25s;
    }

    public int getDuo_top25s() {
        return duo_top25s;
    }

    public void setDuo_top25s(int duo_top25s) {
        this.duo_top25s = duo_top25s;
    }

    public int getSquad_top25s() {
        return squad_top25s;
    }

    public void setSquad_top25s(int squad_top25s) {
        this.squad_top25s = squad_top25s;
    }

    public int getLifetime_top25s() {
        return lifetime_top25s;
    }

    public void setLifetime_top25s(int lifetime_top25s) {
        this.lifetime_top25s = lifetime_top25s;
    }

    /**
     * Match counts are independent of the ratio fields; changing matches does not recompute
     * killsPerMatch or winPctg.
     */
    public int getSolo_matches() {
        return solo_matches;
    }

    public void setSolo_matches(int solo_matches) {
        this.solo_matches = solo_matches;
    }

    public int getDuo_matches() {
        return duo_matches;
    }

    public void setDuo_matches(int duo_matches) {
        this.duo_matches = duo_matches;
    }

    public int getSquad_matches() {
        return squad_matches;
    }

    public void setSquad_matches(int squad_matches) {
        this.squad_matches = squad_matches;
    }

    public int getLifetime_matches() {
        return lifetime_matches;
    }

    public void setLifetime_matches(int lifetime_matches) {
        this.lifetime_matches = lifetime_matches;
    }

    public int getSolo_kills() {
        return solo_kills;
    }

    public void setSolo_kills(int solo_kills) {
        this.solo_kills = solo_kills;
    }

    public int getDuo_kills() {
        return duo_kills;
    }

    public void setDuo_kills(int duo_kills) {
        this.duo_kills = duo_kills;
    }

    public int getSquad_kills() {
        return squad_kills;
    }

    public void setSquad_kills(int squad_kills) {
        this.squad_kills = squad_kills;
    }

    public int getLifetime_kills() {
        return lifetime_kills;
    }

    public void setLifetime_kills(int lifetime_kills) {
        this.lifetime_kills = lifetime_kills;
    }

    /**
     * Kills per minute is the stored value from the JSON or a setter, never derived from kills and
     * timePlayed.
     */
    public double getSolo_killsPerMin() {
        return solo_killsPerMin;
    }

    public void setSolo_killsPerMin(double solo_killsPerMin) {
        this.solo_killsPerMin = solo_killsPerMin;
    }

    public double getDuo_killsPerMin() {
        return duo_killsPerMin;
    }

    public void setDuo_killsPerMin(double duo_killsPerMin) {
        this.duo_killsPerMin = duo_killsPerMin;
    }

    public double getSquad_killsPerMin() {
        return squad_killsPerMin;
    }

    public void setSquad_killsPerMin(double squad_killsPerMin) {
        this.squad_killsPerMin = squad_killsPerMin;
    }

    public double getLifetime_killsPerMin() {
        return lifetime_killsPerMin;
    }

    public void setLifetime_killsPerMin(double lifetime_killsPerMin) {
        this.lifetime_killsPerMin = lifetime_killsPerMin;
    }

    /**
     * Time played is passed through as text, so callers see exactly the string the JSON held.
     */
    public String getSolo_timePlayed() {
        return solo_timePlayed;
    }

    public void setSolo_timePlayed(String solo_timePlayed) {
        this.solo_timePlayed = solo_timePlayed;
    }

    public String getDuo_timePlayed() {
        return duo_timePlayed;
    }

    public void setDuo_timePlayed(String duo_timePlayed) {
        this.duo_timePlayed = duo_timePlayed;
    }

    public String getSquad_timePlayed() {
        return squad_timePlayed;
    }

    public void setSquad_timePlayed(String squad_timePlayed) {
        this.squad_timePlayed = squad_timePlayed;
    }

    public String getLifetime_timePlayed() {
        return lifetime_timePlayed;
    }

    public void setLifetime_timePlayed(String lifetime_timePlayed) {
        this.lifetime_timePlayed = lifetime_timePlayed;
    }

    /**
     * Score is a long in all four blocks, matching getLong in the constructor.
     */
    public long getSolo_score() {
        return solo_score;
    }

    public void setSolo_score(long solo_score) {
        this.solo_score = solo_score;
    }

    public long getDuo_score() {
        return duo_score;
    }

    public void setDuo_score(long duo_score) {
        this.duo_score = duo_score;
    }

    public long getSquad_score() {
        return squad_score;
    }

    public void setSquad_score(long squad_score) {
        this.squad_score = squad_score;
    }

    public long getLifetime_score() {
        return lifetime_score;
    }

    public void setLifetime_score(long lifetime_score) {
        this.lifetime_score = lifetime_score;
    }

    /**
     * The k/d ratio is stored as given and not recomputed when kills or matches change.
     */
    public double getSolo_kd() {
        return solo_kd;
    }

    public void setSolo_kd(double solo_kd) {
        this.solo_kd = solo_kd;
    }

    public double getDuo_kd() {
        return duo_kd;
    }

    public void setDuo_kd(double duo_kd) {
        this.duo_kd = duo_kd;
    }

    public double getSquad_kd() {
        return squad_kd;
    }

    public void setSquad_kd(double squad_kd) {
        this.squad_kd = squad_kd;
    }

    public double getLifetime_kd() {
        return lifetime_kd;
    }

    public void setLifetime_kd(double lifetime_kd) {
        this.lifetime_kd = lifetime_kd;
    }

    /**
     * Win percentage is stored as given under the "win%" key and not recomputed from wins and
     * matches.
     */
    public double getSolo_winPctg() {
        return solo_winPctg;
    }

    public void setSolo_winPctg(double solo_winPctg) {
        this.solo_winPctg = solo_winPctg;
    }

    public double getDuo_winPctg() {
        return duo_winPctg;
    }

    public void setDuo_winPctg(double duo_winPctg) {
        this.duo_winPctg = duo_winPctg;
    }

    public double getSquad_winPctg() {
        return squad_winPctg;
    }

    public void setSquad_winPctg(double squad_winPctg) {
        this.squad_winPctg = squad_winPctg;
    }

    public double getLifetime_winPctg() {
        return lifetime_winPctg;
    }

    public void setLifetime_winPctg(double lifetime_winPctg) {
        this.lifetime_winPctg = lifetime_winPctg;
    }

    public double getSolo_killsPerMatch() {
        return solo_killsPerMatch;
    }

    public void setSolo_killsPerMatch(double solo_killsPerMatch) {
        this.solo_killsPerMatch = solo_killsPerMatch;
    }

    public double getDuo_killsPerMatch() {
        return duo_killsPerMatch;
    }

    public void setDuo_killsPerMatch(double duo_killsPerMatch) {
        this.duo_killsPerMatch = duo_killsPerMatch;
    }

    public double getSquad_killsPerMatch() {
        return squad_killsPerMatch;
    }

    public void setSquad_killsPerMatch(double squad_killsPerMatch) {
        this.squad_killsPerMatch = squad_killsPerMatch;
    }

    public double getLifetime_killsPerMatch() {
        return lifetime_killsPerMatch;
    }

    public void setLifetime_killsPerMatch(double lifetime_killsPerMatch) {
        this.lifetime_killsPerMatch = lifetime_killsPerMatch;
    }

    /**
     * accountId, username and platform have no setters, so after construction they only change
     * through clone copies of the values set by the constructor.
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * May return null when the source "info" object had no "username" key.
     */
    public String getUsername() {
        return username;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Object.clone makes a field-by-field copy; every field is a primitive or an immutable String,
     * so setters on the copy do not affect the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
