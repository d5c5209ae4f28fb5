/*
 * Holds the full cosmetics list and the latest search result, and decides which of them the grid
 * shows. requestCosmetics starts a load, and a successful load stores the list and has the
 * activity build a fresh adapter. Each requestSearch searches the list held at that moment and
 * records the trimmed text. The success callback compares against that text and keeps only the
 * newest result. getCurrentData is the single source the adapter reads from.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.CosmeticEntity;
import com.jallerix.fortnitetracker.Interactor.GetCosmeticsInteractor;
import com.jallerix.fortnitetracker.Interactor.SearchCosmeticsInteractor;
import com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.View.CosmeticsActivity;

import java.util.ArrayList;

public class CosmeticsPresenter extends Presenter<CosmeticsActivity> implements GetCosmeticsInteractor.GetCosmeticsInteractorOutput, SearchCosmeticsInteractor.SearchCosmeticsInteractorOutput {
    ArrayList<CosmeticEntity> cosmetics = new ArrayList<>();
    ArrayList<CosmeticEntity> filteredCosmetics;
    GetCosmeticsInteractor getCosmeticsInteractor;
    public static int retryCosmetics = 0;
    SearchCosmeticsInteractor searchCosmeticsInteractor;
    String searchText;

    public CosmeticsPresenter(CosmeticsActivity activity) {
        super(activity);
    }

    public void requestCosmetics() {
        // Only one load is started while the field holds an interactor.
        if (getCosmeticsInteractor == null) {
            getCosmeticsInteractor = new GetCosmeticsInteractor(this);
            InteractorQueue.shared.perform(getCosmeticsInteractor);
        }
    }

    public void requestSearch(String text) {
        // Every keystroke creates a new interactor, and earlier searches are not cancelled. They
        // still report back and are filtered out by the text check in the success callback.
        searchCosmeticsInteractor = new SearchCosmeticsInteractor(this);
        searchText = text.trim();
        searchCosmeticsInteractor.init(searchText, cosmetics);
        InteractorQueue.shared.perform(searchCosmeticsInteractor);
    }

    public ArrayList<CosmeticEntity> getCurrentData() {
        // Until a search result has been stored, the full list is shown. After that the latest
        // filtered list is returned, even when the search text is empty.
        if (filteredCosmetics == null) {
            return cosmetics;
        }
        return filteredCosmetics;
    }

    @Override
    public void GetCosmeticsInteractorOutput_success(ArrayList<CosmeticEntity> cosmetics) {
        this.cosmetics = cosmetics;
        getActivity().refreshData(cosmetics);
    }

    @Override
    public void GetCosmeticsInteractorOutput_error() {
        getActivity().errorGettingCosmetics();
    }

    @Override
    public void SearchCosmeticsInteractorOutput_success(ArrayList<CosmeticEntity> cosmetics, String string) {
        // Only the latest search's result is stored, so an older one finishing late cannot
        // change the list behind the grid.
        if (string.equals(searchText)) {
            this.filteredCosmetics = cosmetics;
        }
        getActivity().refreshCosmetics(string);
    }

    @Override
    public void SearchCosmeticsInteractorOutput_error() {

    }

}
