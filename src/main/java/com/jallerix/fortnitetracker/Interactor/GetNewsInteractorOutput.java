package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.NewsEntity;

import java.util.ArrayList;

/**
 * Success and error are both delivered on the main thread.
 */
public interface GetNewsInteractorOutput {

    void GetNewsInteractorOutput_Success (ArrayList<NewsEntity> news);
    void GetNewsIteractorOutput_Error();
}
