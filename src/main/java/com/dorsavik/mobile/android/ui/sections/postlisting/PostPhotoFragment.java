/*
 * Photo step of the post-listing wizard: shows a grid of photo cells, lets the user fill a cell
 * through TakePhotoActivity, and counts uploads so that Next is enabled only when every started
 * upload has finished or failed. On first creation the cells come from the listing's stored photo
 * URLs; after recreation they come from the saved instance state. The chosen photo URLs are
 * written back to the listing on stop, on save-and-exit, and before moving on to the ad details
 * preview.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.mobile.android.ui.sections.details.AdDetailsFragment;
import com.dorsavik.mobile.android.ui.views.postlisting.PhotoViewButton;
import com.dorsavik.mobile.android.ui.views.postlisting.PhotoViewLayout;
import com.dorsavik.mobile.android.ui.widgets.AmazonImageView;
import com.dorsavik.models.postlisting.PostListingPhoto;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class PostPhotoFragment extends PostListingBaseFragment implements View.OnClickListener, PhotoViewLayout.OnItemClickListener, AmazonImageView.OnUploadCallback {

    private static final int REQUEST_TAKE_PHOTO_CODE = 701;

    private PhotoViewButton selectedView;

    private PhotoViewLayout photoView;

    /**
     * startedLoading counts images placed into cells and finishedLoading counts upload callbacks,
     * whether success or error. For example, after two picks and one finished upload, 2 != 1 keeps
     * Next disabled.
     */
    private int startedLoading = 0, finishedLoading = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendScreenName("Post Listing Photos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_post_listing_pick_photo_new, null);
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
        photoView = (PhotoViewLayout) view.findViewById(R.id.photo_view_overlay);
        photoView.setOnItemClickListener(this);
        photoView.setOnUploadCallback(this);

        // The photo list written by onSaveInstanceState under "photos" is read back here after
        // recreation. An empty or missing list leaves the layout's own cells in place.
        List<PhotoViewButton> cells = getCells(savedInstanceState == null ? buildPhotoData() : savedInstanceState.<PostListingPhoto>getParcelableArrayList("photos"));
        if (cells != null && !cells.isEmpty()) {
            this.photoView.setCells(cells);
        }
        return view;
    }

    private List<PostListingPhoto> buildPhotoData() {

        List<PostListingPhoto> list = new ArrayList<>();
        PostListingPhoto last = new PostListingPhoto(false);
        last.setCellState(PostListingPhoto.PhotoCellState.PREPARED);

        // With no stored photos a single READY placeholder is added, so list.get(0) below always
        // has an element to mark primary.
        if (getPostListing().getPostListingPhotos().size() == 0) {
            PostListingPhoto photo = new PostListingPhoto(true);
            photo.setCellState(PostListingPhoto.PhotoCellState.READY);
            list.add(photo);
        }
        for (String s : getPostListing().getPostListingPhotos()) {
            list.add(new PostListingPhoto(s));
        }
        // The first cell is marked primary and the PREPARED cell always goes last. Two stored URLs
        // give [url1 primary, url2, PREPARED]; none gives [placeholder primary, PREPARED].
        list.get(0).setPrimary(true);
        list.add(last);
        return list;
    }

    private List<PhotoViewButton> getCells(List<PostListingPhoto> photos) {
        List<PhotoViewButton> list = new ArrayList<>();
        if (photos != null) {
            for (PostListingPhoto p : photos) {
                PhotoViewButton button = new PhotoViewButton(getActivity(), p);
                list.add(button);
            }
        }
        return list;
    }

    @Override
    public void onItemClicked(PhotoViewButton view) {
        // Remembered so that onActivityResult knows which cell receives the picked image.
        this.selectedView = view;
        openTakePhotoActivity();
    }

    @Override
    public void onStop() {
        getPostListing().setPostListingPhotos(getPhotos());
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhotoActivity returns RESULT_OK on every path, so resultCode is not checked. A
        // closed or cancelled pick arrives with a null Uri and leaves the cell unchanged.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO_CODE:
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null && selectedView != null) {
                        // The cell's tag holds its PostListingPhoto. Once the Uri is set the cell
                        // is redrawn and the started count grows, which disables Next until the
                        // matching upload callback arrives.
                        PostListingPhoto photo = (PostListingPhoto) selectedView.getTag();
                        photo.setImageUri(imageUri);
                        photo.setCellState(PostListingPhoto.PhotoCellState.LOADED_IMAGE);
                        photoView.updateCell(selectedView);
                        startedLoading++;
                        updateNextButton();

                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void updateNextButton() {
        header.enableNextButton(startedLoading == finishedLoading);
    }

    @Override
    protected void navigateToNextScreen() {
        super.navigateToNextScreen();
        // Moves on only when at least one photo URL exists. The URLs are stored on the listing
        // before the ad details preview is built from it.
        if (getPhotos() != null && !getPhotos().isEmpty()) {
            getPostListing().setPostListingPhotos(getPhotos());
            getPostListingActivity().replaceIn(AdDetailsFragment.newDetailsFragment(getPostListing().buildAdDetails(), true, true));
        } else {
            showErrorDialog(R.string.error_no_image_selected);
        }
    }

    private void openTakePhotoActivity() {
        startActivityForResult(new Intent(getPostListingActivity(), TakePhotoActivity.class), REQUEST_TAKE_PHOTO_CODE);
    }

    @Override
    protected void saveAndExit() {
        getPostListing().setPostListingPhotos(getPhotos());
        super.saveAndExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("photos", photoView.getPostListingPhotos());
        super.onSaveInstanceState(outState);
    }

    private List<String> getPhotos() {
        return photoView.getPhotoURLs();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                saveAndExit();
                break;
        }
    }

    @Override
    public void onUploaded(AmazonImageView view, Uri imageURL, String key) {
        // An error counts as finished too, so a failed upload cannot leave Next disabled.
        finishedLoading++;
        updateNextButton();
    }

    @Override
    public void onError() {
        finishedLoading++;
        updateNextButton();
    }
}
