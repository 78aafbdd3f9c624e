/*
 * Builds a collapsible section made of a header row (icon and title) and a content area that holds
 * one BaseSectionView. Tapping the header toggles setOpenned. Opening asks the content to build
 * its UI, shows the area, switches the arrow and header colours, and notifies the OpenedListener.
 * Closing hides the area and restores the collapsed look. addContent must run before the section
 * is first opened, because opening calls into the stored content. release and restore pass
 * straight through to that content once one has been added.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsavik.helpers.Logger;
import com.dorsavik.mobile.android.ui.sections.article.neighbourhoods.details.sections.BaseSectionView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NeighbourhoodDetailsSectionView extends RelativeLayout {

    private ImageView icon;
    private TextView title;
    private ViewGroup layout;
    private LinearLayout contentLayout;

    private BaseSectionView content;
    /**
     * Starts false in every constructor and changes only through setOpenned.
     */
    private boolean openned;

    private OpenedListener openedListener;

    public NeighbourhoodDetailsSectionView(Context context) {
        super(context);
        openned = false;
        inflate(getContext(), R.layout.neighbourhood_details_section_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);
        this.layout = (ViewGroup) findViewById(R.id.layout);
        this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        // The header flips the current state, so two taps bring it back to where it started. The
        // log line runs after setOpenned, so it reports the new value.
        this.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenned(!openned);
                Logger.debug(getClass(), "setOpenned=" + openned);
            }
        });

        initAttr();
    }

    /**
     * Same set-up as the one-argument constructor. This is the form LayoutInflater uses when the
     * view is declared in XML.
     */
    public NeighbourhoodDetailsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        openned = false;
        inflate(getContext(), R.layout.neighbourhood_details_section_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);
        this.layout = (ViewGroup) findViewById(R.id.layout);
        this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        this.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenned(!openned);
                Logger.debug(getClass(), "setOpenned=" + openned);
            }
        });

        initAttr();
    }

    public NeighbourhoodDetailsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        openned = false;
        inflate(getContext(), R.layout.neighbourhood_details_section_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);
        this.layout = (ViewGroup) findViewById(R.id.layout);
        this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        this.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpenned(!openned);
                Logger.debug(getClass(), "setOpenned=" + openned);
            }
        });

        initAttr();
    }


    public void setTitle(String text) {
        this.title.setText(text);

    }

    private void initAttr() {
    }

    /**
     * The content fills the width and wraps its height in the vertical content layout. Only the
     * last view added is kept in the field, so createUI, release and restore act on that one, even
     * though earlier views stay in the layout.
     */
    public void addContent(final BaseSectionView content) {
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentLayout.addView(content);
        this.content = content;
    }


    /**
     * createUI runs on every open, not just the first, so the content must cope with repeated
     * calls. The listener fires only when opening; closing changes the look but notifies no one.
     */
    public void setOpenned(boolean openned) {
        this.openned = openned;

        if (openned) {
            content.createUI();
            this.contentLayout.setVisibility(VISIBLE);
            this.icon.setImageResource(R.drawable.article_topic_arrow_up);
            this.layout.setBackgroundColor(getContext().getResources().getColor(R.color.floor_plans_section_highlighted));
            this.title.setTextColor(getContext().getResources().getColor(R.color.white));
            if (openedListener != null) {
                openedListener.onOpened();
            }
        } else {
            this.contentLayout.setVisibility(GONE);
            this.icon.setImageResource(R.drawable.filter_accessory_down);
            this.layout.setBackgroundColor(getContext().getResources().getColor(R.color.light_light_grey));
            this.title.setTextColor(getContext().getResources().getColor(R.color.dark_grey_text));
        }
    }

    /**
     * The null check lets release be called on a section that never received content.
     */
    public void release() {
        if (this.content != null) {
            this.content.release();
        }
    }

    public void restore() {
        if (this.content != null) {
            this.content.restore();
        }
    }

    public void setOpenedListener(OpenedListener openedListener) {
        this.openedListener = openedListener;
    }

    /**
     * Single callback, fired from setOpenned(true) after the opened look has been applied.
     */
    public static interface OpenedListener {
        void onOpened();
    }
}
