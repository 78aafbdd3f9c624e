/*
 * PostListingPhoto holds one photo slot, which is either a local Uri or a remote URL, together
 * with an optional in-memory bitmap, a primary flag and a cell state. As a Parcelable it writes
 * the Uri, primary flag, state ordinal and URL in that order, and the private Parcel constructor
 * reads them back in the same order. The bitmap is never written to the parcel, so it is null
 * after a round trip.
 */
package com.dorsavik.models.postlisting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Container for photos used in Post A Listing feature
 */
public class PostListingPhoto implements Parcelable {
    private boolean isPrimary;
    /**
     * New slots start as PREPARED, while the URL constructor marks an already loaded remote image
     * as LOADED_IMAGE.
     */
    private PhotoCellState cellState = PhotoCellState.PREPARED;
    private Uri imageUri;
    private String imageURL;
    private Bitmap bitmap;


    public PostListingPhoto(String photourl) {
        this.cellState = PhotoCellState.LOADED_IMAGE;
        this.imageUri = null;
        this.imageURL = photourl;
    }

    public PostListingPhoto(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }


    private PostListingPhoto(Parcel source) {
        String uriString = source.readString();
        // A null Uri is written as an empty string, so an empty string is read back as null.
        if(TextUtils.isEmpty(uriString)) {
            imageUri = null;
        } else {
            // The Uri is parsed from its full string, keeping scheme and authority.
            imageUri = Uri.parse(uriString);
        }
        isPrimary = source.readInt() > 0;
        // The state travels as its ordinal, so reordering PhotoCellState changes what previously
        // parcelled data decodes to.
        setCellState(PhotoCellState.values()[source.readInt()]);
        imageURL = source.readString();
    }

    @Override
    public String toString() {
        String description = "isPrimary: " + isPrimary + " ";
        description += "cellState: " + cellState + " ";
        description += "imageUri: " + imageUri + " ";
        description += "imageUrl: " + imageURL;
        return description;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public PhotoCellState getCellState() {
        return cellState;
    }

    public void setCellState(PhotoCellState cellState) {
        this.cellState = cellState;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Choosing a new local image clears the cached bitmap and the remote URL, so the slot refers
     * only to the new Uri.
     */
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        bitmap = null;
        imageURL = null;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // A null Uri is written as an empty string, because the reader treats an empty string as
        // no Uri.
        out.writeString(imageUri==null?"":imageUri.toString());
        out.writeInt(isPrimary?1:0);
        out.writeInt(cellState.ordinal());
        out.writeString(imageURL);
    }

    public static final Creator<PostListingPhoto> CREATOR = new Creator<PostListingPhoto>(){

        @Override
        public PostListingPhoto createFromParcel(Parcel source) {
            return new PostListingPhoto(source);
        }

        @Override
        public PostListingPhoto[] newArray(int size) {
            return new PostListingPhoto[size];
        }
    };

    public static enum PhotoCellState {
        PREPARED,
        READY,
        LOADED_IMAGE
    }
}
