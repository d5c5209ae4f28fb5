/*
 * Callback contract for GetWeaponsInteractor: the name-sorted weapon list on success, or a
 * no-argument error call, both posted to the main thread.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.WeaponEntity;

import java.util.ArrayList;

public interface GetWeaponsInteractorOutput {
    void GetWeaponsInteractorOutput_Success(ArrayList<WeaponEntity> items);
    void GetWeaponsIteractorOutput_Error();
}
