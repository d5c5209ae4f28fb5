/*
 * Holds a player's account id, user name and platform, built either from a JSON object or from
 * plain values. It writes them back to JSON under the same three keys, so a toJSON result passed
 * to the JSON constructor yields an equal entity. Equality and hashing both use all three fields,
 * which keeps them consistent for sets and map keys.
 */
package com.jallerix.fortnitetracker.Entity;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEntity {

    /**
     * These keys are shared by the constructor and toJSON, so changing one changes both the parsed
     * and the written format.
     */
    private static String key_accountId = "accountId";
    private static String key_userName = "username";
    private static String key_platform = "platform";

    String accountId;
    String userName;
    String platform;

    /**
     * getString throws if any key is missing, so no half-filled entity is ever built.
     */
    public UserEntity(JSONObject object) throws Exception{
        this.accountId = object.getString(key_accountId);
        this.userName = object.getString(key_userName);
        this.platform = object.getString(key_platform);
    }

    public UserEntity(String accountId, String userName, String platform){
        this.accountId = accountId;
        this.userName = userName;
        this.platform = platform;
    }

    public JSONObject toJSON() throws JSONException{
        JSONObject object = new JSONObject();

        object.put(key_accountId, accountId);
        object.put(key_userName, userName);
        object.put(key_platform, platform);

        return object;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain UserEntity.
        if (o == null || getClass() != o.getClass()) return false;

        UserEntity that = (UserEntity) o;

        return new EqualsBuilder()
                .append(accountId, that.accountId)
                .append(userName, that.userName)
                .append(platform, that.platform)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd. Fields are appended in the same order as
        // in equals.
        return new HashCodeBuilder(17, 37)
                .append(accountId)
                .append(userName)
                .append(platform)
                .toHashCode();
    }
}
