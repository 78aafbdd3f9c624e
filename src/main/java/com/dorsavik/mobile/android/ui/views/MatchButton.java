/*
 * Compound view that shows one Match as an icon, a name and a description, with an info button
 * that opens a dialog about it. setMatch stores the match and starts a MatchImageRequest; when the
 * bitmap arrives, onSuccess fills the icon and texts and, if the configuration allows, shows the
 * info button. setMatchItem fills the same views at once from a bitmap that is already loaded. The
 * icon is dropped on detach and requested again on reattach.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.res.attrs.values.StyleableAttrs;
import com.dorsavik.api.Api;
import com.dorsavik.api.requests.MatchImageRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.Match;
import com.dorsavik.enums.MatchItem;
import com.dorsavik.helpers.DialogHelper;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MatchButton extends RelativeLayout implements WorkerCallback<Bitmap>
{
    /**
     * Match currently shown; the info dialog and onSuccess read it.
     */
    private Match match;
    /**
     * Set on detach when the icon is cleared, so that reattaching knows to reload it.
     */
    private boolean iconCleared;

    private Context context;
    private ImageView match_icon;
    private TextView matchName;
    private TextView matchDescription;
    private ImageView infoButton;

    public MatchButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.view_match_button, this);
        match_icon = (ImageView) findViewById(R.id.match_icon);
        matchName = (TextView) findViewById(R.id.match_name);
        matchDescription = (TextView) findViewById(R.id.match_description);
        infoButton = (ImageView) findViewById(R.id.match_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMatchDialog(MatchButton.this.context, match);
            }
        });
        initAttr(context, attrs);
    }

    public MatchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(getContext(), R.layout.view_match_button, this);
        match_icon = (ImageView) findViewById(R.id.match_icon);
        matchName = (TextView) findViewById(R.id.match_name);
        matchDescription = (TextView) findViewById(R.id.match_description);
        infoButton = (ImageView) findViewById(R.id.match_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMatchDialog(MatchButton.this.context, match);
            }
        });

        initAttr(context, attrs);
    }

    public MatchButton(Context context)
    {
        super(context);
        inflate(getContext(), R.layout.view_match_button, this);
        match_icon = (ImageView) findViewById(R.id.match_icon);
        matchName = (TextView) findViewById(R.id.match_name);
        matchDescription = (TextView) findViewById(R.id.match_description);
        infoButton = (ImageView) findViewById(R.id.match_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMatchDialog(MatchButton.this.context, match);
            }
        });

        initAttr(context, null);
    }

    /**
     * Stores the context and, for views inflated from XML, reads attribute 0 of the MatchView
     * styleable as an index into Match.values(); a missing attribute gives 0, the first constant.
     * In the layout editor no match is set, so no image request starts.
     */
    private void initAttr(Context context, AttributeSet attrs)
    {
        this.context = context;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.MatchView, 0, 0);

            try {
                int matchId = array.getInt(0, 0);

                if (!this.isInEditMode()) {
                    this.setMatch(Match.values()[matchId]);
                }
            }
            finally {
                // In finally so the TypedArray is recycled even if setMatch throws.
                array.recycle();
            }
        }
    }

    /**
     * Only when the configuration enables match info is the info button shown and the description
     * hidden; otherwise both keep the visibility they already have.
     */
    private void setupInfo()
    {
        if(Api.getTarget().getConfiguration().getConfig().isMatchInfoAvailable())
        {
            infoButton.setVisibility(VISIBLE);
            matchDescription.setVisibility(GONE);
        }
    }

    public void setMatch(Match match)
    {
        this.match = match;

        // requested captures the match this request is for, and a success that arrives after
        // setMatch has switched to another match is dropped so an older image cannot replace a
        // newer one. Errors are passed on without this check.
        final String matchIcon = this.match.getIconResId();
        final Match requested = this.match;

        new MatchImageRequest(new WorkerCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                if (MatchButton.this.match == requested) {
                    MatchButton.this.onSuccess(data);
                }
            }

            @Override
            public void onError(Exception ex) {
                MatchButton.this.onError(ex);
            }

            @Override
            public void onError(com.dorsavik.api.models.Error error) {
                MatchButton.this.onError(error);
            }
        }, matchIcon).execute();
    }

    /**
     * Shows a match whose bitmap is already loaded, without starting a request.
     */
    public void setMatchItem(MatchItem matchItem) {
        match = matchItem.getMatch();
        match_icon.setImageBitmap(matchItem.getBitmap());
        matchDescription.setText(matchItem.getMatch().getTitleResId());
        matchName.setText(matchItem.getMatch().getMatchNameId());
        setupInfo();
    }

    /**
     * The texts are set here rather than in setMatch, so the name and description appear together
     * with the icon.
     */
    @Override
    public void onSuccess(Bitmap data)
    {
        this.match_icon.setImageBitmap(data);
        this.matchDescription.setText(this.match.getTitleResId());
        this.matchName.setText(this.match.getMatchNameId());
        setupInfo();
    }

    /**
     * Failures leave the icon and texts as they were.
     */
    @Override
    public void onError(Exception ex)
    {

    }

    @Override
    public void onError(com.dorsavik.api.models.Error error)
    {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only after a detach has cleared the icon, so the first attach does not start a
        // second request.
        if (iconCleared) {
            iconCleared = false;
            if (match != null) {
                setMatch(match);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the bitmap while the view is off screen.
        match_icon.setImageDrawable(null);
        iconCleared = true;
        super.onDetachedFromWindow();
    }
}
