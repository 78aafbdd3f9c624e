package com.dorsavik.social.callers.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorsavik.helpers.DialogHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

/**
 * Dialog sized to the device orientation that shows the Facebook post form and a progress spinner.
 *
 */
public class FacebookDialog extends Dialog {
    /**
     * Sizes in density-independent units, width first and height second.
     */
    static final float[] DIMENSIONS_LANDSCAPE = {460, 480};
    static final float[] DIMENSIONS_PORTRAIT = {280, 420};

    private FacebookCaller mManager;
    private Dialog mSpinner;

    /**
     * Custom Dialog object that does not derive as much functionality from Dialog, but overrides
     * some core functionality to be compatible with our LayoutView.
     *
     * @param manager Reference to the FacebookCaller instance that manages authorization and communication with Facebook.
     * @param context Instance of the caller's Context, needed in order that Dialog provides proper lifecycle methods.
     */
    public FacebookDialog(FacebookCaller manager, Context context) {
        super(context);

        mManager = manager;

        // The spinner is created up front so showSpinner and dismissSpinner can be called at any
        // time.
        mSpinner = DialogHelper.getProgressDialog(getContext());

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // The orientation is taken from the display's width and height. A square display counts as
        // landscape.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final float scale = getContext().getResources().getDisplayMetrics().density;

        // Determine the height/width and translate it into pixels for the device.
        float[] dimensions = (display.getWidth() < display.getHeight()) ? DIMENSIONS_PORTRAIT : DIMENSIONS_LANDSCAPE;
        // Converts to pixels, and the added 0.5 rounds to the nearest pixel. For example, at
        // density 2.0 portrait gives 280*2+0.5 → 560 wide and 420*2+0.5 → 840 high.
        int height = (int)(dimensions[1] * scale + 0.5f);
        int width = (int)(dimensions[0] * scale + 0.5f);

        FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(width, height);
        addContentView(layout, layoutParms);
    }

    /**
     * Override of the back button pressed even in Android devices. If the back button is pressed
     * indicate the user has canceled their post request and notify the listener.
     */
    @Override
    public void onBackPressed() {
        // The dialog's context must be a ContextWrapper whose base context is an Activity, or
        // these casts throw.
        mManager.notifyListenerPostCanceled((Activity)((ContextWrapper)getContext()).getBaseContext());

        // The listener hears the cancel before the dialog closes.
        super.onBackPressed();
    }

    /**
     * Convenience method to display the Facebook post request preview form and populate it with
     * default message body and link parameters.
     *
     * @param context Caller's current Context.
     * @param message Default value of the message body that will be populated when the post form is displayed to the user.
     * @param link Link that will be posted along with the message.
     */
    public void post(final Context context, String message, final String link) {

        // By default we hide the preview dialog while displaying our post form.
        hide();

        // Inflate the post form layout and display it.
        LayoutInflater inflator = LayoutInflater.from(context);
        // Inflated without a parent; the AlertDialog supplies its container through setView.
        View view = inflator.inflate(R.layout.social_post_form, null);
        final EditText socialPostMessage = (EditText) view.findViewById(R.id.social_post_message);
        socialPostMessage.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.facebook_post_form_title)
                .setView(view)
                .setCancelable(true)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // If the back button is pressed
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            mManager.notifyListenerPostCanceled((Activity) context);
                            dialog.dismiss();
                        }
                        // Returning false lets the dialog handle the key as well.
                        return false;
                    }
                })
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The spinner stays up until one of the manager's notify methods dismisses
                        // it.
                        showSpinner();
                        // context must be an Activity for this cast. The edited text, not the
                        // default message, is what gets posted.
                        mManager.post((Activity) context, socialPostMessage.getText().toString(), link);
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel is reported after the form is dismissed.
                        dialog.dismiss();
                        mManager.notifyListenerPostCanceled((Activity) context);
                    }
                });

        // Create and show the alert to the user.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Displays the modal Dialog used to block any other action from processing by the
     * application. Typically used while the application is awaiting a reply from a
     * remote service.
     */
    public void showSpinner() {
        mSpinner.show();
    }

    /**
     * Hides/dismisses the modal Dialog used to block any other action until a remote
     * service responds to a request.
     */
    public void dismissSpinner() {
        mSpinner.dismiss();
    }
}
