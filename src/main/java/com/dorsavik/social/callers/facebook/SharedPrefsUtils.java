/*
 * Static helpers that save and read Facebook profile fields in one private preferences file. Each
 * save opens an editor, puts one string and commits it. Each getter returns null when the key was
 * never stored.
 */
package com.dorsavik.social.callers.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    /**
     * The stored keys mix camelCase and uppercase spellings. Values already saved are read back
     * only while these strings stay unchanged.
     */
    private static final String FACEBOOK_USER_ID = "facebookUserId";
    private static final String FACEBOOK_USER_EMAIL = "facebookUserEmail";
    private static final String FACEBOOK_USER_FIRST_NAME= "FACEBOOK_USER_FIRST_NAME";
    private static final String FACEBOOK_USER_LAST_NAME= "FACEBOOK_USER_LAST_NAME";
    private static final String FACEBOOK_USER_GENDER= "FACEBOOK_USER_GENDER";
    private static final String FACEBOOK_USER_BIRTHDATE= "FACEBOOK_USER_BIRTHDATE";

    /**
     * Every method uses this single file name. If it is changed, later reads look in a different
     * file and return null until the values are saved again.
     */
    private static final String PREFFERENCE_NAME = "com.wall2wall.android";

    public static String getFacebookUserId(Context context) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);
        return prefs.getString(FACEBOOK_USER_ID, null);
    }

    /**
     * Each save commits its own edit, so saving several fields in a row means several separate
     * commits.
     */
    public static void saveFacebookUserId(Context context, String facebookUserId) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);

        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(FACEBOOK_USER_ID, facebookUserId);
        prefsEd.commit();
    }
    public static void saveFacebookUserEmail(Context context, String facebookUserEmail) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);

        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(FACEBOOK_USER_EMAIL, facebookUserEmail);
        prefsEd.commit();
    }

    public static void saveFacebookUserFirstName(Context context, String facebookUserFirstName) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);

        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(FACEBOOK_USER_FIRST_NAME, facebookUserFirstName);
        prefsEd.commit();
    }

    public static void saveFacebookUserLastName(Context context, String lastUserLastName) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);

        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(FACEBOOK_USER_LAST_NAME, lastUserLastName);
        prefsEd.commit();
    }

    public static void saveFacebookUserGender(Context context, String lastFacebookUserGender) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);

        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(FACEBOOK_USER_GENDER, lastFacebookUserGender);
        prefsEd.commit();
    }
    public static void saveFacebookUserBirthdate(Context context, String lastFacebookUserBirthdate) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);

        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(FACEBOOK_USER_BIRTHDATE, lastFacebookUserBirthdate);
        prefsEd.commit();
    }
    public static String getFacebookUserEmail(Context context) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);
        return prefs.getString(FACEBOOK_USER_EMAIL, null);
    }
    public static String getFacebookUserFirstName(Context context) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);
        return prefs.getString(FACEBOOK_USER_FIRST_NAME, null);
    }
    public static String getFacebookUserLastName(Context context) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);
        return prefs.getString(FACEBOOK_USER_LAST_NAME, null);
    }

    public static String getFacebookUserGender(Context context) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);
        return prefs.getString(FACEBOOK_USER_GENDER, null);
    }
    public static String getFacebookUserBirthdate(Context context) {
        SharedPreferences prefs = SharedPrefsUtils.getSharedPrefs(context);
        return prefs.getString(FACEBOOK_USER_BIRTHDATE, null);
    }
    /**
     * MODE_PRIVATE keeps the file limited to this app. The same name and mode give the same
     * preferences object on every call.
     */
    private static SharedPreferences getSharedPrefs (Context context) {
        return context.getSharedPreferences(PREFFERENCE_NAME, Context.MODE_PRIVATE);
    }


}
