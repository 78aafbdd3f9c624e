/*
 * Shows a neighbourhood's details: a photo pager, the title, a description with its images
 * stripped, the author, and a vertical stack of collapsible sections, each added only when its
 * data is present. Views are looked up in onCreateView. The base class's onViewCreated then loads
 * details and calls popupateUI, which wires the buttons and builds everything. The nearby-listings
 * section starts hidden and appears only when its request returns at least one ad. On pause, every
 * section is released and the request's callback is removed; on resume, every section is restored.
 * When any section opens, the scroll view moves down a little.
 */
package com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodInfo;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodInfoItem;
import com.dorsavik.api.requests.stories.GetNeighbourhoodsListingsRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.NeighbourhoodInfoType;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.BaseSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.DollarInfoSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.HotspotsSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.InfoSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.LifestyleSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.LocationInfoSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.NearbyListingsSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.PlanesInfoSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.QuotesSectionView;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.RealEstateSectionView;
import com.dorsavik.mobile.android.ui.sections.details.sections.photo.AdPhotoFragment;
import com.dorsavik.mobile.android.ui.views.NeighbourhoodDetailsSectionView;
import com.dorsavik.mobile.android.ui.widgets.CircularImageView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NeighbourhoodDetailsFragment extends NeighbourhoodBaseDetailsFragment implements NeighbourhoodDetailsSectionView.OpenedListener {

    private ViewPager viewPager;

    private TextView neighbourhoodtitle;

    private TextView description;

    private TextView authorTitle;

    private CircularImageView authorIcon;

    private LinearLayout sectionsContainer;

    /**
     * Holds every section created by prepareSection, in display order. restoreSections and
     * releaseSections walk this list.
     */
    private List<NeighbourhoodDetailsSectionView> sectionsViews = new ArrayList<>();

    /**
     * Kept from onCreate because popupateUI gets no bundle, and populateLocation needs one for
     * initMap.
     */
    private Bundle savedInstanceState;

    /**
     * Must exist before populateSections runs, because populateNearbyListings gives it to the
     * request.
     */
    private WorkerCallback<List<Ad>> listingsCallback;

    /**
     * Kept so that onPause can remove the callback from a request that may still be running.
     */
    private GetNeighbourhoodsListingsRequest listingsRequest;

    /**
     * The nearby-listings section. It stays GONE until onSuccess sees a non-empty result.
     */
    private NeighbourhoodDetailsSectionView listingsSectionView;

    private View shareButton;

    private View iconVideo;

    private ScrollView scrollView;

    public static NeighbourhoodDetailsFragment newDetailsFragment(NeighbourhoodDetails details) {
        // The cast holds because initializeInstance returns the same instance it was given.
        return (NeighbourhoodDetailsFragment) initializeInstance(new NeighbourhoodDetailsFragment(), details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the base class's layout with this screen's own. All view fields are found here,
        // so they are set by the time onViewCreated calls popupateUI.
        View root = inflater.inflate(R.layout.fragment_neighbourhood_details, container, false);
        Logger.debug(getClass(), "onCreateView " + root);
        neighbourhoodtitle = (TextView) root.findViewById(R.id.neighbourhood_title);
        authorTitle = (TextView) root.findViewById(R.id.author_title);
        description = (TextView) root.findViewById(R.id.description);
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        authorIcon = (CircularImageView) root.findViewById(R.id.author_icon);
        sectionsContainer = (LinearLayout) root.findViewById(R.id.sections_container);
        shareButton = root.findViewById(R.id.button_share);
        iconVideo = root.findViewById(R.id.icon_video);
        scrollView = (ScrollView) root.findViewById(R.id.view_scroll);
        return root;
    }

    @Override
    protected void popupateUI(View root) {
        Logger.debug(getClass(), "populateUI " + root);
        neighbourhoodtitle.setText(details.getTitle());
        final ImageView backButton = (ImageView) root.findViewById(R.id.back_button);
        // The layout may have no back button, so one is wired only when present.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().onBackPressed();
                }
            });
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentsHelper.openShareDialog(getBaseActivity(), details);
            }
        });
        // This must run before populateSections, or the listings request would be built with a
        // null callback.
        listingsCallback = createListingsCallback();
        popupatePhotos();
        popupateAuthor();
        populateSections();
        // The newly built sections get restore() here as well as in onResume. onPause calls
        // release() on the same list.
        restoreSections();
        iconVideo.setVisibility(details.hasVideo() ? View.VISIBLE : View.GONE);
        iconVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentsHelper.openVideoActivity(getActivity(), details.getHero().getVideo().Url);
            }
        });
    }

    private void popupatePhotos() {
        // With no photos, the pager is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (details.hasPhotos()) {
            PhotosFragmentPagerAdapter adapter = new PhotosFragmentPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
        } else {
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    private void popupateAuthor() {
        // The description is HTML. It is parsed, its images are removed, and it is trimmed, so it
        // is shown as plain text. An empty or null description leaves the view unchanged.
        if (!TextUtils.isEmpty(details.getDescription())) {
            String text = removeImageSpanObjects(details.getDescription())
                    .toString()
                    .trim();
            Logger.debug(getClass(), "text: " + text);
            description.setText(text);
        }
        if (details.getAuthor() != null) {
            // The text is the localized prefix, a space, then the author's title.
            authorTitle.setText(getString(R.string.neightbourhoods_author_title_prefix) + " " + details.getAuthor().Title);
            authorIcon.setImageUrl(details.getAuthor().getFeaturedPhotoUrl());
        }
    }

    /**
     * Parses the HTML and deletes the text under each ImageSpan, which is the placeholder
     * character that Html.fromHtml puts in for an image. The cast relies on fromHtml returning a
     * SpannableStringBuilder. Each span's start and end are read just before its replace, so
     * earlier deletions that shift the text do not misplace later ones.
     */
    public static Spanned removeImageSpanObjects(String html) {
        Spanned spannable = Html.fromHtml(html.trim());
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spannable;

        for (Object object : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), Object.class)) {
            if (object instanceof ImageSpan) {
                ImageSpan imageSpan = (ImageSpan) object;
                spannableStringBuilder.replace(spannableStringBuilder.getSpanStart(imageSpan),
                                               spannableStringBuilder.getSpanEnd(imageSpan),
                                               "");
            }
        }

        return spannableStringBuilder;
    }

    /**
     * The order of these calls is the display order. Lifestyle comes first, then one section per
     * info item, location, hot spots, nearby listings, real estate and quotes. Nearby listings is
     * the only section created unconditionally.
     */
    private void populateSections() {
        if (details.getLifestyle() != null && !TextUtils.isEmpty(details.getLifestyle().getContent())) {
            populateLifestyle(prepareSection(getString(R.string.neightbourhoods_lifestyle_title)));
        }
        if (details.getInfo() != null && details.getInfo().getList() != null && details.getInfo().getList().size() > 0) {
            populateNeighbourhoodInfoList();
        }
        if (details.Location != null) {
            populateLocation(prepareSection(getString(R.string.neightbourhoods_location_title)));
        }
        if (details.getHotSpots() != null && details.getHotSpots().getList() != null && details.getHotSpots().getList().size() > 0) {
            populateHotSpots(prepareSection(getString(R.string.neightbourhoods_hotspots_title)));
        }
        populateNearbyListings(prepareSection(getString(R.string.neightbourhoods_listings_title)));
        if (details.getMarket() != null && details.getMarket().getContent() != null && details.getMarket().getContent().length() > 0) {
            populateRealEstate(prepareSection(getString(R.string.neightbourhoods_real_estate_title)));
        }
        if (details.getQuotes() != null && details.getQuotes().List != null && details.getQuotes().List.size() > 0) {
            populateQuotes(prepareSection(getString(R.string.neightbourhoods_quotes_title)));
        }
    }

    private void populateLocation(NeighbourhoodDetailsSectionView section) {
        if (details.Location != null) {
            LocationInfoSectionView locationInfoSectionView = new LocationInfoSectionView(getBaseActivity(), details);
            // mapView is set to the section's map before initMap, so the inherited map setup acts
            // on this view. The camera is then centred on the neighbourhood's centre point.
            mapView = locationInfoSectionView.getMapView();
            initMap(savedInstanceState);
            section.addContent(locationInfoSectionView);
            updateCameraToLocation(new LatLng(details.Location.getCenLat(), details.Location.getCenLong()));
        }
    }

    private void populateQuotes(NeighbourhoodDetailsSectionView section) {
        if (details.getQuotes() != null && details.getQuotes().List != null && details.getQuotes().List.size() > 0) {
            section.addContent(new QuotesSectionView(getBaseActivity(), details));
        }
    }

    private void populateHotSpots(NeighbourhoodDetailsSectionView section) {
        if (details.getHotSpots() != null && details.getHotSpots().getList() != null && details.getHotSpots().getList().size() > 0) {
            section.addContent(new HotspotsSectionView(getBaseActivity(), details));
        }
    }

    private void populateLifestyle(NeighbourhoodDetailsSectionView section) {
        section.addContent(new LifestyleSectionView(getBaseActivity(), details));
    }

    private void populateRealEstate(NeighbourhoodDetailsSectionView section) {
        section.addContent(new RealEstateSectionView(getBaseActivity(), details));
    }

    private void populateNearbyListings(NeighbourhoodDetailsSectionView section) {
        section.addContent(new NearbyListingsSectionView(getBaseActivity(), details));
        // The section stays hidden while the request runs. The callback reveals it only when ads
        // come back.
        this.listingsSectionView = section;
        this.listingsSectionView.setVisibility(View.GONE);

        // The request starts right away, and its result arrives through listingsCallback.
        listingsRequest = new GetNeighbourhoodsListingsRequest(listingsCallback, details.getNeighbourhood());
        listingsRequest.execute();
    }

    private void populateNeighbourhoodInfoList() {
        NeighbourhoodInfo info = details.getInfo();
        if (info != null) {
            List<NeighbourhoodInfoItem> list = info.getList();
            if (list != null) {
                for (NeighbourhoodInfoItem item : list) {
                    NeighbourhoodDetailsSectionView section =
                            prepareSection(item.Heading.toUpperCase(Locale.getDefault()).replaceAll("&AMP;", "&"));
                    BaseSectionView view;
                    NeighbourhoodInfoType infoType = item.getInfoType();

                    // DOLLARS_AND_SENSE and PLANES get their own views, and every other info type
                    // uses the generic InfoSectionView.
                    switch (infoType) {
                        case DOLLARS_AND_SENSE:
                            view = new DollarInfoSectionView(getBaseActivity(), details, item);
                            break;
                        case PLANES:
                            view = new PlanesInfoSectionView(getBaseActivity(), details, item);
                            break;
                        default:
                            view = new InfoSectionView(getBaseActivity(), details, item);
                            break;
                    }

                    section.addContent(view);
                }
            }
        }
    }

    /**
     * Every section is built here. The fragment is registered as its opened listener, the section
     * is laid out full width, and it is appended both to the container and to sectionsViews.
     * Because of this, creation order is display order.
     */
    private NeighbourhoodDetailsSectionView prepareSection(String name) {
        NeighbourhoodDetailsSectionView section = new NeighbourhoodDetailsSectionView(getBaseActivity());
        section.setOpenedListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                               ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so this leaves a 1 px gap above each section.
        layoutParams.setMargins(0, 1, 0, 0);
        section.setLayoutParams(layoutParams);
        if (name != null) {
            section.setTitle(name);
        }
        sectionsContainer.addView(section);
        sectionsViews.add(section);
        return section;
    }

    private void restoreSections() {
        for (NeighbourhoodDetailsSectionView sectionsView : sectionsViews) {
            sectionsView.restore();
        }
    }

    private void releaseSections() {
        for (NeighbourhoodDetailsSectionView sectionsView : sectionsViews) {
            sectionsView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseSections();
        // Removes the callback from the request, which may still be running, when the fragment
        // pauses.
        if (listingsRequest != null) {
            listingsRequest.removeCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreSections();
    }

    private WorkerCallback<List<Ad>> createListingsCallback() {
        return new WorkerCallback<List<Ad>>() {
            @Override
            public void onSuccess(List<Ad> data) {
                // Only a non-empty result reveals the section. Both onError overloads do nothing,
                // so the section stays hidden on failure.
                if (data.size() > 0) {
                    listingsSectionView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(com.dorsavik.api.models.Error e) {

            }

            @Override
            public void onError(Exception ex) {
            }
        };
    }

    @Override
    public void onOpened() {
        scrollView.invalidate();
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getScrollY() + scrollView.getResources().getDimensionPixelSize(R.dimen.dimen_50));
            }
        }, 200);
    }

    /**
     * The pager adapter builds one AdPhotoFragment for each entry in details.getPhotos(), wrapping
     * each entry with Photo.createStub.
     */
    private class PhotosFragmentPagerAdapter extends FragmentPagerAdapter {

        public PhotosFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return AdPhotoFragment.newInstance(
                    Photo.createStub(details.getPhotos().get(position)),
                    true
            );
        }

        @Override
        public int getCount() {
            // Reports at least one page. The adapter is installed only when details.hasPhotos() is
            // true.
            return details.getPhotos().size() > 0 ? details.getPhotos().size() : 1;
        }
    }

}
