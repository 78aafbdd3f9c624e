/*
 * Compound button showing an icon and a title taken from a Share value. At construction the
 * value's ordinal is read from attribute index 0, defaulting to 0 (the first constant). setShare
 * can change it later and replaces both the icon and the text.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.views.attrs.styleable.StyleableAttrs;
import com.dorsavik.enums.Share;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ShareButton extends RelativeLayout {

  private ImageView icon;
  private TextView title;

  public ShareButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    inflate(getContext(), R.layout.view_share_button, this);

    this.icon = (ImageView) findViewById(R.id.iv_icon);
    this.title = (TextView) findViewById(R.id.tv_title);

    initAttr(context, attrs);
  }

  public ShareButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(getContext(), R.layout.view_share_button, this);

    this.icon = (ImageView) findViewById(R.id.iv_icon);
    this.title = (TextView) findViewById(R.id.tv_title);


    initAttr(context, attrs);
  }

  private void initAttr(Context context, AttributeSet attrs) {
    final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.ShareView, 0, 0);

    try {
      // Must be a valid Share ordinal; otherwise values()[shareType] throws
      // ArrayIndexOutOfBoundsException.
      int shareType = attributes.getInt(0, 0);

      // Skipped in the layout editor preview, so the preview keeps the icon and title from the
      // layout itself.
      if (!isInEditMode()) {
        setShare(Share.values()[shareType]);
      }

    } finally {
      attributes.recycle();
    }
  }

  public void setShare(Share share) {
    this.icon.setImageResource(share.getIconResId());
    this.title.setText(share.getTitleResId());
  }
}
