/*
 * Shows one photo cell of a listing, made of an image, a close icon and a title, all driven by the
 * PostListingPhoto passed in. The photo's cell state picks the picture: placeholder drawables for
 * PREPARED and READY, and the photo itself for LOADED_IMAGE. Together with the primary flag, the
 * state also decides whether the title and close icon show. Clicks on the image or the close icon
 * go to the PhotoViewListener as IMAGE or CLOSE, along with this cell. The image view calls back
 * here on upload and on image load, and the cell writes the URL or bitmap it receives into the
 * same photo object before passing the upload on to an optional outer callback.
 */
package com.dorsavik.mobile.android.ui.views.postlisting;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsavik.mobile.android.ui.widgets.AmazonImageView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageView;
import com.dorsavik.models.postlisting.PostListingPhoto;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PhotoViewButton extends RelativeLayout  implements View.OnClickListener, AmazonImageView.OnUploadCallback,RenterImageView.ResponseObserver{
    private TextView title;
    private AmazonImageView iconImage;
    private ImageView iconClose;
    private PhotoViewListener photoListener;
    /**
     * The photo this cell shows and updates. initView also stores it as the tag of the cell, the
     * image and the close icon. setPhoto only replaces this field, so those tags keep the
     * constructor's photo and nothing is redrawn until updateBackground runs.
     */
    private PostListingPhoto object;
    private AmazonImageView.OnUploadCallback onUploadCallback;

    public PostListingPhoto getObject() {
        return object;
    }

    /**
     * photo must be non-null, because initView reads it right away.
     */
    public PhotoViewButton(Context context, PostListingPhoto photo) {
        super(context);
        inflate(getContext(), R.layout.post_listing_photo_item_layout, this);
        title = (TextView) findViewById(R.id.tv_title);

        iconImage = (AmazonImageView) findViewById(R.id.iv_image);
        iconClose = (ImageView) findViewById(R.id.iv_image_close);
        object = photo;
        initView();

    }

    private void initView(){
        iconImage.setResponseObserver(this);
        iconImage.setDefaultImageResId(R.drawable.icon_photo_ready);
        iconImage.setUploadCallback(this);
        iconImage.setTag(object);
        iconClose.setTag(object);
        setTag(object);
        // Only the primary photo shows the title.
        title.setVisibility(object.isPrimary() ? VISIBLE : INVISIBLE);
        // The close icon is hidden for a PREPARED cell and for the primary photo, and shown in
        // every other case.
        iconClose.setVisibility(object.getCellState() == PostListingPhoto.PhotoCellState.PREPARED || object.isPrimary() ? INVISIBLE : VISIBLE);
        updateBackground();
        iconImage.setOnClickListener(this);
        iconClose.setOnClickListener(this);
    }

    /**
     * Picks the image from the photo's current cell state. States other than the three listed
     * leave the image as it is.
     */
    public void updateBackground(){
        switch (object.getCellState()){
            case PREPARED:
                iconImage.setImageResource(R.drawable.icon_photo_prepared);
                break;
            case READY:
                iconImage.setImageResource(R.drawable.icon_photo_ready);
                break;
            case LOADED_IMAGE:
                // Source order for a loaded image: a pending local Uri comes first, then a bitmap
                // that is still usable, then the remote URL.
                if(object.getImageUri() == null) {
                    // A recycled bitmap can no longer be drawn, so in that case the image loads
                    // from the stored URL instead.
                    if(object.getBitmap() != null && !object.getBitmap().isRecycled()) {
                        iconImage.setImageBitmap(object.getBitmap());
                    } else {
                        iconImage.setImageUrl(object.getImageURL());
                    }
                }else {
                    iconImage.setImageUri(object.getImageUri());
                    // The Uri is cleared once it has been handed to the image view. Later redraws
                    // then use the bitmap or the URL rather than loading the same local file
                    // again.
                    object.setImageUri(null);
                }
                break;
            default:
                break;
        }
    }


    public PostListingPhoto getPhoto() {
        return object;
    }

    public void setPhoto(PostListingPhoto object) {
        this.object = object;
    }

    public PhotoViewListener getPhotoListener() {
        return photoListener;
    }

    public void setPhotoListener(PhotoViewListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * Without a PhotoViewListener, clicks are ignored. Any other view id is ignored too.
     */
    @Override
    public void onClick(View v) {
        if(getPhotoListener() != null) {
            switch (v.getId()) {
                case R.id.iv_image:
                    getPhotoListener().onPhotoButtonClick(PhotoButton.IMAGE, this);
                    break;
                case R.id.iv_image_close:
                    getPhotoListener().onPhotoButtonClick(PhotoButton.CLOSE, this);
                    break;
            }
        }
    }

    public String getAmazonUrl() {
        return iconImage.getAmazonUrl();
    }

    @Override
    public void onUploaded(AmazonImageView imageView, Uri photo, String url) {
        // After an upload the photo keeps only the returned URL. A later updateBackground shows a
        // held bitmap if there is one, and otherwise loads from this URL.
        object.setImageUri(null);
        object.setImageURL(url);

        if (onUploadCallback != null) onUploadCallback.onUploaded(imageView, photo, url);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        object.setBitmap(bitmap);
        title.setVisibility(GONE);
    }

    public void setOnUploadCallback(AmazonImageView.OnUploadCallback onUploadCallback) {
        this.onUploadCallback = onUploadCallback;
    }

    /**
     * Receives clicks from this cell, with the part that was clicked and the cell itself.
     */
    public interface PhotoViewListener{
        void onPhotoButtonClick(PhotoButton type, PhotoViewButton button);

    }

    public enum PhotoButton {
        IMAGE,
        CLOSE
    }
}
