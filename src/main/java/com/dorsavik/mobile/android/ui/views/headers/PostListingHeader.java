/*
 * A header for one step of a post-listing flow, with a step title and icon, a back control and a
 * next button. When the header is created from XML, a styleable attribute holds the ordinal of a
 * PostListingHeaderState, which sets the title, the icon and the next-button label. The
 * Context-only constructor skips this step and keeps the layout's defaults. Back and next clicks
 * go to an optional PostListingHeaderClickListener, and enableNextButton lets the host turn the
 * next button on and off.
 */
package com.dorsavik.mobile.android.ui.views.headers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vendor.library.res.attrs.StyleableAttrs;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.dorsavik.models.postlisting.PostListingHeaderState;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PostListingHeader extends LinearLayout implements View.OnClickListener {

    private RenterButton nextButton;
    /**
     * Kept as a plain View because only click handling is needed.
     */
    private View prevButton;
    private ImageView icon;
    private RenterTextView title;
    private PostListingHeaderClickListener postListingHeaderClickListener;

    public PostListingHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.header_post_listing_view, this);

        icon = (ImageView) findViewById(R.id.iv_icon);
        title = (RenterTextView) findViewById(R.id.headerr_title);
        nextButton = (RenterButton) findViewById(R.id.header_next_button);
        prevButton = findViewById(R.id.header_back_button);
        initAttr(context, attrs);
        initView();
    }

    public PostListingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.header_post_listing_view, this);

        icon = (ImageView) findViewById(R.id.iv_icon);
        title = (RenterTextView) findViewById(R.id.headerr_title);
        nextButton = (RenterButton) findViewById(R.id.header_next_button);
        prevButton = findViewById(R.id.header_back_button);

        initAttr(context, attrs);
        initView();
    }

    public PostListingHeader(Context context) {
        super(context);
        inflate(getContext(), R.layout.header_post_listing_view, this);

        icon = (ImageView) findViewById(R.id.iv_icon);
        title = (RenterTextView) findViewById(R.id.headerr_title);
        nextButton = (RenterButton) findViewById(R.id.header_next_button);
        prevButton = findViewById(R.id.header_back_button);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Reads the PostListingHeader styleable set with no default style attribute and no default
        // style resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.PostListingHeader, 0, 0);

        try {
            // Index 0 is the first attribute of that styleable and defaults to 0, the first enum
            // constant. It must be a valid ordinal of PostListingHeaderState, or indexing values()
            // throws.
            int type = typedArray.getInt(0, 0);
            // This is skipped in the layout editor, so previews show the layout's default title
            // and icon.
            if (!isInEditMode()) {
                initHeader(PostListingHeaderState.values()[type]);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if initHeader throws.
            typedArray.recycle();
        }
    }

    private void initView() {
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
    }

    private void initHeader(PostListingHeaderState position) {
        title.setText(position.getTitleResId());
        icon.setImageResource(position.getIconResId());

        // Only the Preview state relabels the next button as post; every other state shows next.
        if (position == PostListingHeaderState.Preview) {
            nextButton.setText(R.string.button_post);
        } else {
            nextButton.setText(R.string.button_next);
        }
    }

    public void enableNextButton(boolean enabled) {
        nextButton.setEnabled(enabled);
        nextButton.setClickable(enabled);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped. Ids other than back and next are ignored.
        if (getPostListingHeaderClickListener() != null) {
            switch (v.getId()) {
                case R.id.header_back_button:
                    getPostListingHeaderClickListener().onBackPressed();
                    break;
                case R.id.header_next_button:
                    getPostListingHeaderClickListener().onNextPressed();
                    break;
            }
        }
    }

    public PostListingHeaderClickListener getPostListingHeaderClickListener() {
        return postListingHeaderClickListener;
    }

    public void setPostListingHeaderClickListener(PostListingHeaderClickListener postListingHeaderClickListener) {
        this.postListingHeaderClickListener = postListingHeaderClickListener;
    }

    public interface PostListingHeaderClickListener {
        public void onNextPressed();

        public void onBackPressed();
    }
}
