package com.dorsavik.social;

import android.graphics.Bitmap;

import com.dorsavik.mobile.android.ui.listeners.TwitterPreviewPhotoListener;

/**
 * Follows a share task: the preview to show before posting, and the outcome.
 */
public interface TaskCompleteListener {
    /**
     * data is the new post's id on success.
     */
    void onComplete(boolean succeeded, String data);

    void onShowPreviewDialog(String message, String link, Bitmap bitmap, TwitterPreviewPhotoListener listener);

    void onCanceled();
}
