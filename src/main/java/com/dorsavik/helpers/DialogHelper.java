/*
 * Builds and shows Android alert dialogs, toasts and a non-cancelable progress dialog, from plain
 * strings or string resource ids. Every alert path gets a fresh builder from getAlertDialogBuilder
 * and ends in showDialog, which marks the dialog non-cancelable and shows it, so each alert closes
 * only through one of its buttons. The resource-id overloads resolve their text with
 * Context.getString and forward to the String versions. The favourites, help and match dialogs
 * take their message and title from the model they are given. safeClose dismisses a dialog the
 * caller holds on to, such as the progress dialog.
 */
package com.dorsavik.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dorsavik.core.mock.RenterListItem;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.Match;
import com.dorsavik.mobile.android.ui.dialogs.RenterProgressDialog;
import com.dorsavik.models.FavouriteResult;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Used to display simple alert dialogs.
 */
public class DialogHelper extends BaseHelper {

    /**
     * Generates and returns a progress dialog.
     *
     * @param context The context of the objects creating the dislog
     *
     * @return {@link Dialog}
     */
    public static Dialog getProgressDialog(Context context) {
        // Not cancelable, so the back key leaves it on screen; the caller must close it, for
        // example with safeClose.
        RenterProgressDialog dialog = new RenterProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Resolves the resource id in the given context before showing, so an id that is not a string
     * resource makes getString throw.
     */
    public static void showToast(Context context, int message) {
        showToast(context, context.getString(message));
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * A null listener still gives an OK button; tapping it just dismisses the dialog.
     */
    private static void showSingleButtonDialog(
        Context context,
        String message,
        DialogInterface.OnClickListener doOnAcknowledge
    ) {
        AlertDialog.Builder builder = getAlertDialogBuilder(context);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, doOnAcknowledge);
        showDialog(builder);
    }

    public static void showSingleButtonDialog(Context context, String message) {
        showSingleButtonDialog(context, message, null);
    }

    public static void showSingleButtonDialog(Context context, int message) {
        showSingleButtonDialog(context, context.getString(message));
    }

    public static void showSingleButtonDialog(Context context, int message,
                                              DialogInterface.OnClickListener doOnAcknowledge) {
        showSingleButtonDialog(context, context.getString(message), doOnAcknowledge);
    }

    /**
     * The cancel button gets doOnAcknowledge and the okText button gets doOnAccept; if either
     * listener is null, that button simply closes the dialog.
     */
    public static void showDoubleButtonDialog(
        Context context,
        String message,
        int okText,
        DialogInterface.OnClickListener doOnAccept,
        DialogInterface.OnClickListener doOnAcknowledge
    ) {

        AlertDialog.Builder builder = getAlertDialogBuilder(context);

        builder.setMessage(message)
            .setNegativeButton(android.R.string.cancel, doOnAcknowledge)
            .setPositiveButton(okText, doOnAccept);

        showDialog(builder);
    }

    /**
     * Use this method to display a double button alert dialog, if set properly it can be used to ask a Yes or No Question.
     *
     * @param context                           The context of the object calling the method
     * @param message                           String resource id of the message
     * @param okText                            String resource id of the ok button text
     * @param cancelText                        String resource id of the cancel button text
     * @param doOnOKButtonClickListener         {@link DialogInterface.OnClickListener} for both the ok and the cancel button click
     *
     */
    public static void showDoubleButtonDialog(
        Context context,
        int message,
        int okText,
        int cancelText,
        DialogInterface.OnClickListener doOnOKButtonClickListener

    ) {
        // Both buttons share one listener, which can tell them apart by its which argument:
        // DialogInterface.BUTTON_POSITIVE for okText and BUTTON_NEGATIVE for cancelText.
        AlertDialog.Builder builder = getAlertDialogBuilder(context);

        builder.setMessage(message)
            .setNegativeButton(cancelText, doOnOKButtonClickListener)
            .setPositiveButton(okText, doOnOKButtonClickListener);

        showDialog(builder);
    }

    private static void showDialog(AlertDialog.Builder alertDialogBuilder) {
        alertDialogBuilder.create();
        // Set before show(), because show() builds a new dialog from the builder's current
        // settings; being non-cancelable means the back key and outside taps don't close it.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.show();
    }

    private static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Just removes the given dialog.
     *
     * @param dialog
     */
    public static void safeClose(Dialog dialog) {
        try {
            // A null or already hidden dialog is left alone. cancel() also fires any cancel
            // listener, and an exception thrown while closing is only printed, never passed to the
            // caller.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showFavouritesDialog(Context context, FavouriteResult result) {
        if (context != null) {
            String message = null;
            // result must not be null. Only the four ADD/REMOVE with SUCCESS/FAIL pairs set a
            // message; any other request or response type leaves it null, and then no dialog
            // appears.
            switch (result.getRequestType()) {
                case ADD:
                    switch (result.getResponseType()) {
                        case SUCCESS:
                            // Recorded only for a successful add, before the dialog text is
                            // chosen.
                            AnalyticsTracker.sendScreenName("My Favourites Saved");
                            message = context.getResources().getString(R.string.favourites_add_message_success);
                            break;
                        case FAIL:
                            message = context.getResources().getString(R.string.favourites_add_message_fail);
                            break;
                    }
                    break;
                case REMOVE:
                    switch (result.getResponseType()) {
                        case SUCCESS:
                            message = context.getResources().getString(R.string.favourites_remove_message_success);
                            break;
                        case FAIL:
                            message = context.getResources().getString(R.string.favourites_remove_message_fail);
                            break;
                    }
                    break;
            }

            if (message != null) {
                showSingleButtonDialog(context, message);
            }
        }
    }

    public static void showHelpDialog(Activity context, RenterListItem helpItem) {
        AlertDialog.Builder builder = getAlertDialogBuilder(context);

        // The message comes from a resource id and the title from the item's text; the OK button
        // has no listener and just closes the dialog.
        builder.setMessage(helpItem.getHelpMessageResId())
            .setPositiveButton(android.R.string.ok, null)
            .setTitle(helpItem.getItemText());

        showDialog(builder);
    }

    public static void showMatchDialog(Context context, Match match) {
        AlertDialog.Builder builder = getAlertDialogBuilder(context);

        builder.setMessage(match.getTitleResId())
            .setPositiveButton(android.R.string.ok, null)
            .setTitle(getString(match.getMatchNameId()).toUpperCase());

        showDialog(builder);
    }
}
