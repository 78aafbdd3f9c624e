/*
 * Shows an editable tweet preview with an image and returns the user's final text to a
 * TwitterPreviewPhotoListener. setData and setPreviewListener must be called before the dialog is
 * shown, since onCreateView reads the fields and the post button requires the listener; the
 * instance is retained so these survive a configuration change.
 */
package com.dorsavik.mobile.android.ui.dialogs;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsavik.helpers.ViewHelper;
import com.dorsavik.mobile.android.ui.listeners.TwitterPreviewPhotoListener;
import com.wall2wallmedia.rentersguide.app.android.R;

public class TwitterPhotoPreviewDialog extends DialogFragment implements View.OnClickListener {
    private String message;
    private String link;
    private Bitmap image;
    private TwitterPreviewPhotoListener listener;
    private EditText messageEditText;

    /**
     * Package-private; the values are not written to a bundle, so they last only as long as this
     * retained instance.
     */
    void setData(String message, String link, Bitmap image) {
        this.message = message;
        this.link = link;
        this.image = image;
    }

    public void setPreviewListener(TwitterPreviewPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Kept across a configuration change, so the data and the listener stay for the post.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The dialog hidden for a configuration change must not dismiss the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_twitter_photo_preview, null);
        mainView.findViewById(R.id.button_cancel).setOnClickListener(this);
        mainView.findViewById(R.id.button_post).setOnClickListener(this);
        messageEditText = (EditText) mainView.findViewById(R.id.et_message);
        // Message and link joined by a space; with an empty link, as neighbourhood tweets use, the
        // text ends in a trailing space.
        messageEditText.setText(message + " " + link);
        ViewHelper.openKeyboard(messageEditText);

        ImageView imageView = (ImageView) mainView.findViewById(R.id.iv_image);
        imageView.setImageBitmap(image);

        return mainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                ViewHelper.hideKeyboard(messageEditText);
                dismiss();
                break;
            case R.id.button_post:
                ViewHelper.hideKeyboard(messageEditText);
                // Checked before dismiss, so a missing listener fails on the post tap while the
                // dialog is still open.
                if (listener == null) {
                    throw new IllegalArgumentException("TwitterPreviewPhotoListener is null");
                }
                dismiss();
                listener.onPreviewFinished(messageEditText.getText().toString());
        }
    }
}
