/*
 * Arranges a list of PhotoViewButton cells into horizontal rows inside a given LinearLayout, at
 * most maxCount per row, each cell a square half the display width wide. buildView clears the
 * holder and re-adds every button, and it runs again after each change to the list. As each
 * button's PhotoViewListener, the adapter handles image taps according to the photo's cell state,
 * inserting a new ready cell ahead of a prepared one, and handles close taps by removing the cell.
 * getPhotoURLs collects the upload URLs of the current buttons. The button list is the caller's
 * own list and is changed in place.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.dorsavik.core.Container;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.views.postlisting.PhotoViewButton;
import com.dorsavik.mobile.android.ui.views.postlisting.PhotoViewLayout;
import com.dorsavik.mobile.android.ui.widgets.AmazonImageView;
import com.dorsavik.models.postlisting.PostListingPhoto;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class PostListingPhotoAdapter implements PhotoViewButton.PhotoViewListener {

    private PhotoViewLayout.OnItemClickListener itemClickListener;
    private final Context context;
    private int maxCount = 2;
    private List<PhotoViewButton> items = new ArrayList<>();

    private AmazonImageView.OnUploadCallback onUploadCallback;

    /**
     * Read once at construction from the application context; used as each cell's vertical padding
     * and doubled for its horizontal padding.
     */
    private int dimen5 =
            (int) RenterApplication.getContext().getResources().getDimension(R.dimen.dimen_5);

    private LinearLayout contentHolder;

    public PostListingPhotoAdapter(Context context, LinearLayout contentHolder, int maxCount,
            List<PhotoViewButton> buttons) {
        // Kept by reference: inserts and removes in onPhotoButtonClick change the caller's list.
        items = buttons;
        // Must be positive, since buildView takes a modulo by it whenever the item count exceeds
        // it.
        this.maxCount = maxCount;
        this.context = context;
        this.contentHolder = contentHolder;
    }

    private View getView(int position) {
        PhotoViewButton photoViewButton = items.get(position);
        // A view can have only one parent, so a button still attached to a row from an earlier
        // build is detached first; addView would otherwise throw IllegalStateException.
        ViewParent parent = photoViewButton.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(photoViewButton);
        }
        // Listener and upload callback are set on every build, so buttons supplied from outside
        // are wired too, and a callback set after construction reaches them on the next build.
        photoViewButton.setPhotoListener(this);
        photoViewButton.setOnUploadCallback(onUploadCallback);
        photoViewButton.setPadding(2 * dimen5, dimen5, 2 * dimen5, dimen5);
        photoViewButton.updateBackground();
        return photoViewButton;
    }

    public void buildView() {

        // Old rows are dropped first; getView then pulls each button out of its old row before it
        // joins a new one.
        contentHolder.removeAllViewsInLayout();

        // number of rows needed to hold all items, maxCount per row
        int i = 1;
        // With 5 items and maxCount 2, 5 % 2 is 1, so 5 / 2 + 1 = 3 rows; with 4 items, 2 rows.
        // With at most maxCount items, none included, one row is built, and it stays empty when
        // there are no items.
        if (getCount() > maxCount) {
            if (getCount() % maxCount == 0) {
                i = getCount() / maxCount;
            } else {
                i = getCount() / maxCount + 1;
            }
        }

        int position = 0;
        for (int index = 0; index < i; index++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int j = 0;
            // Fills the row until it holds maxCount cells or the items run out, so only the last
            // row can be short.
            while (j < maxCount && position < getCount()) {
                row.addView(getView(position++), getLinearLayoutParams());
                j++;
            }
            contentHolder.addView(row);
        }
    }

    private LinearLayout.LayoutParams getLinearLayoutParams() {
        // Width and height are both half the display width, whatever maxCount is.
        int half = Container.get().getDeviceController().getDisplayWidth() / 2;
        return new LinearLayout.LayoutParams(half, half);
    }

    private int getCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }

    public PhotoViewLayout.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(PhotoViewLayout.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<PhotoViewButton> getItems() {
        return items;
    }

    public void setItems(List<PhotoViewButton> items) {
        this.items = items;
    }

    @Override
    public void onPhotoButtonClick(PhotoViewButton.PhotoButton photoButton, PhotoViewButton photoViewButton) {
        // indexOf gives -1 when the button is not in the list.
        int index = items.indexOf(photoViewButton);
        switch (photoButton) {
            case IMAGE:

                // The photo model travels in the button's tag; its cell state decides the action.
                PostListingPhoto photo = (PostListingPhoto) photoViewButton.getTag();
                switch (photo.getCellState()) {
                    case READY:
                        if (getItemClickListener() != null) {
                            getItemClickListener().onItemClicked(photoViewButton);
                        }
                        break;
                    case LOADED_IMAGE:
                        // The grid is rebuilt before the listener is told about the click.
                        updateImageData(photoViewButton);
                        if (getItemClickListener() != null) {
                            getItemClickListener().onItemClicked(photoViewButton);
                        }
                        break;
                    case PREPARED:
                        // Inserts a new READY cell at the tapped cell's index, pushing the tapped
                        // one right; e.g. [A, B] with B prepared becomes [A, new, B], which
                        // buildView lays out as 3 cells in 2 rows when maxCount is 2.
                        if (items.isEmpty()) {
                            index = 0;
                        }
                        PostListingPhoto postListingPhoto = new PostListingPhoto(false);
                        postListingPhoto.setCellState(PostListingPhoto.PhotoCellState.READY);
                        PhotoViewButton photoViewButton1 =
                                new PhotoViewButton(getContext(), postListingPhoto);
                        photoViewButton1.setPhotoListener(this);
                        photoViewButton1.setOnUploadCallback(getOnUploadCallback());
                        items.add(index, photoViewButton1);
                        buildView();
                        break;
                    default:
                        break;
                }
                break;
            case CLOSE:
                // Detaches the button from its row and drops it from the list, then rebuilds so
                // the remaining cells close up.
                ViewGroup remover = (ViewGroup) photoViewButton.getParent();
                remover.removeView(photoViewButton);
                items.remove(photoViewButton);
                buildView();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores its argument and rebuilds every row.
     */
    public void updateImageData(PhotoViewButton photoViewButton) {
        buildView();
    }

    /**
     * Buttons whose getAmazonUrl is null are skipped, so the result can be shorter than the button
     * list.
     */
    public List<String> getPhotoURLs() {
        List<String> result = new ArrayList<>();
        String url;
        for (PhotoViewButton button : getItems()) {
            url = button.getAmazonUrl();
            if (url != null) {
                result.add(url);
            }
        }
        return result;
    }

    public AmazonImageView.OnUploadCallback getOnUploadCallback() {
        return onUploadCallback;
    }

    public void setOnUploadCallback(AmazonImageView.OnUploadCallback onUploadCallback) {
        this.onUploadCallback = onUploadCallback;
    }
}
