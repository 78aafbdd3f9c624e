/*
 * Turns a server error message into text for the user. The known duplicate-account phrases become
 * the localized registration failure alert, and any other message comes back with its double
 * quotes removed.
 */
package com.dorsavik.helpers;

import android.text.TextUtils;

import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Locale;

public class ErrorMessageProvider extends BaseHelper {

    private static final String EXISTING_ACCOUNT = "There is already an account with this email address";
    
    public static String prepareErrorMessage(String serverMessage) {
        if (!TextUtils.isEmpty(serverMessage)) {
            // Both sides are lower-cased with Locale.US, so the match ignores case and doesn't
            // depend on the device language.
            if (serverMessage.toLowerCase(Locale.US)
                .contains(EXISTING_ACCOUNT.toLowerCase(Locale.US))) {
                return getContext().getString(R.string.register_fail_alert);
            }

            if (serverMessage.toLowerCase(Locale.US)
                .contains("The user is registered with another vertical.".toLowerCase(Locale.US))) {
                return getContext().getString(R.string.register_fail_alert);
            }
        }

        // Null stays null and an empty string stays empty; a message wrapped in double quotes,
        // such as "Invalid token", comes back as Invalid token.
        return serverMessage == null ? null : serverMessage.replaceAll("\"", "");
    }
}
