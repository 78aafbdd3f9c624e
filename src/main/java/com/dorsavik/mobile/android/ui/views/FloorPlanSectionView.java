/*
 * Shows one expandable section of floor plans: a header with a title and a plan count whose taps
 * go to a listener, and a body listing the plans as rows in two groups, plans matching the search
 * and the rest. setPlans drives the build: it sorts the plans by price, splits them, inflates a
 * row for each plan into the two holders, then applies paging, which reveals five more rows each
 * time the more button is tapped. Tapping a row toggles its photo gallery and highlighting, and
 * first collapses the row that was expanded before it. setOpenned switches the body and the header
 * styling between the open and closed looks.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanSectionView extends RelativeLayout
{
    /**
     * Rows revealed per page; page 1 shows rows 0 to 4, page 2 shows rows 0 to 9.
     */
    private static final int FLOOR_PLANS_PAGE_SIZE = 5;

    /**
     * Stored by initAttr at the end of every constructor and used later for resources, colours and
     * inflating rows.
     */
    private Context context;

    private ImageView icon;
    private TextView title;
    private TextView number;
    /**
     * Header area; a tap on it is reported to the listener as onSectionClick.
     */
    private ViewGroup layout;
    private LinearLayout yourPlansLayout;
    private LinearLayout otherPlansLayout;
    private LinearLayout yourPlansHolder;
    private LinearLayout otherPlansHolder;
    /**
     * Body holding both plan groups; setOpenned shows or hides it.
     */
    private LinearLayout plansLayout;

    private Button moreButton;


    /**
     * Plans that pass FloorPlan's match filter for the search params and selected plan; otherPlans
     * holds those that fail it, and allPlans is the full list sorted ascending by price.
     */
    private List<FloorPlan> yourPlans;
    private List<FloorPlan> otherPlans;
    private List<FloorPlan> allPlans;

    /**
     * One-based page counter; it only grows, through the more button.
     */
    private int currentPage = 1;

    private List<View> yourPlansViews;
    private List<View> otherPlansViews;
    /**
     * Every row view in creation order, matching plans first and then the others; showCurrentPage
     * pages over this combined list, so a page can run from one group into the next.
     */
    private List<View> plansViews;

    private FloorPlanSectionView.FloorPlanSectionClickListener listener;

    /**
     * Open state last passed to setOpenned.
     */
    private boolean openned;

    /**
     * Row whose gallery was last opened; it is collapsed and unhighlighted when a different row is
     * tapped.
     */
    private View lastExpandedView;

    private SearchFilterParams searchParams;

    private FloorPlan selectedPlan;

    /**
     * The three constructors repeat the same setup: inflate the section layout into this view,
     * look up its children, wire the more button to paging and the header to the listener, then
     * store the context.
     */
    public FloorPlanSectionView(Context context)
    {
        super(context);
        inflate(getContext(), R.layout.nhc_floor_plans_section_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);
        this.number = (TextView) findViewById(R.id.number);
        this.layout = (ViewGroup) findViewById(R.id.layout);
        this.yourPlansLayout = (LinearLayout) findViewById(R.id.your_floor_plans_layout);
        this.otherPlansLayout = (LinearLayout) findViewById(R.id.other_floor_plans_layout);
        this.yourPlansHolder = (LinearLayout) findViewById(R.id.your_floor_plans_holder);
        this.otherPlansHolder = (LinearLayout) findViewById(R.id.other_floor_plans_holder);
        this.plansLayout = (LinearLayout) findViewById(R.id.floor_plans_layout);
        this.moreButton = (Button) findViewById(R.id.more_button);
        this.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextPage();
            }
        });
        this.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before setListener has been called are ignored.
                if (listener != null) {
                    listener.onSectionClick(FloorPlanSectionView.this);
                }
            }
        });

        // Runs last because it fills in heading views that exist only after inflation.
        initAttr(context);
    }

    public FloorPlanSectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(getContext(), R.layout.nhc_floor_plans_section_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);
        this.number = (TextView) findViewById(R.id.number);
        this.layout = (ViewGroup) findViewById(R.id.layout);
        this.yourPlansLayout = (LinearLayout) findViewById(R.id.your_floor_plans_layout);
        this.otherPlansLayout = (LinearLayout) findViewById(R.id.other_floor_plans_layout);
        this.yourPlansHolder = (LinearLayout) findViewById(R.id.your_floor_plans_holder);
        this.otherPlansHolder = (LinearLayout) findViewById(R.id.other_floor_plans_holder);
        this.plansLayout = (LinearLayout) findViewById(R.id.floor_plans_layout);
        this.moreButton = (Button) findViewById(R.id.more_button);
        this.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextPage();
            }
        });
        this.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSectionClick(FloorPlanSectionView.this);
                }
            }
        });

        initAttr(context);
    }

    public FloorPlanSectionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.nhc_floor_plans_section_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);
        this.number = (TextView) findViewById(R.id.number);
        this.layout = (ViewGroup) findViewById(R.id.layout);
        this.yourPlansLayout = (LinearLayout) findViewById(R.id.your_floor_plans_layout);
        this.otherPlansLayout = (LinearLayout) findViewById(R.id.other_floor_plans_layout);
        this.yourPlansHolder = (LinearLayout) findViewById(R.id.your_floor_plans_holder);
        this.otherPlansHolder = (LinearLayout) findViewById(R.id.other_floor_plans_holder);
        this.plansLayout = (LinearLayout) findViewById(R.id.floor_plans_layout);
        this.moreButton = (Button) findViewById(R.id.more_button);
        this.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextPage();
            }
        });
        this.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSectionClick(FloorPlanSectionView.this);
                }
            }
        });

        initAttr(context);
    }
    
    /**
     * Keeps the context for later resource lookups and sets the fixed text of both group headings.
     */
    private void initAttr(Context context)
    {
        this.context = context;

        TextView yourPlansTitle = (TextView) findViewById(R.id.your_floor_plans_title);
        yourPlansTitle.setText(context.getString(R.string.floor_plans_your_plans_section_title));

        TextView otherPlansTitle = (TextView) findViewById(R.id.other_floor_plans_title);
        otherPlansTitle.setText(context.getString(R.string.floor_plans_other_plans_section_title));
    }

    public FloorPlanSectionView.FloorPlanSectionClickListener getListener() {
        return listener;
    }

    public void setListener(FloorPlanSectionView.FloorPlanSectionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the section and expands the first matching-plan row. yourPlansViews is created only by
     * setPlans, so this call has to follow setPlans.
     */
    public void setOpennedByDefault()
    {
        this.setOpenned(true);

        this.openFirstView(this.yourPlansViews);
    }

    public void setClosedByDefault()
    {
        this.setOpenned(false);
    }

    /**
     * Expands the first matching-plan row through the same toggle a tap uses, so that row is also
     * highlighted and remembered as lastExpandedView; an empty list does nothing.
     */
    private void openFirstView(List<View> views)
    {
        if (views.size() > 0)
        {
            shiftPlansPhotosVisibility(this.yourPlansViews.get(0));
        }
    }

    /**
     * Changes only appearance: open shows the plan list, an up arrow and a highlighted header with
     * white text, while closed hides the list and shows a down arrow and a grey header with dark
     * text. The header's click handler never calls this, so the listener decides when to toggle.
     */
    public void setOpenned(boolean openned)
    {
        this.openned = openned;

        if (openned)
        {
            this.plansLayout.setVisibility(VISIBLE);
            this.icon.setImageResource(R.drawable.article_topic_arrow_up);
            this.layout.setBackgroundColor(context.getResources().getColor(R.color.floor_plans_section_highlighted));
            this.title.setTextColor(context.getResources().getColor(R.color.white));
            this.number.setTextColor(context.getResources().getColor(R.color.white));
        }
        else
        {
            this.plansLayout.setVisibility(GONE);
            this.icon.setImageResource(R.drawable.filter_accessory_down);
            this.layout.setBackgroundColor(context.getResources().getColor(R.color.light_light_grey));
            this.title.setTextColor(context.getResources().getColor(R.color.dark_grey_text));
            this.number.setTextColor(context.getResources().getColor(R.color.dark_grey_text));
        }
    }

    private void updatedMoreButtonVisibility()
    {
        // Shown while rows remain hidden: with 12 plans, page 2 reveals 10 rows and 10 < 12 keeps
        // the button, while page 3 reveals 15 and hides it.
        if (currentPageSize() < allPlans.size())
        {
            this.moreButton.setVisibility(VISIBLE);
        }
        else
        {
            this.moreButton.setVisibility(GONE);
        }
    }

    private int currentPageSize()
    {
        // Number of rows visible through the current page; page 3 gives 15.
        return currentPage * FLOOR_PLANS_PAGE_SIZE;
    }

    /**
     * Called by the more button to reveal the next five rows.
     */
    private void showNextPage()
    {
        this.currentPage += 1;
        showCurrentPage();
    }

    /**
     * Applies the current page to every row, then decides whether the other-plans block and the
     * more button are visible.
     */
    private void showCurrentPage()
    {
        int pageSize =  this.currentPageSize();

        // Rows past the page size are set GONE rather than INVISIBLE so they take up no space.
        for (int i = 0; i < this.plansViews.size(); i++)
        {
            View planView = this.plansViews.get(i);

            if (i < pageSize)
            {
                planView.setVisibility(View.VISIBLE);
            }
            else
            {
                planView.setVisibility(View.GONE);
            }
        }

        // The other-plans block, heading included, shows only once the page reaches past the
        // matching plans. With 3 matching and 4 other plans, page size 5 > 3, so the block shows
        // with its first two rows. With 6 matching plans it stays hidden on page 1.
        if (pageSize > this.yourPlans.size() && this.otherPlans.size() > 0)
        {
            this.otherPlansLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.otherPlansLayout.setVisibility(View.GONE);
        }

        // An empty matching group is hidden; the visible case was already set while rows were
        // built.
        if (this.yourPlans.size() == 0)
        {
            this.yourPlansLayout.setVisibility(View.GONE);
        }

        this.updatedMoreButtonVisibility();
    }


    public boolean isOpenned() {
        return openned;
    }

    /**
     * Inflates a row for each plan, matching plans first and then the others, which fixes the
     * order of plansViews. Each group's block is made visible only when it has plans, and the row
     * at a group's final index is built without a footer divider.
     */
    private void popualteViewsForPlans()
    {
        if (yourPlans.size() > 0)
        {
            yourPlansLayout.setVisibility(View.VISIBLE);

            for (FloorPlan plan : yourPlans)
            {
                if (yourPlans.indexOf(plan) == (yourPlans.size() - 1))
                {
                    this.popualteViewForPlan(plan, yourPlansHolder, yourPlansViews, true);
                }
                else
                {
                    this.popualteViewForPlan(plan, yourPlansHolder, yourPlansViews, false);
                }
            }
        }

        if (otherPlans.size() > 0)
        {
            otherPlansLayout.setVisibility(View.VISIBLE);

            for (final FloorPlan plan : otherPlans)
            {
                if (otherPlans.indexOf(plan) == (otherPlans.size() - 1))
                {
                    this.popualteViewForPlan(plan, otherPlansHolder, otherPlansViews, true);
                }
                else
                {
                    this.popualteViewForPlan(plan, otherPlansHolder, otherPlansViews, false);
                }
            }
        }
    }

    /**
     * Builds one row with a price or an inquire label, the plan name, summary text from AdHelper
     * and a see-more link that reports the plan to the listener. The plan is stored as the row's
     * tag, and the tap toggle and the gallery setup read it back from there.
     */
    private void popualteViewForPlan(final FloorPlan plan, LinearLayout layout, List<View> views, boolean isLast)
    {
        View planView = inflate(this.context, R.layout.nhc_floor_plan_row_view, null);

        TextView priceTextView = (TextView) planView.findViewById(R.id.min_price);
        TextView currencyTextView = (TextView) planView.findViewById(R.id.min_currency);
        TextView priceInquireTextView = (TextView) planView.findViewById(R.id.label_price_inquire);
        View footerDivider = planView.findViewById(R.id.footer_divider);

        footerDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);

        String priceText;
        // A minimum price of zero or below hides the price and currency and shows the inquire
        // label instead; a positive price is formatted with no decimal places and no currency
        // symbol.
        if (plan.getMinPrice() > 0) {
            priceText = FormatHelper.priceWithoutCurrencySymbol((double)plan.getMinPrice(), 0);
        }
        else
        {
            priceTextView.setVisibility(View.GONE);
            currencyTextView.setVisibility(View.GONE);
            priceInquireTextView.setVisibility(View.VISIBLE);
            priceText = null;
        }

        priceTextView.setText(priceText);

        TextView nameTextView = (TextView) planView.findViewById(R.id.project_name);
        nameTextView.setText(plan.getName());

        TextView characteristicsTextView = (TextView) planView.findViewById(R.id.characteristics);
        String textMoreInfo = AdHelper.getFloorPlanTopInfoValue(plan);

        characteristicsTextView.setText(textMoreInfo);
        planView.findViewById(R.id.see_more).setOnClickListener(new View.OnClickListener()
        {
                         @Override
                         public void onClick(View v)
                         {
                             getListener().onOpenPlanClick(FloorPlanSectionView.this, plan);
                         }
        });

        planView.setTag(plan);
        // The row was inflated without a parent and so has no layout params; full width and
        // wrap-content height are set here before it is added.
        planView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(planView);

        // A tap on the row toggles its gallery and highlighting.
        planView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftPlansPhotosVisibility(view);
            }
        });
        // Recorded both in its group's list and in the combined list used for paging.
        views.add(planView);
        plansViews.add(planView);

    }

    /**
     * Toggles a row. A different row opened earlier is collapsed and unhighlighted first. Then an
     * open gallery is closed and its row unhighlighted, or a closed row is highlighted and
     * remembered, with its gallery opened only when the plan has photos. A plan with no photos
     * keeps its gallery hidden, so a second tap takes the opening path again and the row stays
     * highlighted.
     */
    private void shiftPlansPhotosVisibility(View view)
    {
        if(lastExpandedView != null && view != lastExpandedView)
        {
            ViewGroup lastExpandedGalleryLayout = (ViewGroup) lastExpandedView.findViewById(R.id.gallery_layout);
            lastExpandedGalleryLayout.setVisibility(View.GONE);

            shiftPlanHighlighting(lastExpandedView, false);
        }

        ViewGroup galleryLayout = (ViewGroup) view.findViewById(R.id.gallery_layout);

        if(galleryLayout.getVisibility() == View.VISIBLE)
        {
            galleryLayout.setVisibility(View.GONE);

            shiftPlanHighlighting(view, false);
        } else
        {
            FloorPlan plan = (FloorPlan) view.getTag();
            // The gallery is rebuilt with a new adapter each time it opens.
            if (plan.getPhotos().size() > 0)
            {
                galleryLayout.setVisibility(View.VISIBLE);
                setupPhotosGallery(view);
            }

            lastExpandedView = view;

            shiftPlanHighlighting(view, true);
        }
    }

    /**
     * Colours all five texts of a row black when highlighted and dark grey otherwise; a null view
     * is ignored.
     */
    private void shiftPlanHighlighting(View view, boolean highlight)
    {
        if (view != null) {
            int highlightedColor = context.getResources().getColor(R.color.black);
            int normalColor = context.getResources().getColor(R.color.dark_grey);

            TextView planPriceTextView = (TextView) view.findViewById(R.id.min_price);
            TextView planNameTextView = (TextView) view.findViewById(R.id.project_name);
            TextView characteristicsTextView = (TextView) view.findViewById(R.id.characteristics);
            TextView currencyTextView = (TextView) view.findViewById(R.id.min_currency);
            TextView inquirePriceTextView = (TextView) view.findViewById(R.id.label_price_inquire);

            if (highlight)
            {

                planPriceTextView.setTextColor(highlightedColor);
                planNameTextView.setTextColor(highlightedColor);
                characteristicsTextView.setTextColor(highlightedColor);
                currencyTextView.setTextColor(highlightedColor);
                inquirePriceTextView.setTextColor(highlightedColor);
            }
            else
            {
                planPriceTextView.setTextColor(normalColor);
                planNameTextView.setTextColor(normalColor);
                characteristicsTextView.setTextColor(normalColor);
                currencyTextView.setTextColor(normalColor);
                inquirePriceTextView.setTextColor(normalColor);
            }
        }
    }

    /**
     * Fills the row's gallery with the plan's photos and wires the two arrows to move the
     * selection one photo at a time, with animation.
     */
    private void setupPhotosGallery(View view)
    {
        final FloorPlan plan = (FloorPlan) view.getTag();

        final Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
        gallery.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        gallery.setAdapter(new FloorPlanSectionView.ImageAdapter(plan));

        // Set up arrows, if applicable
        final ImageView leftArrow = (ImageView) view.findViewById(R.id.scroll_left);
        final ImageView rightArrow = (ImageView) view.findViewById(R.id.scroll_right);

        leftArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gallery.setSelection(gallery.getSelectedItemPosition() - 1, true);
            }
        });

        rightArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
            }
        });

        // The gallery starts on the first photo, so the left arrow is hidden and the right arrow
        // is shown only when there is more than one photo.
        leftArrow.setVisibility(View.GONE);

        if(plan.getPhotos().size() > 1)
            rightArrow.setVisibility(View.VISIBLE);
        else
            rightArrow.setVisibility(View.GONE);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // With 3 photos, position 0 hides left and shows right, position 1 shows both, and
                // position 2 shows left and hides right; with a single photo the arrows are left
                // as they were set above.
                if(plan.getPhotos().size() > 1)
                {
                    if (position > 0)
                        leftArrow.setVisibility(View.VISIBLE);
                    else
                        leftArrow.setVisibility(View.GONE);

                    if (position == plan.getPhotos().size() - 1)
                        rightArrow.setVisibility(View.GONE);
                    else
                        rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Loads the section: sorts, splits the plans against filterParams and selectedPlan, builds the
     * rows and shows the current page. The title comes from the bed count of the first plan in the
     * list as passed, not the sorted one: 2 beds gives the plural bedrooms string and 0 gives the
     * studio title. The count shows the total number of plans.
     */
    public void setPlans(List<FloorPlan> plans, SearchFilterParams filterParams, FloorPlan selectedPlan)
    {
        this.allPlans = FloorPlan.sortAscendingByPrice(plans);
        this.searchParams = filterParams;
        this.selectedPlan = selectedPlan;
        this.initPlansLists();
        this.popualteViewsForPlans();
        // Paging reads plansViews, so it must run after the rows are built.
        this.showCurrentPage();
        if (plans != null)
        {
            FloorPlan minBedroomCountFloorPlan = plans.get(0);
            if ((int) minBedroomCountFloorPlan.getBeds() > 0)
            {
                title.setText(context.getResources().getQuantityString(R.plurals.bedrooms, (int) minBedroomCountFloorPlan.getBeds(), (int) minBedroomCountFloorPlan.getBeds()));
            }
            else
            {
                title.setText(context.getResources().getString(R.string.floor_plans_studio_title));
            }
            number.setText("" + plans.size());
        }
    }

    /**
     * Splits allPlans with the two FloorPlan filters and starts the empty view lists that
     * popualteViewForPlan fills.
     */
    private void initPlansLists()
    {
        this.yourPlans = FloorPlan.filterThatMatchSearchCriteria(this.allPlans, this.searchParams, this.selectedPlan);
        this.otherPlans = FloorPlan.filterThatNotMatchSearchCriteria(this.allPlans, this.searchParams, this.selectedPlan);

        this.yourPlansViews = new ArrayList<>();
        this.otherPlansViews = new ArrayList<>();
        this.plansViews = new ArrayList<>();
    }

    /**
     * Gallery adapter over one plan's photos; the count is the number of photos.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private FloorPlan plan;

        public ImageAdapter(FloorPlan plan)
        {
            this.plan = plan;
        }

        @Override
        public int getCount()
        {
            return this.plan.getPhotos().size();
        }

        @Override
        public Object getItem(int position)
        {
            // Items are identified by position alone; the photo itself is looked up in getView.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
                 // Builds a new image view on each call that fills the gallery cell and loads the
                 // photo's medium image URL.
                 Photo photo = this.plan.getPhotos().get(position);
                RenterImageViewWithSpinner imageView = new RenterImageViewWithSpinner(context);
                imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
                imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                imageView.setImageUrl(photo.getMedium());
                return imageView;
        }
    }

    /**
     * Callbacks for a tap on the section header and for a row's see-more link, which also passes
     * that row's plan.
     */
    public static interface FloorPlanSectionClickListener
    {
        void onSectionClick(FloorPlanSectionView view);
        void onOpenPlanClick(FloorPlanSectionView view, FloorPlan plan);
    }
}
