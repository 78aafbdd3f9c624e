/*
 * Checkbox with linked text beside it, inflated from view_subscribe. When created from XML,
 * attribute index 0 supplies HTML text and indices 1 and 2 supply link and body colours, both
 * defaulting to dark_grey. The code-only constructor passes null, skips this step and keeps the
 * layout's own text. getCheckBox exposes the checkbox so callers can read or set its state
 * directly.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.views.attrs.styleable.StyleableAttrs;
import com.wall2wallmedia.rentersguide.app.android.R;

public class SubscribeView extends RelativeLayout {

  private CheckBox checkBox;
  private TextView text;

  public SubscribeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    inflate(getContext(), R.layout.view_subscribe, this);

    this.checkBox = (CheckBox) findViewById(R.id.subscribe_checkbox);
    this.text = (TextView) findViewById(R.id.subscribe_text);

    initView(attrs);

  }

  public SubscribeView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(getContext(), R.layout.view_subscribe, this);

    this.checkBox = (CheckBox) findViewById(R.id.subscribe_checkbox);
    this.text = (TextView) findViewById(R.id.subscribe_text);

    initView(attrs);

  }

  public SubscribeView(Context context) {
    super(context);

    inflate(getContext(), R.layout.view_subscribe, this);

    this.checkBox = (CheckBox) findViewById(R.id.subscribe_checkbox);
    this.text = (TextView) findViewById(R.id.subscribe_text);

    initView(null);

  }

  private void initView(AttributeSet attrs) {
    // Set on every path so that links in the HTML text respond to taps.
    this.text.setMovementMethod(LinkMovementMethod.getInstance());

    if (attrs != null) {
      int checkedColor;
      int uncheckedColor;
      TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.Styleables.SubscribeView, 0, 0);
      try {
        // checkedColor becomes the link colour and uncheckedColor the ordinary text colour.
        // Neither is applied to the checkbox.
        checkedColor = attributes.getColor(1, getResources().getColor(R.color.dark_grey));
        uncheckedColor = attributes.getColor(2, getResources().getColor(R.color.dark_grey));

        this.text.setLinkTextColor(checkedColor);
        this.text.setTextColor(uncheckedColor);
        // Html.fromHtml turns anchors in the attribute text into URL spans, which the movement
        // method set above makes clickable.
        this.text.setText(Html.fromHtml(attributes.getString(0)));
      } finally {
        attributes.recycle();
      }
    }
  }

  /**
   * Returns the inflated checkbox itself, so state changes go straight to the view on screen.
   */
  public CheckBox getCheckBox() {
    return checkBox;
  }
}
