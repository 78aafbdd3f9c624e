/*
 * Shows the current user's saved searches for the current vertical in a swipe list. Tapping a
 * row's front view parses that search's URL into filter params, saves them to preferences, and
 * finishes the activity with RESULT_OK. Deleting sends a remove request by saved search ID. On
 * success it updates the shown list, the user's list and the stored user, then resets the swipe
 * view. A single progress dialog covers the delete request.
 */
package com.dorsavik.mobile.android.ui.sections.mysearches;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.a_2;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.api.requests.searches.SearchesRemoveRequest;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.helpers.SearchHelper;
import com.dorsavik.mobile.android.ui.adapters.MySearchesArrayAdapter;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.views.sub.MenuChildSearchView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class MySearchesFragment extends BaseFragment implements MenuChildSearchView.OnDeleteSearchListener {

    /**
     * Read once from the user in onCreate and given to the adapter; removals here are followed by
     * notifyDataSetChanged.
     */
    private List<Search> searches;
    private SwipeListView listingsView;
    int swipePosition;
    private MySearchesArrayAdapter adapter;

    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final User user = authorizationService.getCurrentUser();
        searches = user.getSearchesForCurrentVertical();
        progressDialog = DialogHelper.getProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_searches, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listingsView = (SwipeListView) view.findViewById(R.id.list_searches);
        adapter = new MySearchesArrayAdapter(getActivity(), searches, this);
        listingsView.setAdapter(adapter);
        listingsView.setSwipeListViewListener(new a_2(){
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                // The position indexes searches directly, matching the list the adapter was built
                // from.
                onSearchSelected(searches.get(position));
            }
        });
    }

    @Override
    public void onDeleteSearch(final Search search) {
        progressDialog.show();
        new SearchesRemoveRequest(new Callback<String>() {

            @Override
            public void onSuccess(String response) {
                User user = authorizationService.getCurrentUser();
                // The search is removed from the shown list and from the user's own list. Storing
                // the user again keeps the saved copy in step with what is shown.
                searches.remove(search);
                // The user's entry is located by saved search ID, not by the shown Search object.
                user.getSearches().remove(user.findById(search.getSavedSearchID()));
                authorizationService.setCurrentUser(user);
                adapter.notifyDataSetChanged();
                listingsView.g();
                super.onSuccess(response);
            }

            @Override
            public void onAnyResponse() {
                // Runs after success and error alike, so the dialog is dismissed whichever way the
                // request ends.
                progressDialog.dismiss();
                super.onAnyResponse();
            }

            @Override
            public void onError(com.dorsavik.api.models.Error e) {
                super.onError(e);
                // On error nothing is removed; the server message is shown as a toast.
                DialogHelper.showToast(getActivity(), e.errorMessage);
            }
        }, search.getSavedSearchID()).execute();
    }

    @Override
    public void onSearchSelected(Search search) {
        Logger.debug(this.getClass(), "Selected search: " + search.getSearchApiUrl());
        // The result carries no Intent; the chosen filter travels only through the saved
        // preferences.
        PreferencesController.saveSearchFilterParams(SearchHelper.parseUrl(search.getSearchApiUrl()));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
