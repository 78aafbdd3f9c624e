/*
 * Keeps the signed-in user's favourites in memory, sends add, remove and load requests, and posts
 * each outcome on the shared bus. Loading sets a flag, and add and remove calls made while it is
 * set are queued. The queue is replayed after a successful load, so those calls act on the fresh
 * list rather than race it. Callers without a signed-in user are sent to login through a bus
 * event, and a User event posted on the bus triggers a reload for that user.
 */
package com.dorsavik.core.controller;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.favourites.Favourite;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.requests.favourites.FavouritesAddRequest;
import com.dorsavik.api.requests.favourites.FavouritesRemoveRequest;
import com.dorsavik.api.requests.favourites.FavouritesViewRequest;
import com.dorsavik.core.RenterBus;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.enums.FavouritesRequestType;
import com.dorsavik.enums.FavouritesResponseType;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.models.FavouriteRequestModel;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.Favourites;
import com.dorsavik.models.Login;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class FavouritesController {

    private static FavouritesController controller;
    private static final Logger logger = Logger.getLogger(FavouritesController.class);
    private final RenterBus bus = RenterBus.get();
    private final AuthorizationService authorizationService = AuthorizationService.get();
    /**
     * The same list object lasts for the whole app lifetime; loads refill it in place, so
     * references obtained from getFavourites() stay current.
     */
    private final List<Favourite> favourites = new ArrayList<>();
    private boolean obtainingFavourites = false;
    private List<FavouriteRequestModel> pendingnsToAdd = new ArrayList<>();
    private List<Long> pendingnsToRemove = new ArrayList<>();

    /**
     * Registering before the first load lets obtainUser receive User events; the initial load only
     * happens if a user is already authorized.
     */
    private FavouritesController() {
        bus.register(this);
        obtainFavourites();
    }

    public static synchronized FavouritesController get() {
        if (controller == null) {
            controller = new FavouritesController();
        }
        return controller;
    }

    public void removeFromFavourites(long adId) {
        Favourite favourite = findById(adId);
        RemoveFromFavouritesCallback callback = new RemoveFromFavouritesCallback(favourite);
        // The callback is built even for a missing favourite so the failure path below can post a
        // FAIL result, whose id is -1 because the callback holds no favourite.
        if (favourite != null && findById(favourite.listingid) != null) {
            // While a load runs, the listing id is queued rather than the favourite, and it is
            // looked up again in the reloaded list on replay.
            if(obtainingFavourites){
                pendingnsToRemove.add(adId);
            } else {
                new FavouritesRemoveRequest(callback, favourite.favouriteid).execute();
            }
        } else {
            callback.onError(new Error(getContext().getString(R.string.there_is_no_such_favourite)));
        }
    }

    private Context getContext() {
        return RenterApplication.getContext();
    }

    public void addToFavourites(Ad ad) {
        addToFavourites(new FavouriteRequestModel(ad));
    }

    /**
     * For a floor plan the model is flagged and its id replaced by the plan's id; with a null plan
     * the model is used as the constructor built it.
     */
    public void addToFavourites(AdDetails details, FloorPlan plan) {
        FavouriteRequestModel model = new FavouriteRequestModel(details, plan);
        if (plan != null) {
            model.setFloorPlan(true);
            model.setId(plan.getID());
        }
        addToFavourites(model);
    }

    public void addToFavourites(AdDetails details, FloorPlan plan, String asReview) {
        FavouriteRequestModel favouriteModel = new FavouriteRequestModel(details, plan);
        if (plan != null) {
            favouriteModel.setFloorPlan(true);
            favouriteModel.setId(plan.getID());
        }
        favouriteModel.setComment(asReview);
        addToFavourites(favouriteModel);
    }

    public void addToFavourites(FavouriteRequestModel model) {
        // The email comes from the current user at send time, so a queued model is stamped again
        // when replayed, since replay calls this method again.
        if (authorizationService.isAuthorized()) {
            model.setEmail(authorizationService.getCurrentUser().getEmail());
            Favourite favourite = new Favourite(model);
            if(obtainingFavourites){
                pendingnsToAdd.add(model);
            } else {
                new FavouritesAddRequest(new AddToFavouritesCallback(favourite), favourite).execute();
            }
        } else {
            // Unauthorized callers get no request; a Login event carrying the model is posted
            // instead.
            bus.post(new Login(model));
        }
    }

    public boolean isAdFavouriteId(long adId) {
        if (favourites != null) {
            for (Favourite favourite : favourites) {
                if (favourite.listingid == adId) {
                    return true;
                }
            }
        }
        return false;
    }

    private Favourite findById(long adId) {
        if (favourites != null) {
            for (Favourite favourite : favourites) {
                if (favourite.listingid == adId) {
                    return favourite;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing unless a user is authorized and present, and in that case leaves the loading
     * flag unchanged.
     */
    public void obtainFavourites() {
        GetFavouritesCallbcack callbcack = new GetFavouritesCallbcack();
        if (authorizationService.isAuthorized() && authorizationService.getCurrentUser() != null) {
            obtainFavourites(callbcack, authorizationService.getCurrentUser().getEmail());
        }
    }

    private void obtainFavourites(GetFavouritesCallbcack callbcack, String email) {
        obtainingFavourites = true;
        new FavouritesViewRequest(callbcack, email).execute();
    }

    /**
     * Otto calls this for each User posted on the bus, reloading favourites for that user's email.
     */
    @Subscribe
    public void obtainUser(User user) {
        obtainFavourites(new GetFavouritesCallbcack(), user.getEmail());
    }

    public List<Favourite> getFavourites() {
        return favourites;
    }

    // Replays add/remove requests queued while favourites were being loaded
    private void clearPendings(){
        // The flag is cleared first so the replayed calls send their requests instead of queueing
        // themselves again into the lists being iterated.
        obtainingFavourites = false;
        for (FavouriteRequestModel requestModel : pendingnsToAdd){
            addToFavourites(requestModel);
        }
        pendingnsToAdd.clear();
        for (long id : pendingnsToRemove){
            removeFromFavourites(id);
        }
        pendingnsToRemove.clear();
    }

    private class GetFavouritesCallbcack extends Callback<List<Favourite>> {

        @Override
        public void onSuccess(List<Favourite> list) {
            // Refills the shared list in place, then posts it, then replays queued work against
            // the new contents.
            favourites.clear();
            favourites.addAll(list);
            bus.post(new Favourites(favourites));
            clearPendings();
        }

        /**
         * On failure the queued requests are not replayed; they stay queued until a later load
         * succeeds.
         */
        @Override
        public void onError(Error error) {
            Favourites result = new Favourites();
            result.setMessage(error.errorMessage);
            bus.post(result);
        }

        @Override
        public void onError(Exception exception) {
            bus.post(new Favourites());
        }

        /**
         * Clears the loading flag on any outcome, so after a failed load new add and remove calls
         * go straight out instead of queueing.
         */
        @Override
        public void onAnyResponse() {
            obtainingFavourites = false;
            super.onAnyResponse();
        }
    }

    private class AddToFavouritesCallback extends Callback<Favourite> {

        private final Favourite favourite;
        private final FavouritesRequestType type = FavouritesRequestType.ADD;

        public AddToFavouritesCallback(Favourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public void onSuccess(Favourite result) {
            logger.info("Add Favourites onSuccess: " + result);
            // The favourite returned in the response is stored, not the locally built one, so its
            // favouriteid, which removal later sends, comes from the response.
            favourites.add(result);
            bus.post(new FavouriteResult(result.listingid, type, FavouritesResponseType.SUCCESS));
        }

        @Override
        public void onError(Exception exception) {
            logger.error("Add Favourites onError: " + exception.getMessage(), exception);
            // Failures report the listing id of the favourite built from the request, since no
            // result came back.
            bus.post(new FavouriteResult(favourite.listingid, type, FavouritesResponseType.FAIL));
        }

        @Override
        public void onError(Error error) {
            logger.error("Add Favourites onError: " + error.errorMessage);
            bus.post(new FavouriteResult(favourite.listingid, type, FavouritesResponseType.FAIL));
        }

    }

    private class RemoveFromFavouritesCallback extends Callback<String> {

        private final Favourite favourite;
        private final FavouritesRequestType type = FavouritesRequestType.REMOVE;

        public RemoveFromFavouritesCallback(Favourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public void onSuccess(String result) {
            logger.info("Remove Favourites onSuccess: " + result);
            // Removes the entry whose listing id matches at response time; if none matches,
            // remove(null) leaves the list unchanged.
            favourites.remove(findById(getCurrentFavouriteId()));
            bus.post(new FavouriteResult(getCurrentFavouriteId(), type, FavouritesResponseType.SUCCESS));
        }

        @Override
        public void onError(Exception exception) {
            logger.info("Remove Favourites onError: " + exception);
            bus.post(new FavouriteResult(getCurrentFavouriteId(), type, FavouritesResponseType.FAIL));
        }

        @Override
        public void onError(Error error) {
            logger.info("Remove Favourites onError: " + error);
            bus.post(new FavouriteResult(getCurrentFavouriteId(), type, FavouritesResponseType.FAIL));
        }

        private long getCurrentFavouriteId() {
            // -1 marks a result for a favourite that was not found when removal was requested.
            return favourite != null ? favourite.listingid : -1;
        }

    }
}
