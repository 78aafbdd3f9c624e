/*
 * Runs the search filter screen. On creation it reads SearchParams from the launching intent and
 * picks the working SearchFilterParams: it parses them from a saved search's API URL, which marks
 * the session as an update, or else loads them from preferences. Hosted fragments read and replace
 * these params through the accessors. submitSearch is the exit path. It can first post the search
 * to the server for a signed-in user, then it stores the params in preferences, sets RESULT_OK and
 * finishes.
 */
package com.dorsavik.mobile.android.ui.sections.searchfilter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.d;
import com.dorsavik.api.builder.RequestBuilder;
import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.api.requests.searches.SearchesPostRequest;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.MapHelper;
import com.dorsavik.helpers.SearchHelper;
import com.dorsavik.mobile.android.ui.base.BaseResultActivity;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInFragment;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInNavigationAction;
import com.dorsavik.mobile.android.ui.sections.searchfilter.SearchParams;
import com.dorsavik.models.events.AddedSearchEvent;
import com.wall2wallmedia.rentersguide.app.android.R;

public class BaseSearchFilterActivity extends BaseResultActivity {

    /**
     * Must arrive in the intent under "extra_search_params", because onCreate dereferences it
     * directly. Every later method reads it.
     */
    protected SearchParams searchParams;
    /**
     * Working filter state, shared with the hosted fragments. They change it in place or swap it
     * through setFilterParams, and the private submitSearch persists it.
     */
    protected SearchFilterParams filterParams;

    /**
     * When false, the private submitSearch overwrites the city location with the center from
     * searchParams before persisting.
     */
    private boolean isShowLocationView = true;
    /**
     * True only when the intent carried an existing Search. Together with an unchanged name, it
     * makes saveSearch update that search instead of creating one.
     */
    private boolean isUpdateSavedSearch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchParams = (SearchParams) getIntent().getSerializableExtra("extra_search_params");
        // An existing saved search takes priority over the filters last stored in preferences.
        if (searchParams.getSearch() != null) {
            isUpdateSavedSearch = true;
            setFilterParams(SearchHelper.parseUrl(getSavedSearch().getSearchApiUrl()));
        } else {
            setFilterParams(PreferencesController.loadSearchFilterParams());
        }
        setShowLocationView(searchParams.isShowLocationField());
    }

    public boolean isShowLocationView() {
        return isShowLocationView;
    }

    public void setShowLocationView(boolean isShowLocationView) {
        this.isShowLocationView = isShowLocationView;
    }

    /**
     * When no search was passed, each call builds a new Search, so nothing set on the returned
     * object survives to the next call. saveSearch therefore keeps a single reference for the
     * whole request.
     */
    public Search getSavedSearch() {
        return searchParams.getSearch() == null ? new Search() : searchParams.getSearch();
    }

    public boolean needUpdate(String newSearchName) {
        final Search search = getSavedSearch();
        // The null check on the URL short-circuits before the names are compared, and the
        // comparison is case-sensitive.
        return (search.getSearchApiUrl() != null && search.getSavedSearchName().equals(newSearchName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public SearchFilterParams getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(SearchFilterParams filterParams) {
        this.filterParams = filterParams;
    }

    /**
     * authorizedAction is used as the search name. If the save view is shown and the name is
     * empty, an error appears and the screen stays open. Otherwise the screen closes only when
     * saveSearch returns true. Update mode needs an edited saved search and an unchanged name:
     * renaming saved "Downtown" to "Midtown" posts a new search.
     */
    public void submitSearch(String authorizedAction, boolean isShowSaveSearchView) {
        if (isShowSaveSearchView) {
            if (TextUtils.isEmpty(authorizedAction)) {
                showErrorDialog(R.string.error_searchfilter_search_name_is_empty);
            } else if (saveSearch(authorizedAction, isUpdateSavedSearch ?
                    (authorizedAction.equals(getSavedSearch().getSavedSearchName())) : false)) {
                submitSearch();
            }
        } else {
            submitSearch();
        }
    }

    /**
     * Returns true as soon as the request is started, not when it succeeds. It returns false when
     * no one is signed in (with no message) or when the name clashes with an existing search.
     */
    private boolean saveSearch(String newSearchName, boolean isUpdateSearch) {
        boolean isSearchSaved = false;
        if (authorizationService.isAuthorized()) {
            // A name already used by one of the user's searches is refused, unless the call
            // updates that search under the same name.
            if (isUpdateSearch || authorizationService.getCurrentUser().findByName(newSearchName) == null) {
                RequestBuilder builder = new RequestBuilder().build(filterParams);
                builder.appendSearchText(filterParams.getCity().getCityFullName());
                // The two returned points bound the map area around the city location and are
                // appended as the URL's region.
                LatLng[] visibleRegion = MapHelper.calculateVisibleRegion(filterParams.getCity().getLocation());
                builder.appendPoints(visibleRegion[0], visibleRegion[1]);
                String searchUrl = builder.getURL(RequestType.Ads).toString();

                final User user = authorizationService.getCurrentUser();
                final Search search = getSavedSearch();

                search.setPersonID(user.getPersonid());
                search.setSavedSearchName(newSearchName);
                search.setSearchApiUrl(searchUrl);

                // For a new search the ID is zeroed, so an edited saved search posted under a new
                // name does not keep its old ID.
                if (!isUpdateSearch) {
                    search.setSavedSearchID(0);
                }

                new SearchesPostRequest(new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // New searches are added to the user's list and announced with
                        // AddedSearchEvent. Updates copy only the URL onto the local copy found by
                        // ID. In both cases the user is stored back.
                        if (!isUpdateSearch) {
                            user.getSearches().add(search);
                            authorizationService.setCurrentUser(user);
                            bus.post(new AddedSearchEvent());
                        }else{
                            user.findById(search.getSavedSearchID()).setSearchApiUrl(search.getSearchApiUrl());
                            authorizationService.setCurrentUser(user);
                        }

                    }

                    @Override
                    public void onError(Error error) {
                        super.onError(error);
                        DialogHelper.showToast(getApplicationContext(), error.errorMessage);
                    }
                }, search).execute();
                // Set right after the request is queued, so the screen closes without waiting for
                // the callback.
                isSearchSaved = true;
            } else {
                showErrorDialog(R.string.search_with_this_name_already_exists);
            }

        }
        return isSearchSaved;
    }

    private void submitSearch() {
        if (!isShowLocationView) {
            // A null center leaves the city location unchanged. Otherwise its two values are
            // passed to LatLng in the order a(), then b().
            final d position = getPosition();
            if (position != null) {
                getFilterParams().getCity().setLocation(new LatLng(position.a(), position.b()));
            }
        }
        PreferencesController.saveSearchFilterParams(getFilterParams());
        setResult(Activity.RESULT_OK);
        finish();
    }

    private d getPosition() {
        return searchParams.getCenter();
    }

    public boolean isUpdateSavedSearch() {
        return isUpdateSavedSearch;
    }

    /**
     * Shows sign-in inside content_holder, replacing whatever fragment is there.
     */
    public void openSignInFragment(SignInNavigationAction signInNavigationAction) {
        replaceIn(SignInFragment.newFragment(signInNavigationAction), R.id.content_holder);
    }
}
