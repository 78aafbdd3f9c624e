/*
 * Lists the user's own ads with delete, edit and activate buttons. Each call to getView inflates a
 * new row and binds the ad's image, state and footer. A per-row MyListingClickListener maps a tap
 * on any of the three buttons to the matching MyListingButtonClickListener method.
 */
package com.dorsavik.mobile.android.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.mobile.android.ui.views.footers.ListingFooterView;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.List;

public class MyListingsListAdapter extends ArrayAdapter<Ad> {

    /**
     * Each method receives the ad of the row whose button was tapped.
     */
    public interface MyListingButtonClickListener {
        void onDeleteButtonClicked(Ad ad);
        void onEditButtonClicked(Ad ad);
        void onActivateButtonClicked(Ad ad);
    }

    private MyListingButtonClickListener buttonClickListener;

    public MyListingsListAdapter(Activity activity, int resource, List<Ad> ads, MyListingButtonClickListener buttonClickListener) {
        super(activity, resource, ads);
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no earlier bind can leave state behind and
        // nothing needs resetting below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_my_listings, parent, false);

        Ad ad = getItem(position);

        // One listener holding this row's ad serves all three buttons and tells them apart by view
        // id.
        MyListingClickListener clickListener = new MyListingClickListener(ad);

        View deleteButton = view.findViewById(R.id.button_delete);
        View editButton = view.findViewById(R.id.button_edit);
        View activateButton = view.findViewById(R.id.button_activate);

        ImageView featuredIcon = (ImageView) view.findViewById(R.id.featured_icon);

        TextView editButtonText = (TextView) view.findViewById(R.id.button_edit_text);

        deleteButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        activateButton.setOnClickListener(clickListener);

        // The activate button appears only for ads that still need activation.
        activateButton.setVisibility(ad.activationRequired() ? View.VISIBLE : View.GONE);

        // An expired ad's edit button reads as repost instead.
        editButtonText.setText(ad.isExpired() ? R.string.button_repost : R.string.button_edit);

        RenterImageViewWithSpinner imageViewWithSpinner = (RenterImageViewWithSpinner) view.findViewById(R.id.iv_image);
        imageViewWithSpinner.setImageUrl(ad.getMediumImage());

        boolean isFeatured = ad.isFeaturedListing();
        boolean isExpired = ad.isExpired();
        // The badge shows when the ad is expired or featured. For an expired ad, which may also be
        // featured, the expired image replaces the layout's default badge image.
        boolean shouldShowFeatured = isExpired || isFeatured;

        featuredIcon.setVisibility(shouldShowFeatured ? View.VISIBLE : View.GONE);
        if(isExpired) {
            featuredIcon.setImageResource(R.drawable.expired);
        }

        ListingFooterView footer = (ListingFooterView) view.findViewById(R.id.listing_footer);
        footer.setAd(ad);

        return view;
    }

    private class MyListingClickListener implements View.OnClickListener {

        private final Ad ad;

        public MyListingClickListener(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if(buttonClickListener != null) {
                switch (v.getId()) {
                    case R.id.button_delete:
                        buttonClickListener.onDeleteButtonClicked(ad);
                        break;

                    case R.id.button_activate:
                        buttonClickListener.onActivateButtonClicked(ad);
                        break;

                    case R.id.button_edit:
                        buttonClickListener.onEditButtonClicked(ad);
                        break;
                }
            }
        }
    }
}
