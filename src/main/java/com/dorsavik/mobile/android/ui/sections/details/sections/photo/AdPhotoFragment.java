/*
 * Fragment that shows one item of gallery content: an image loaded from its URL, or, for any other
 * content type, an embedded YouTube player in a web view. The factories store the content and the
 * crop and zoom flags in the arguments bundle, and onCreateView reads them back, so instances must
 * come from a factory. Both public factories pass zoom as false, and newInstanceLargePhoto also
 * turns off side cropping.
 */
package com.dorsavik.mobile.android.ui.sections.details.sections.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsavik.helpers.VideoHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.widgets.HTML5WebView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.dorsavik.models.content.ContentType;
import com.dorsavik.models.content.IContent;
import com.wall2wallmedia.rentersguide.app.android.R;

public class AdPhotoFragment extends BaseFragment {

    //~--- static fields ------------------------------------------------

    private static final String PHOTO_CROP_KEY = "PHOTO_CROP_KEY";
    private static final String PHOTO_URL_KEY  = "PHOTO_URL_KEY";
    private static final String PHOTO_ZOOM_KEY = "PHOTO_ZOOM_KEY";

    //~--- methods ------------------------------------------------------

    private static AdPhotoFragment newInstance(final IContent content, final boolean cropSides, final boolean zoomEnabled) {
        // The content goes into the bundle as a Serializable, so it is kept in the arguments if
        // the fragment is recreated.
        final AdPhotoFragment fragment = new AdPhotoFragment();
        final Bundle          args     = new Bundle();

        args.putSerializable(PHOTO_URL_KEY, content);
        args.putBoolean(PHOTO_CROP_KEY, cropSides);
        args.putBoolean(PHOTO_ZOOM_KEY, zoomEnabled);
        fragment.setArguments(args);

        return fragment;
    }

    public static AdPhotoFragment newInstance(final IContent content, final boolean cropSides) {
        return newInstance(content, cropSides, false);
    }

    public static AdPhotoFragment newInstanceLargePhoto(final IContent content) {
        return newInstance(content, false, false);
    }

    /**
     * Shows an image view for image content, otherwise an embedded YouTube player.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout fragmentView = null;
        // getArguments is used without a null check, so this method expects arguments set by one
        // of the factories.
        Bundle bundle = getArguments();
        final IContent photo  = (IContent) bundle.getSerializable(PHOTO_URL_KEY);
        boolean cropSides = bundle.getBoolean(PHOTO_CROP_KEY, false);
        boolean isZoomEnabled = bundle.getBoolean(PHOTO_ZOOM_KEY, false);
        if(photo.getContentType() == ContentType.IMAGE) {
            final RenterImageViewWithSpinner photoView  =
                 new RenterImageViewWithSpinner(getActivity());
            photoView.setZoomEnabled(isZoomEnabled);
            photoView.setCropSides(cropSides);

            String url = photo.getContentUrl();
                // A missing URL shows the bundled no_image drawable instead of starting a load.
                if(url == null) {
                    photoView.setImageResource(R.drawable.no_image);
                } else {
                    photoView.setImageUrl(url);
                }
            fragmentView = photoView;
        } else {
            final HTML5WebView webView = new HTML5WebView(getActivity());
            // VideoHelper turns the content URL into an embed URL, and the view returned is the
            // web view's getLayout result rather than the web view itself.
            webView.loadUrl(VideoHelper.createEmbedYoutubeUrl(photo.getContentUrl()));
            webView.setPreviewMode(true);
            fragmentView = webView.getLayout();
        }


        return fragmentView;
    }
    
}
