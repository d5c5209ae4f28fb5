/*
 * One ranking row read from JSON: the user's name, account id and creation time, plus one numeric
 * value whose key the caller chooses for each ranking.
 */
package com.jallerix.fortnitetracker.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingEntity {
    private static String key_username = "username";
    private static String key_accountId = "accountId";
    private static String key_created_at = "created_at";

    String userName;
    String accountId;
    String createdAt;
    double value;
    boolean isPctg = false; //algunos rankings lo son

    /**
     * A key ending in %25, the URL encoding of a percent sign, is decoded before lookup and marks
     * the value as a percentage, so winRate%25 reads winRate%. The value must be numeric or the
     * constructor throws.
     */
    public RankingEntity(JSONObject object, String key) throws Exception {
        this.userName = object.getString(key_username);
        this.accountId = object.getString(key_accountId);
        this.createdAt = object.getString(key_created_at);
        if (key.endsWith("%25")) {
            key = key.replace("%25", "%");
            isPctg = true;
        }
        this.value = object.getDouble(key);
    }

    /**
     * Writes only the three fixed fields; the value and the percentage flag are left out.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(key_username, userName);
        object.put(key_accountId, accountId);
        object.put(key_created_at, createdAt);

        return object;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isPctg() {
        return isPctg;
    }

    public double getValue() {
        return value;
    }

    public static String getKey_username() {
        return key_username;
    }

    public static String getKey_accountId() {
        return key_accountId;
    }

    public static String getKey_created_at() {
        return key_created_at;
    }
}
