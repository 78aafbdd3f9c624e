/*
 * Shows a scrolling set of photo cells and hands their layout and bookkeeping to a
 * PostListingPhotoAdapter, which builds the cells into the inner LinearLayout. Construction seeds
 * two cells: a primary one in READY state and a non-primary one in PREPARED state. Most public
 * methods forward to the adapter: click and upload listeners, updating one cell, replacing all
 * cells, and reading back URLs or photo models. The item click listener is removed when the view
 * leaves the window.
 */
package com.dorsavik.mobile.android.ui.views.postlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorsavik.mobile.android.ui.adapters.PostListingPhotoAdapter;
import com.dorsavik.mobile.android.ui.widgets.AmazonImageView;
import com.dorsavik.models.postlisting.PostListingPhoto;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewLayout extends ScrollView {
    private LinearLayout content;
    /**
     * The starting list of cells, handed to the adapter in initView.
     */
    private List<PhotoViewButton> contents = new ArrayList<>();
    private PostListingPhotoAdapter adapter;

    public PhotoViewLayout(Context context) {
        super(context);
        inflate(getContext(), R.layout.post_listing_photo_view, this);
        content = (LinearLayout) findViewById(R.id.category_content);

        initView();
    }

    public PhotoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.post_listing_photo_view, this);
        content = (LinearLayout) findViewById(R.id.category_content);

        initView();
    }

    public PhotoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.post_listing_photo_view, this);
        content = (LinearLayout) findViewById(R.id.category_content);

        initView();
    }

    public interface OnItemClickListener {
        void onItemClicked(PhotoViewButton object);
    }

    private void initView(){
        // Seeds the starting cells: primary in READY state, then a second non-primary cell in
        // PREPARED state, so only the second one shows a close icon.
        PostListingPhoto object = new PostListingPhoto(true);
        object.setCellState(PostListingPhoto.PhotoCellState.READY);
        PhotoViewButton photoViewButton = new PhotoViewButton(getContext(),object);
        PostListingPhoto object2 = new PostListingPhoto(false);
        object2.setCellState(PostListingPhoto.PhotoCellState.PREPARED);
        PhotoViewButton photoViewButton2 = new PhotoViewButton(getContext(),object2);
        contents.add(photoViewButton);
        contents.add(photoViewButton2);

        // The adapter is created after both cells are in the list, and buildView then places them
        // in content.
        adapter = new PostListingPhotoAdapter(getContext(), content, 2, contents);
        adapter.buildView();
        // Turns off both scrollbars and the overscroll effect.
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

    }

    /**
     * Works right after construction, because every constructor creates the adapter in initView.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        adapter.setItemClickListener(itemClickListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener before the framework detach means the adapter no longer holds the
        // outer listener once this view is off screen.
        adapter.setItemClickListener(null);
        super.onDetachedFromWindow();
    }

    public void updateCell(PhotoViewButton photo) {
        adapter.updateImageData(photo);

    }

    public List<String> getPhotoURLs(){
        return adapter.getPhotoURLs();
    }

    public void setCells(List<PhotoViewButton> cells) {
        // Replaces the adapter's items and rebuilds right away so the new cells are displayed.
        adapter.setItems(cells);
        adapter.buildView();
    }

    public void setOnUploadCallback(AmazonImageView.OnUploadCallback onUploadCallback) {
        adapter.setOnUploadCallback(onUploadCallback);
    }

    /**
     * Returns a new list of the photo models, in the adapter's item order.
     */
    public ArrayList<PostListingPhoto> getPostListingPhotos(){
        ArrayList<PostListingPhoto> photos = new ArrayList<>();

        for (PhotoViewButton button :adapter.getItems()) {
            photos.add(button.getObject());
        }

        return photos;
    }
}
