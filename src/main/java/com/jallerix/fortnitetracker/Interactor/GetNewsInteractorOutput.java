package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.NewsEntity;

import java.util.ArrayList;

/**
 * Success is delivered on the main thread, and error on the thread that ran the interactor.
 */
public interface GetNewsInteractorOutput {

    void GetNewsInteractorOutput_Success (ArrayList<NewsEntity> news);
    void GetNewsIteractorOutput_Error();
}
