/*
 * Progress dialog drawn with the app's dialog theme and the dialog_progress layout. It requests no
 * title before super.onCreate, because window features must be requested before content is added.
 */
package com.dorsavik.mobile.android.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.wall2wallmedia.rentersguide.app.android.R;

public class RenterProgressDialog extends ProgressDialog {

    public RenterProgressDialog(Context context) {
        super(context, R.style.W2W_Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);

    }
}
