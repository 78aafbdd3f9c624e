/*
 * Shows the user's favourites for the current vertical, each paired with its fetched ad details.
 * Each resume clears the list, shows a progress dialog and asks favouritesController for
 * favourites. processFavourites then starts one AdDetailsRequest per favourite, and each callback
 * adds an entry and counts down favouritesCount until the dialog closes and the adapter refreshes.
 * loadGeneration tags every load so callbacks from an earlier load are ignored. Deleting shows the
 * same dialog, which processFavouriteResult closes before dropping the entry.
 */
package com.dorsavik.mobile.android.ui.sections.favourites;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsavik.api.models.MyFavourite;
import com.dorsavik.api.models.favourites.Favourite;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.requests.ads.AdDetailsRequest;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.enums.FavouritesResponseType;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.adapters.FavouritesListAdapter;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.models.FavouriteResult;
import com.dorsavik.models.Favourites;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFavouritesFragment extends BaseFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        FavouritesListAdapter.FavouritesCallback {

    /**
     * The same list object is passed to every adapter built here, so list positions index it
     * directly.
     */
    private final List<MyFavourite> myFavourites = new ArrayList<>();
    private FavouritesListAdapter adapter;
    private Dialog progressDialog;
    /**
     * Number of ad-details requests still pending for the current load; reaching zero closes the
     * dialog.
     */
    private int favouritesCount = 0;
    /**
     * Bumped at each new load; each AdDetailsCallback copies it when created to detect stale
     * responses.
     */
    private int loadGeneration = 0;
    private ListView favouriteList;

    @Override
    public void onResume() {
        // Bumping first means callbacks still in flight from the last load no longer match and are
        // dropped. Adapter and dialog are set in onCreateView, which runs before onResume.
        loadGeneration++;
        myFavourites.clear();
        adapter.notifyDataSetChanged();

        progressDialog.show();

        favouritesController.obtainFavourites();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup      container,
                             Bundle         savedInstanceState) {

        View parentView = inflater.inflate(R.layout.activity_my_favourites, container, false);

        parentView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        parentView.findViewById(R.id.button_map).setOnClickListener(this);
        favouriteList = (ListView) parentView.findViewById(R.id.favourites_list);

        adapter = new FavouritesListAdapter(getActivity(), 0, myFavourites, this);
        favouriteList.setAdapter(adapter);

        favouriteList.setOnItemClickListener(this);

        progressDialog = DialogHelper.getProgressDialog(getActivity());

        return parentView;
    }

    @Override
    protected void processFavourites(Favourites favourites) {
        if (favourites.getResponseType() == FavouritesResponseType.SUCCESS) {
            // A second bump here also invalidates detail requests started by any earlier
            // processFavourites call.
            loadGeneration++;
            myFavourites.clear();
            adapter.notifyDataSetChanged();

            List<Favourite> favouritesForCurrentVertical = getFavouritesForCurrentVertical(favourites);
            favouritesCount = favouritesForCurrentVertical.size();
            // With nothing to fetch, no callback will ever count down, so the dialog is closed
            // here.
            if (favouritesCount <= 0) {
                DialogHelper.safeClose(progressDialog);
            }

            // Sorting only orders the request launches; entries are added as responses arrive, so
            // list order follows completion order.
            Collections.sort(favouritesForCurrentVertical, Favourite.getCompaator());

            for (Favourite favourite : favouritesForCurrentVertical) {
                // Example: three favourites set favouritesCount to 3; each of the three callbacks
                // decrements it, and the third closes the dialog and notifies the adapter.
                new AdDetailsRequest(new AdDetailsCallback(favourite), favourite.DetailURLApi).execute();
            }
        } else {

            // On failure no requests start, so the dialog closes here and the message, if any, is
            // shown.
            DialogHelper.safeClose(progressDialog);
            if (favourites.getMessage() != null) {
                showErrorDialog(favourites.getMessage());
            }
        }

        super.processFavourites(favourites);
    }

    @NonNull
    private List<Favourite> getFavouritesForCurrentVertical(final Favourites favourites) {

        List<Favourite> favouritesForCurrentVertical = new ArrayList<>();
        for (Favourite favourite : favourites.get()) {
            if (favourite.forCurrentVertical()) {
                favouritesForCurrentVertical.add(favourite);
            }
        }
        return favouritesForCurrentVertical;
    }

    @Override
    protected void processFavouriteResult(FavouriteResult result) {
        MyFavourite myFavourite = findById(result.getId());
        // Any result for an entry currently in the list closes the dialog opened in
        // onDeleteFromFavourites. The adapter is rebuilt rather than notified.
        if (myFavourite != null) {
            DialogHelper.safeClose(progressDialog);
            if (result.getResponseType() == FavouritesResponseType.SUCCESS) {
                myFavourites.remove(myFavourite);
                adapter = new FavouritesListAdapter(getActivity(), 0, myFavourites, this);
                favouriteList.setAdapter(adapter);
            }
        }

        super.processFavouriteResult(result);
    }

    /**
     * Linear scan comparing each listingid with the id; returns the first match, or null when the
     * id isn't in the list.
     */
    private MyFavourite findById(long id) {
        for (MyFavourite myFav : myFavourites) {
            if (myFav.favourite.listingid ==id) {
                return  myFav;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {

        // The map button hands RESULT_OK back to the caller and finishes; back defers to the
        // activity's own back handling.
        switch (view.getId()) {
            case R.id.actionbar_back_button:
                getActivity().onBackPressed();
                break;
            case R.id.button_map:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }
    }

    /**
     * Handles one favourite's ad-details request; the field initializer snapshots loadGeneration
     * when the callback is constructed.
     */
    private class AdDetailsCallback extends Callback<AdDetails> {

        private Favourite favourite;
        private final int generation = loadGeneration;

        public AdDetailsCallback(final Favourite favourite) {
            this.favourite = favourite;
        }

        @Override
        public void onSuccess(final AdDetails adDetails) {
            // A stale success returns before touching the list or the counter, which now belong to
            // the newer load.
            if (generation != loadGeneration) {
                return;
            }
            // A null body adds nothing but still counts down, so the dialog can still close.
            if (adDetails != null) {
                MyFavourite myFavourite = new MyFavourite(favourite, adDetails);
                myFavourites.add(myFavourite);
                super.onSuccess(adDetails);
            }
            closeProgressIfNeed();
        }

        @Override
        public void onError(final com.dorsavik.api.models.Error error) {
            // Errors also count down so one failed request doesn't hold the dialog open; super
            // runs even when stale.
            if (generation == loadGeneration) {
                closeProgressIfNeed();
            }
            super.onError(error);
        }

        @Override
        public void onError(final Exception exception) {
            if (generation == loadGeneration) {
                closeProgressIfNeed();
            }
            super.onError(exception);
        }
    }

    /**
     * The adapter is notified only once, when the last pending request of the load resolves.
     */
    private void closeProgressIfNeed() {
        favouritesCount --;
        if (favouritesCount <= 0) {
            DialogHelper.safeClose(progressDialog);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any dialog still showing, since detail requests or a delete may be outstanding
        // when the fragment is destroyed.
        DialogHelper.safeClose(progressDialog);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // Position i indexes myFavourites directly because the adapter wraps that same list.
        navigateToDetails(myFavourites.get(i));
    }

    private void navigateToDetails(final MyFavourite myFavourite) {
        AdDetails details = myFavourite.adDetails;
        // Plan favourites on the Condo target open the details at the floor plan matching the
        // listing id; all others open plain details.
        if (myFavourite.favourite.isPlan() && RenterApplication.getCurrentTarget() == Target.Condo) {
            navigateToDetails(details, details.findFloorPlan(myFavourite.favourite.listingid));
        } else {
            navigateToDetails(details);
        }
    }

    @Override
    public void onDeleteFromFavourites(final MyFavourite myFavourite) {
        // The dialog stays open until processFavouriteResult receives a result for an entry still
        // in the list.
        progressDialog.show();
        favouritesController.removeFromFavourites(myFavourite.favourite.listingid);
    }
}
