/*
 * Lists the ads returned by GetAllListingsRequest and handles open, edit, delete and activate
 * actions on them. Each resume clears the list and fetches all listings. The response then starts
 * one detail request per ad, and only after every one has answered are the successful ads sorted
 * and swapped into the adapter's list. The loadGeneration counter, listingsCount and a list
 * captured per round tie those callbacks to a single round. One progress dialog, made in
 * onCreateView, is shared by the loading, edit, delete and activate paths.
 */
package com.dorsavik.mobile.android.ui.sections.mylistings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsavik.api.models.postlisting.PostListingDeleteModel;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.requests.postlisting.ActivateListingRequest;
import com.dorsavik.api.requests.postlisting.DeleteListingRequest;
import com.dorsavik.api.requests.postlisting.GetAllListingsRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.RemoteEngine;
import com.dorsavik.core.services.model.RemoteResult;
import com.dorsavik.enums.ModerationStatus;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.adapters.MyListingsListAdapter;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyListingsFragment extends BaseFragment implements AdapterView.OnItemClickListener, WorkerCallback<List<Ad>>, MyListingsListAdapter.MyListingButtonClickListener {


    /**
     * Backing list handed to the adapter. A load round replaces it only as a whole, while delete
     * removes single entries in place.
     */
    private final List<Ad> myListings = new ArrayList<Ad>();
    private MyListingsListAdapter adapter;
    private final RemoteEngine remoteEngine = Container.get().getRemoteEngine();
    private Dialog progressDialog;
    /**
     * Detail requests still unanswered in the current round. It reaches zero exactly once per
     * round, which triggers publishing.
     */
    private int listingsCount = 0;
    /**
     * Bumped on each resume and each list response. Callbacks compare it with the value they
     * captured and drop results from a superseded round.
     */
    private int loadGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_listings, container, false);
        ListView listingsView = (ListView) contentView.findViewById(R.id.my_listings_list);
        adapter = new MyListingsListAdapter(getActivity(), 0, myListings, this);
        listingsView.setAdapter(adapter);
        listingsView.setOnItemClickListener(this);
        progressDialog = DialogHelper.getProgressDialog(getActivity());
        return contentView;
    }

    @Override
    public void onResume() {
        progressDialog.show();
        // Invalidates detail callbacks from any earlier round. For example, resume sets 1 and the
        // response sets 2; a second resume sets 3, so callbacks still holding 2 are ignored.
        loadGeneration++;
        // Clearing first keeps stale rows from showing while the new request is in flight,
        // including on return from the edit screen.
        myListings.clear();
        adapter.notifyDataSetChanged();
        new GetAllListingsRequest(this).execute();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        closeDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public void onSuccess(List<Ad> adList) {
        closeDialog(progressDialog);
        Collections.sort(adList, Ad.getListingComparator());
        // Each round gets its own loaded list, so callbacks from an older round can never add into
        // the new one.
        final int generation = ++loadGeneration;
        final List<Ad> loaded = new ArrayList<Ad>();
        // With an empty response no callbacks run and nothing is published, so the list stays as
        // onResume cleared it.
        listingsCount = adList.size();
        for (final Ad ad : adList) {
            remoteEngine.requestAdDetails(ad, new RemoteEngine.RemoteCallback() {
                @Override
                public void onResult(RemoteResult result) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    // Counted down for failures as well, so one failed detail request cannot stall
                    // the round; that ad is simply left out. With three ads and one failure, the
                    // count goes 3, 2, 1, 0 and two ads are shown.
                    listingsCount--;
                    if (result.isSuccess()) {
                        AdDetails adDetails = result.getDetails();
                        ad.setAdDetails(adDetails);
                        loaded.add(ad);
                    }
                    if (listingsCount == 0) {
                        // Sorted again because detail callbacks finish in any order, so the list
                        // response's sorted order is lost in loaded.
                        Collections.sort(loaded, Ad.getListingComparator());
                        // The no-argument Handler posts to the Looper of the thread running this
                        // callback. The generation is checked again because a new round may start
                        // before the Runnable runs.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != loadGeneration) {
                                    return;
                                }
                                myListings.clear();
                                myListings.addAll(loaded);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        closeDialog(progressDialog);
        showErrorDialog(e.getMessage());
    }

    @Override
    public void onError(com.dorsavik.api.models.Error error) {
        progressDialog.cancel();
        showErrorDialog(error.errorMessage);
    }

    @Override
    public void onDeleteButtonClicked(Ad ad) {
        // Deletion only proceeds from the dialog's delete button, via DeleteButtonListener; no
        // listener is given for the other button.
        DialogHelper.showDoubleButtonDialog(getActivity(),
                getString(R.string.warning_are_you_sure_you_want_to_delete_this_listing_),
                R.string.button_dialog_delete, new DeleteButtonListener(ad), null);
    }

    @Override
    public void onEditButtonClicked(final Ad ad) {
        // Details are fetched on demand when the ad has none yet, and the edit screen opens only
        // if that fetch succeeds.
        if (ad.getAdDetails() == null) {
            progressDialog.show();
            remoteEngine.requestAdDetails(ad, new RemoteEngine.RemoteCallback() {
                @Override
                public void onResult(RemoteResult result) {
                    progressDialog.cancel();
                    if (result.isSuccess()) {
                        AdDetails adDetails = result.getDetails();
                        // The ad is linked into its details before they are passed on.
                        adDetails.setAd(ad);
                        IntentsHelper.openEditListingActivity(getActivity(), adDetails);
                    }
                }
            });
        } else {
            ad.getAdDetails().setAd(ad);
            IntentsHelper.openEditListingActivity(getActivity(), ad.getAdDetails());
        }
    }

    @Override
    public void onActivateButtonClicked(final Ad ad) {
        progressDialog.show();
        new ActivateListingRequest(ad, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                super.onSuccess(response);
                // The reply may arrive after the fragment is detached, and the dialog and adapter
                // update need it attached.
                if (isAdded()) {
                    showErrorDialog(R.string.listing_activated);
                    // Setting the status locally lets the row redraw as approved without reloading
                    // the whole list.
                    ad.ModerationStatusID = ModerationStatus.APPROVED.ordinal();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnyResponse() {
                super.onAnyResponse();
                // Runs for success and failure alike, so the dialog closes either way.
                closeDialog(progressDialog);
            }
        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The position indexes myListings directly because that same list backs the adapter.
        final Ad ad = myListings.get(position);
        if (ad.getAdDetails() == null) {
            // No progress dialog is shown here, and a failed fetch does nothing.
            remoteEngine.requestAdDetails(ad, new RemoteEngine.RemoteCallback() {
                @Override
                public void onResult(RemoteResult result) {
                    if (result.isSuccess()) {
                        navigateToDetails(result.getDetails());
                    }
                }
            });
        } else {
            navigateToDetails(ad.getAdDetails());
        }
    }

    /**
     * On success only the deleted ad is removed from the local list, so no reload is needed.
     */
    private class DeleteCallback extends Callback<String> {

        private final Ad ad;

        public DeleteCallback(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String response) {
            myListings.remove(ad);
            adapter.notifyDataSetChanged();
            closeDialog(progressDialog);
            super.onSuccess(response);
        }

        @Override
        public void onError(Exception e) {
            closeDialog(progressDialog);
            super.onError(e);
        }
    }

    /**
     * Bound to the confirmation dialog's delete button; each instance holds the ad it will delete.
     */
    private class DeleteButtonListener implements DialogInterface.OnClickListener {

        private final Ad ad;

        public DeleteButtonListener(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            progressDialog.show();
            new DeleteListingRequest(new DeleteCallback(ad),
                    new PostListingDeleteModel(ad.getID())).execute();
        }
    }
}
