/*
 * requestWeapons queues one GetWeaponsInteractor on InteractorQueue. The interactor reports back
 * through the two output callbacks, which store the list or report the error to the activity.
 * After refreshData the activity reads the six category getters, each of which filters the stored
 * list by an exact type string. Only one request can be in flight, because the interactor field
 * doubles as the busy flag.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Weapons.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.WeaponEntity;
import com.jallerix.fortnitetracker.Interactor.GetWeaponsInteractor;
import com.jallerix.fortnitetracker.Interactor.GetWeaponsInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Extras.Weapons.View.WeaponsActivity;

import java.util.ArrayList;

/**
 * Loads the weapons through GetWeaponsInteractor and splits them by type into the six rows of
 * WeaponsActivity.
 */
public class WeaponsPresenter extends Presenter<WeaponsActivity> implements GetWeaponsInteractorOutput {

    /**
     * Starts empty, so every getter returns an empty list until the first success.
     */
    private ArrayList<WeaponEntity> weapons = new ArrayList<>();
    /**
     * Non-null only while a request is running. Both callbacks clear it.
     */
    GetWeaponsInteractor getWeaponsInteractor;

    public WeaponsPresenter(WeaponsActivity activity) {
        super(activity);
    }

    public void requestWeapons() {
        // Calls made while a request is running are ignored rather than queued.
        if (getWeaponsInteractor == null) {
            getWeaponsInteractor = new GetWeaponsInteractor(this);
            InteractorQueue.shared.perform(getWeaponsInteractor);
        }
    }

    private ArrayList<WeaponEntity> getWeaponsOfType(String type) {
        ArrayList<WeaponEntity> list = new ArrayList<>();
        for (WeaponEntity weapon : weapons) {
            // The comparison is case-sensitive; a weapon with a null type matches no category and
            // does not throw.
            if (type.equals(weapon.getType())) {
                list.add(weapon);
            }
        }
        return list;
    }

    public ArrayList<WeaponEntity> getAssaultRiffleWeapons() {
        return getWeaponsOfType("assault");
    }

    public ArrayList<WeaponEntity> getExplosiveWeapons() {
        return getWeaponsOfType("explosive");
    }

    public ArrayList<WeaponEntity> getPistolWeapons() {
        return getWeaponsOfType("pistol");
    }

    public ArrayList<WeaponEntity> getShotgunWeapons() {
        return getWeaponsOfType("shotgun");
    }

    public ArrayList<WeaponEntity> getSniperWeapons() {
        return getWeaponsOfType("sniper");
    }

    public ArrayList<WeaponEntity> getSubmachineGunWeapons() {
        return getWeaponsOfType("smg");
    }

    @Override
    public void GetWeaponsInteractorOutput_Success(ArrayList<WeaponEntity> items) {
        // Clearing first allows a later requestWeapons to fetch again.
        getWeaponsInteractor = null;
        // Replaces the reference, so later getter calls filter the new list.
        this.weapons = items;
        getActivity().refreshData();
    }

    @Override
    public void GetWeaponsIteractorOutput_Error() {
        // On error the previously loaded weapons are kept, and the getters still return them.
        getWeaponsInteractor = null;
        getActivity().errorGettingWeapons();
    }
}
