package com.dorsavik.mobile.android.ui.base;

import android.support.v7.app.ActionBarActivity;

import com.squareup.otto.Subscribe;
import com.dorsavik.core.Container;
import com.dorsavik.core.RenterBus;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.Login;

/**
 * Activity that support event bus (register/unregister logic).
 */
class BusActivity extends ActionBarActivity {

    /**
     * Application event bus
     */
    protected final RenterBus bus = Container.get().getBus();

    /**
     * Reference to the object that should be send to event bus for register.
     * So event bus could distribute the events properly.
     */
    private Object busObject = new Object() {
        // Subscribers live on this inner object, so subclasses need no bus annotations to receive
        // these events.
        @Subscribe
        public void obtainLoginAction(Login login) {
            BusActivity.this.processLoginAction(login);
        }

        @Subscribe
        public void obtaintFavouriteResult(FavouriteResult result){
            processFavouriteResult(result);
        }
    };

    @Override
    protected void onStart() {
        Logger.debug(getClass(), "onStart");

        // Registration is paired with unregister in onStop, so events are only delivered between
        // onStart and onStop.
        bus.register(busObject);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.debug(getClass(), "onStop");

        bus.unregister(busObject);
        super.onStop();
    }

    // Hook for subclasses; does nothing by default
    protected void processLoginAction(Login login) {

    }

    /**
     * By default a favourites result is shown as a dialog. Subclasses may override.
     */
    protected void processFavouriteResult(FavouriteResult result){
        DialogHelper.showFavouritesDialog(this, result);
    }
}
