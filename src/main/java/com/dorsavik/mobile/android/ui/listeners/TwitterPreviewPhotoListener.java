/*
 * Callback that receives a single URL string once a preview finishes.
 */
package com.dorsavik.mobile.android.ui.listeners;

public interface TwitterPreviewPhotoListener {

	public void onPreviewFinished(String twitUrl);

}
