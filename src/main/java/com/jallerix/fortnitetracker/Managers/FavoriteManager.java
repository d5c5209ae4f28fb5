/*
 * Keeps the user's favorite players in a list and mirrors them in Favorites.json under the Content
 * folder through LocalStorage. The JSON object holds a "favorites" array that is kept parallel to
 * the in-memory list. The private constructor loads that file, or seeds a default set chosen by
 * app language when no file can be loaded. addToFavorites works as a toggle; every change saves
 * the whole JSON object and posts FavoriteManager_DataRefreshedEvent with a null payload.
 */
package com.jallerix.fortnitetracker.Managers;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.LocalStorage.LocalStorage;
import com.jallerix.fortnitetracker.Entity.UserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {
    /**
     * Stays null until initialize; the constructor is private, so this is the only instance.
     */
    public static FavoriteManager shared;

    public static void initialize() {
        FavoriteManager.shared = new FavoriteManager();
    }

    public static String FavoriteManager_DataRefreshedEvent = "FavoriteManager_DataRefreshedEvent";

    ArrayList<UserEntity> favorites = new ArrayList<>();

    /**
     * The backing document; each save writes this whole object, so it must stay in step with
     * favorites.
     */
    JSONObject jsonObject;

    private FavoriteManager() {
        try {
            // A load failure is only logged and leaves jsonObject null, which sends control into
            // the seeding branch below.
            jsonObject = LocalStorage.shared.loadJSON(new String[] { "Content" }, "Favorites.json");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached on first launch or when the file could not be read.
        if (jsonObject == null) {
            try {
                jsonObject = new JSONObject();
                // The array must exist before the seeding calls, because addToFavorites appends to
                // it.
                jsonObject.put("favorites", new JSONArray());

                // The default set depends on whether the language is "es". Each entry goes through
                // addToFavorites, so each one also saves the file and posts the refresh event.
                if (CoreApplication.language.equals("es")) {
                    addToFavorites(new UserEntity("b22c3978c3ce4264b6db49342f2b08f4", "WILLYREX123456", "ps4"));
                    addToFavorites(new UserEntity("9eb1b8ef47c143529840339fcf8c0100", "LOLiTOFDEZ", "pc"));
                    addToFavorites(new UserEntity("977d16ff41104d5db8dd83e63538834c", "x6tence D3stri", "pc"));
                    addToFavorites(new UserEntity("c2188958573b4e658d18739bf43fdec1", "itsgrefgYT", "ps4"));
                    addToFavorites(new UserEntity("12af990b91d446d9a4fdacb962903cf7", "NB Grubiks", "pc"));
                    addToFavorites(new UserEntity("db3ca65da5644b2c91d3f077d378869c", "ASUS_Ryux", "pc"));
                    addToFavorites(new UserEntity("4735ce9132924caf8a5b17789b40f79c", "ninja", "pc"));
                } else {
                    addToFavorites(new UserEntity("4735ce9132924caf8a5b17789b40f79c", "ninja", "pc"));
                    addToFavorites(new UserEntity("bd98e3aa14d44c469417827242e0105c", "Twitch_Svennoss", "pc"));
                    addToFavorites(new UserEntity("c8e497ddef5e411eb3fb13a5c5929b7c", "AlexRamiGaming", "ps4"));
                    addToFavorites(new UserEntity("82f7f3733cec4e158131643a7865ffb5", "TSM_Myth", "ps4"));
                }

                LocalStorage.shared.save(new String[] { "Content" }, "Favorites.json", jsonObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                JSONArray array = jsonObject.getJSONArray("favorites");
                // With an empty array nothing is loaded and nothing is saved.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // A parse failure on one element ends the loop; earlier elements stay
                        // loaded, and the save below is skipped.
                        UserEntity favorite = new UserEntity(array.getJSONObject(i));
                        favorites.add(favorite);
                    }

                    LocalStorage.shared.save(new String[] { "Content" }, "Favorites.json", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public ArrayList<UserEntity> getFavorites() {
        return favorites;
    }

    /**
     * Compares on account id and platform only, whereas add and remove compare through
     * UserEntity.equals/contains. The loop keeps scanning after a match, but the result is the
     * same.
     */
    public boolean isFavorite(UserEntity userEntity) {
        boolean found = false;

        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getAccountId().equals(userEntity.getAccountId()) && favorites.get(i).getPlatform().equals(userEntity.getPlatform())) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Works as a toggle: an entity already in the list, by equals, is removed instead. The event
     * is posted in both branches, and the remove branch posts it a second time from
     * removeFromFavorites.
     */
    public void addToFavorites(UserEntity userEntity) {
        try {
            if (!favorites.contains(userEntity)) {
                // The JSON array is updated before the list, so if toJSON throws, neither the list
                // nor the file changes.
                jsonObject.getJSONArray("favorites").put(userEntity.toJSON());
                favorites.add(userEntity);
                LocalStorage.shared.save(new String[] { "Content" }, "Favorites.json", jsonObject);
            } else {
                removeFromFavorites(userEntity);
            }

            EventManager.shared.post(FavoriteManager_DataRefreshedEvent, null);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing, with no save and no event, when the entity is not in the list.
     */
    public void removeFromFavorites(UserEntity userEntity) {
        try {
            if (favorites.contains(userEntity)) {
                // List.remove(Object) removes only the first element equal to the argument.
                favorites.remove(userEntity);

                JSONArray array = jsonObject.getJSONArray("favorites");
                for (int i = 0; i < array.length(); i++) {
                    // Each stored element is rebuilt as a UserEntity so it is matched with the
                    // same equals used for the list.
                    UserEntity currentFavorite = new UserEntity(array.getJSONObject(i));

                    if (userEntity.equals(currentFavorite)) {
                        array.remove(i);
                    }
                }

                LocalStorage.shared.save(new String[] { "Content" }, "Favorites.json", jsonObject);

                EventManager.shared.post(FavoriteManager_DataRefreshedEvent, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
