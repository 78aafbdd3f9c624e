/*
 * An image view with a spinner that uploads a picked local image and then shows it from the URL
 * the upload returns. setImageUri clears the current image, shows progress and starts a
 * PostImageRequest with this view as the callback. On success, the URL is stored, loaded through
 * setImageUrl and reported with the local uri to the OnUploadCallback. Upload failures and server
 * errors show the no_image placeholder and notify the same callback.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.dorsavik.api.models.postlisting.AWSImage;
import com.dorsavik.api.requests.postlisting.PostImageRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AmazonImageView extends RenterImageViewWithSpinner implements WorkerCallback<String> {
    /**
     * Holds the URL from the last successful upload or from a direct setImageUrl. It is cleared
     * when a new upload starts, so it is null while an upload is running.
     */
    private String amazonUrl;
    private Uri uri;
    private boolean isUploading = false;
    private OnUploadCallback uploadCallback;

    public AmazonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hideProgress(true);
    }

    public AmazonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideProgress(true);
    }

    public AmazonImageView(Context context) {
        super(context);
        hideProgress(true);
    }

    public void setImageUri(Uri uri) {
        // Clearing first means getAmazonUrl returns null until the new upload succeeds, and the
        // old picture does not stay visible under the spinner.
        amazonUrl = null;
        renterImageView.setImageUrl(null);
        hideProgress(false);
        this.uri = uri;
        // Set before the request starts and cleared when it succeeds or fails. Until then, load
        // errors skip the base view's error display.
        isUploading = true;
        new PostImageRequest(this, new AWSImage(uri)).execute();
    }

    /**
     * The local uri and the returned URL are passed together, so a caller can pair each picked
     * image with its uploaded address.
     */
    @Override
    public void onSuccess(String object) {
        isUploading = false;
        amazonUrl = object;
        setImageUrl(object);
        if(uploadCallback != null){
            uploadCallback.onUploaded(this, uri, object);
        }
    }

    @Override
    public void onError(Exception e) {
        isUploading = false;
        hideProgress(true);
        setImageResource(R.drawable.no_image);

        if(uploadCallback != null){
            uploadCallback.onError();
        }

    }

    /**
     * Overrides the base view's no-argument onError. The base handling runs only when no upload is
     * pending, but uploadCallback is told in either case.
     */
    @Override
    public void onError() {
        if (!isUploading)
            super.onError();
        if(uploadCallback != null){
            uploadCallback.onError();
        }
    }

    /**
     * Direct calls also set amazonUrl, so getAmazonUrl can return a URL that this view did not
     * upload.
     */
    @Override
    public void setImageUrl(String url) {
        amazonUrl = url;
        super.setImageUrl(url);
    }

    /**
     * Server-reported errors show the placeholder and are passed to uploadCallback.
     */
    @Override
    public void onError(com.dorsavik.api.models.Error errors) {
        isUploading = false;
        hideProgress(true);
        setImageResource(R.drawable.no_image);
        if(uploadCallback != null){
            uploadCallback.onError();
        }
    }

    public String getAmazonUrl() {
        return amazonUrl;
    }

    public void setUploadCallback(OnUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * onUploaded receives this view, the picked local uri and the returned URL; onError covers
     * upload, server and image-load failures alike.
     */
    public interface OnUploadCallback{
        void onUploaded(AmazonImageView amazonImageView, Uri localUri, String amazonUrl);
        void onError();
    }
}
