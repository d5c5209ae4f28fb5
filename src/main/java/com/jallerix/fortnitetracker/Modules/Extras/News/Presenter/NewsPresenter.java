/*
 * Presenter for the news list. requestNews() starts a GetNewsInteractor unless one is already
 * pending; on success it stores the result and asks the activity to refresh. On failure it retries
 * automatically, and after three failures in a row it resets the counter and tells the activity to
 * report the error. Both callbacks clear the interactor field first, so the next request is
 * allowed.
 */
package com.jallerix.fortnitetracker.Modules.Extras.News.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.NewsEntity;
import com.jallerix.fortnitetracker.Interactor.GetNewsInteractor;
import com.jallerix.fortnitetracker.Interactor.GetNewsInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Extras.News.View.NewsListActivity;

import java.util.ArrayList;

public class NewsPresenter extends Presenter<NewsListActivity> implements GetNewsInteractorOutput{

    GetNewsInteractor getNewsInteractor;
    private ArrayList<NewsEntity> news = new ArrayList<>();
    /**
     * Static, so all NewsPresenter instances share this count. It counts consecutive failures and
     * is reset on success or after giving up.
     */
    public static int retryNews = 0;

    public NewsPresenter(NewsListActivity activity) {
        super(activity);
    }

    public ArrayList<NewsEntity> getNews() {
        return news;
    }

    public void requestNews(){
        if(getNewsInteractor == null){
            getNewsInteractor = new GetNewsInteractor(this);
            InteractorQueue.shared.perform(getNewsInteractor);
        }
    }








    @Override
    public void GetNewsInteractorOutput_Success(ArrayList<NewsEntity> news) {
        //Remove Reference to interactor so it could be used again
        getNewsInteractor = null;
        retryNews = 0;
        //Update Model
        this.news = news;
        //Notify Subscribers
        this.getActivity().refreshData();

    }

    @Override
    public void GetNewsIteractorOutput_Error() {
        //Remove Reference to interactor so it could be used again
        getNewsInteractor = null;

        retryNews++;

        // Trace: the first failure makes the counter 1 and retries, the second makes it 2 and
        // retries, and the third makes it 3 and stops. That allows at most three requests per
        // round.
        if(retryNews < 3)
            requestNews();
        else{
            retryNews = 0;
            getActivity().errorGettingNews();
        }

    }



}
