/*
 * Persists app settings and session data in Android SharedPreferences. Static methods each use a
 * private preferences file whose name is also the key inside it, and store the poll model, post
 * listing, search filter and local info list as Gson JSON, with the EMPTY_DATA marker standing for
 * a cleared value. Instance methods reached through the get() singleton share two files: one for
 * the sort order, and one for the token, its expiry and the user JSON, each passed through
 * Encryptor. Saving a poll model also hides the poll screens and rewrites the search filter from
 * it. Every write uses commit(), so it finishes before the method returns.
 */
package com.dorsavik.core.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.models.User;
import com.dorsavik.core.services.Encryptor;
import com.dorsavik.enums.Language;
import com.dorsavik.enums.LocalInfo;
import com.dorsavik.enums.SortBy;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.poll.models.PollModel;
import com.dorsavik.models.postlisting.PostListing;

import java.util.ArrayList;
import java.util.List;

public class PreferencesController {
    private static final String USER_KEY = "USER";
    private static final String SORT_ORDER_KEY = "SORT_ORDER_KEY";
    /**
     * Written in place of JSON when a value is cleared or a null poll model is saved; loaders
     * compare against it to pick their fallback instead of parsing.
     */
    private static final String EMPTY_DATA = "empty_data";

    private static final String PREFS_POST_LISTING = "prefs_post_listing";
    private static final String PREFS_POLL_MODEL = "prefs_poll_model";
    private static final String PREFS_SHOW_POLL_SCREENS = "prefs_show_polls_screens";
    /**
     * Holds only the sort order entry.
     */
    private static final String PREFS_SEARCH_DATA = "PREFS_SEARCH_DATA";
    /**
     * Holds the encrypted auth token, its expiry and the current user under separate keys, so
     * removing one key leaves the others in place.
     */
    private static final String PREFS_USER_DATA = "PREFS_USER_DATA";

    private static final String PREFS_LOCAL_INFO = "prefs_local_info";
    private static final String PREFS_SEARCH_FILTER = "search_filter_params";
    private static final String LANGUAGE = "language";

    private static final String AUTH_TOKEN_KEY = "AUTH_TOKEN_KEY";
    private static final String AUTH_EXPIRES_DATE_KEY = "AUTH_EXPIRES_DATE_KEY";

    private static PreferencesController prefHelper;

    private PreferencesController() {
    }

    /**
     * Used by the encrypt and decrypt helpers at the end of the class; obtained once, when the
     * singleton is built.
     */
    private final Encryptor encryptor = Encryptor.get();

    /**
     * Creates the instance lazily on first use; synchronized, so concurrent first calls still
     * create exactly one instance.
     */
    public static synchronized PreferencesController get() {
        if (prefHelper == null) {
            prefHelper = new PreferencesController();
        }

        return prefHelper;
    }

    public static void saveShowPollModel(boolean isShow) {
        getSharedPreferences(PREFS_SHOW_POLL_SCREENS)
                .edit()
                .putBoolean(PREFS_SHOW_POLL_SCREENS, isShow)
                .commit();
    }

    /**
     * Defaults to true, so poll screens show until saveShowPollModel(false) or savePollModel runs.
     */
    public static boolean isShowPollModel() {
        return getSharedPreferences(PREFS_SHOW_POLL_SCREENS)
                .getBoolean(PREFS_SHOW_POLL_SCREENS, true);
    }

    public static void savePollModel(@Nullable PollModel pollModel) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_POLL_MODEL).edit();

        // A null model is stored as EMPTY_DATA, so getPollModel later returns a fresh PollModel
        // rather than parsing anything.
        String data = pollModel != null ? new Gson().toJson(pollModel) : EMPTY_DATA;

        editor.putString(PREFS_POLL_MODEL, data);
        editor.commit();

        // Storing any poll model, even null, turns the poll screens off.
        saveShowPollModel(false);

        // The filter starts from defaults, is updated from the same pollModel argument (null
        // included), then saved, replacing any stored filter; saveSearchFilterParams also recounts
        // its filters.
        SearchFilterParams searchFilterParams = SearchFilterParams.getDefault();
        searchFilterParams.update(pollModel);
        saveSearchFilterParams(searchFilterParams);
    }

    public static PollModel getPollModel() {
        SharedPreferences settings = getSharedPreferences(PREFS_POLL_MODEL);
        String pollModelRaw = settings.getString(PREFS_POLL_MODEL, EMPTY_DATA);
        // A value that was never saved and a stored null model both yield an empty PollModel; any
        // other string is parsed as JSON.
        if (pollModelRaw.equals(EMPTY_DATA)) {
            return new PollModel();
        } else {
            return new Gson().fromJson(pollModelRaw, PollModel.class);
        }
    }

    public static void savePostListing(PostListing postListing) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_POST_LISTING).edit();

        // A null listing serialises to the text null, which loadPostListing parses back to null.
        String stringPostListing = new Gson().toJson(postListing);

        editor.putString(PREFS_POST_LISTING, stringPostListing);
        editor.commit();
    }

    public static void saveLanguage(Language language) {
        SharedPreferences.Editor editor = getSharedPreferences(LANGUAGE).edit();

        // Stores the code from getLanguage(). loadLanguage maps it back with getByCode and passes
        // an empty string when nothing is saved.
        editor.putString(LANGUAGE, language.getLanguage());
        editor.commit();
    }

    public static Language loadLanguage() {
        return Language.getByCode(getSharedPreferences(LANGUAGE).getString(LANGUAGE, ""));
    }

    public static void clearPostListing() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_POST_LISTING).edit();

        // Writes the marker rather than removing the key; loadPostListing treats a cleared value
        // and an absent one the same way.
        editor.putString(PREFS_POST_LISTING, EMPTY_DATA);
        editor.commit();
    }

    public static PostListing loadPostListing() {
        String postListingJson = getSharedPreferences(PREFS_POST_LISTING).getString(PREFS_POST_LISTING, EMPTY_DATA);

        // Returns null both when nothing was saved and after clearPostListing, so callers must
        // handle null.
        if (postListingJson.equals(EMPTY_DATA)) {
            return null;
        }

        PostListing postListing = new Gson().fromJson(postListingJson, PostListing.class);
        return postListing;
    }

    public static void saveSearchFilterParams(SearchFilterParams params) {
        // Mutates the caller's params before serialising, so the stored JSON carries the refreshed
        // count.
        params.updateFiltersCount();

        SharedPreferences.Editor editor = getSharedPreferences(PREFS_SEARCH_FILTER).edit();

        String strSearchParams = new Gson().toJson(params);
        editor.putString(PREFS_SEARCH_FILTER, strSearchParams);

        // The full serialised filter goes to the debug log on every save and every load.
        Logger.debug(PreferencesController.class, "-----------saving search filter: " + strSearchParams);

        editor.commit();
    }

    public static void clearSearchFilter() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_SEARCH_FILTER).edit();
        // After this, loadSearchFilterParams returns SearchFilterParams.getDefault().
        editor.putString(PREFS_SEARCH_FILTER, EMPTY_DATA);
        editor.commit();
    }

    public static SearchFilterParams loadSearchFilterParams() {
        SharedPreferences settings = getSharedPreferences(PREFS_SEARCH_FILTER);
        String strSearchFilter = settings.getString(PREFS_SEARCH_FILTER, EMPTY_DATA);

        Logger.debug(PreferencesController.class, "-----------saved search filter: " + strSearchFilter);

        // A missing filter and a cleared filter both fall back to the defaults; otherwise the
        // stored JSON is parsed.
        if (strSearchFilter.equals(EMPTY_DATA)) {
            return SearchFilterParams.getDefault();
        }

        SearchFilterParams searchFilterParams = new Gson().fromJson(strSearchFilter, SearchFilterParams.class);
        return searchFilterParams;
    }

    public static void saveLocalInfos(List<LocalInfo> localInfos) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_LOCAL_INFO).edit();

        String postListRaw = new Gson().toJson(localInfos);
        editor.putString(PREFS_LOCAL_INFO, postListRaw);
        editor.commit();
    }

    public static List<LocalInfo> loadLocalInfos() {
        // Unlike the other loaders, this uses an empty string as its default, which Gson turns
        // into null. Before any save the result is therefore null; after cleanPrefs it is an empty
        // list.
        String localInfoRaw = getSharedPreferences(PREFS_LOCAL_INFO).getString(PREFS_LOCAL_INFO, "");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LocalInfo elements rather than untyped maps.
        List<LocalInfo> localInfos = gson.fromJson(localInfoRaw, new TypeToken<List<LocalInfo>>() {
        }.getType());
        return localInfos;
    }

    /**
     * Uses the application context from RenterApplication with MODE_PRIVATE; each distinct
     * prefName is its own preferences file.
     */
    private static SharedPreferences getSharedPreferences(String prefName) {
        Context ctx = RenterApplication.getContext();
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Resets only the local info list (stored as an empty JSON array) and the sort order; the
     * user, token, filter, poll and listing entries stay as they are.
     */
    public void cleanPrefs() {
        saveLocalInfos(new ArrayList<LocalInfo>());
        setSortOrder(SortBy.getDefault());
    }

    public SortBy getSortOrder() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_SEARCH_DATA, Context.MODE_PRIVATE);

        String orderDefault = null;
        // A null default separates "never set" from a stored name; a stored name goes through
        // SortBy.getByName.
        String order = searchPrefs.getString(SORT_ORDER_KEY, orderDefault);

        if (order != null) {
            return SortBy.getByName(order);
        }

        return SortBy.getDefault();
    }

    public void setSortOrder(SortBy orderBy) {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_SEARCH_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        // Stores getName(), which getSortOrder reads back through SortBy.getByName.
        editor.putString(SORT_ORDER_KEY, orderBy.getName());
        editor.commit();
    }

    public String getAuthToken() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);

        String tokenDefault = null;
        String authToken = searchPrefs.getString(AUTH_TOKEN_KEY, tokenDefault);

        // An absent key yields null, which getDecryptedValue passes through without calling the
        // Encryptor.
        return getDecryptedValue(authToken);
    }

    public void setAuthToken(String authToken) {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        // A null token stays null after getEncryptedValue, and putString with a null value removes
        // the key, the same as removeAuthToken.
        editor.putString(AUTH_TOKEN_KEY, getEncryptedValue(authToken));
        editor.commit();
    }

    public void removeAuthToken() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        editor.remove(AUTH_TOKEN_KEY);
        editor.commit();
    }

    public String getAuthTokenExpirationDate() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);

        String tokenDefault = null;
        String expirationDate = searchPrefs.getString(AUTH_EXPIRES_DATE_KEY, tokenDefault);

        // Returns the decrypted string exactly as it was stored; no date parsing happens here.
        return getDecryptedValue(expirationDate);
    }

    public void setAuthTokenExpirationDate(String expDate) {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        // Encrypted the same way as the token; a null expDate removes the entry.
        editor.putString(AUTH_EXPIRES_DATE_KEY, getEncryptedValue(expDate));
        editor.commit();
    }

    public void removeAuthTokenExpirationDate() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        editor.remove(AUTH_EXPIRES_DATE_KEY);
        editor.commit();
    }

    /**
     * Returns null when no user is stored. A stored value is decrypted before Gson().fromJson reads
     * it.
     */
    public User getCurrentUser() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);

        String userJson = searchPrefs.getString(USER_KEY, "");
        User user = null;
        if (!TextUtils.isEmpty(userJson)) {
            // A user saved as null was stored as the encrypted text null, which decrypts and
            // parses back to null.
            user = new Gson().fromJson(getDecryptedValue(userJson), User.class);
        }

        return user;
    }

    /**
     * The user object becomes a string via Gson().toJson and is then encrypted, so readers must
     * decrypt before parsing.
     */
    public void setCurrentUser(User user) {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        editor.putString(USER_KEY, getEncryptedValue(new Gson().toJson(user)));
        editor.commit();
    }

    public void removeCurrentUser() {
        final Context context = RenterApplication.getContext();
        final SharedPreferences searchPrefs = context.getSharedPreferences(PREFS_USER_DATA, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = searchPrefs.edit();

        // Removes only the user entry; the token and expiry in the same file remain.
        editor.remove(USER_KEY);
        editor.commit();
    }

    /**
     * Null passes through, so absent values stay absent; any other string goes to the Encryptor.
     */
    private String getEncryptedValue(String s) {
        return s == null ? null : encryptor.encrypt(s);
    }

    /**
     * Reverses getEncryptedValue, so only values written through it decrypt correctly.
     */
    private String getDecryptedValue(String s) {
        return s == null ? null : encryptor.decrypt(s);
    }
}
