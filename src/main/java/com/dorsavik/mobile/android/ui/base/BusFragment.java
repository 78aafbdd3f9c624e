package com.dorsavik.mobile.android.ui.base;

import com.squareup.otto.Subscribe;
import com.dorsavik.core.Container;
import com.dorsavik.core.RenterBus;
import com.dorsavik.helpers.Logger;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.Favourites;
import com.dorsavik.models.Logout;
import com.dorsavik.models.events.AddedSearchEvent;

/**
 * Base fragment implementation that support event bus logic (register/unregister bus object)
 */
public class BusFragment extends AbstractFragment {

    /**
     * Application event bus
     */
    protected final RenterBus bus = Container.get().getBus();

    /**
     * Reference to the object that should be send to event bus for register.
     * So event bus could distribute the events properly.
     */
    private Object busObject = new Object() {

        // Subscribers live on this inner object and forward to overridable process methods.
        @Subscribe
        public void obtaintFavouriteResult(FavouriteResult result){
            processFavouriteResult(result);
        }

        @Subscribe
        public void obtainFavourites(Favourites favourites) {
            processFavourites(favourites);
        }

        @Subscribe
        public void obtainLogout(Logout logout) {
            // On logout the cached favourites list is emptied. This happens in every started
            // fragment.
            favouritesController.getFavourites().clear();
        }

        @Subscribe
        public void obtainNewSearch(AddedSearchEvent addedSearchEvent){
            processAddedSEarchEvent();
        }
    };



    @Override
    public void onStart() {
        // Paired with unregister in onStop. Events are only delivered while the fragment is
        // started.
        bus.register(busObject);
        super.onStart();
    }

    @Override
    public void onStop() {
        bus.unregister(busObject);
        super.onStop();
    }

    protected void processFavouriteResult(FavouriteResult result){

    }

    protected void processAddedSEarchEvent(){

    }

    /**
     * The default only logs, at error level. Subclasses that handle favourites override it.
     */
    protected void processFavourites(Favourites res) {
        Logger.error(getClass(), "processFavourites");
    }
}
