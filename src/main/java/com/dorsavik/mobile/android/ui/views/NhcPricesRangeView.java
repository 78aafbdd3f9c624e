/*
 * Shows a price or a price range in a fixed set of text views inflated from nhc_prices_range_view.
 * Construction inflates the layout, applies the default colour through setFeatured(false), then
 * reads sizes and the from-label flag from XML attributes. updatePrices picks one of three
 * displays: a min–max range, a single price with either a from label or an empty prefix, or an
 * inquiry text in the prefix slot. Prices are formatted with AdHelper.getTruncatedPrice.
 * setFeatured switches every text view between white and the current target's configured colour.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.views.attrs.styleable.StyleableAttrs;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.main.RenterApplication;
import com.wall2wallmedia.rentersguide.app.android.R;

public class NhcPricesRangeView extends LinearLayout {

  private TextView minPriceView;
  private TextView maxPriceView;
  private TextView minCurrencyView;
  private TextView maxCurrencyView;
  private TextView priceSeparatorView;
  private TextView pricePrefixView;
  private LinearLayout minPriceLayout;
  private LinearLayout maxPriceLayout;
  private LinearLayout priceSeparatorLayout;
  private LinearLayout pricePrefixLayout;
  private TextView labelFrom;

  /**
   * Reapplied in updatePrices for the single-price case, because the no-price case changes the
   * prefix text size to labelSize.
   */
  private float prefixSize;
  private float labelSize;
  /**
   * Read from attribute index 4, and defaults to true in this class when the attribute is absent.
   */
  private boolean customFromLabel;
  private boolean featured;

  /**
   * Both constructors run the same steps. The views must be found before setFeatured, since it
   * sets their colours.
   */
  public NhcPricesRangeView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(getContext(), R.layout.nhc_prices_range_view, this);

    this.minPriceView = (TextView) findViewById(R.id.min_price);
    this.maxPriceView = (TextView) findViewById(R.id.max_price);
    this.minCurrencyView = (TextView) findViewById(R.id.min_currency);
    this.maxCurrencyView = (TextView) findViewById(R.id.max_currency);
    this.priceSeparatorView = (TextView) findViewById(R.id.price_separator);
    this.pricePrefixView = (TextView) findViewById(R.id.price_prefix);
    this.minPriceLayout = (LinearLayout) findViewById(R.id.min_price_layout);
    this.maxPriceLayout = (LinearLayout) findViewById(R.id.max_price_layout);
    this.priceSeparatorLayout = (LinearLayout) findViewById(R.id.price_separator_layout);
    this.pricePrefixLayout = (LinearLayout) findViewById(R.id.price_prefix_layout);
    this.labelFrom = (TextView) findViewById(R.id.tv_label_from);

    setFeatured(false);

    initAttr(context, attrs);
  }

  public NhcPricesRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(getContext(), R.layout.nhc_prices_range_view, this);

    this.minPriceView = (TextView) findViewById(R.id.min_price);
    this.maxPriceView = (TextView) findViewById(R.id.max_price);
    this.minCurrencyView = (TextView) findViewById(R.id.min_currency);
    this.maxCurrencyView = (TextView) findViewById(R.id.max_currency);
    this.priceSeparatorView = (TextView) findViewById(R.id.price_separator);
    this.pricePrefixView = (TextView) findViewById(R.id.price_prefix);
    this.minPriceLayout = (LinearLayout) findViewById(R.id.min_price_layout);
    this.maxPriceLayout = (LinearLayout) findViewById(R.id.max_price_layout);
    this.priceSeparatorLayout = (LinearLayout) findViewById(R.id.price_separator_layout);
    this.pricePrefixLayout = (LinearLayout) findViewById(R.id.price_prefix_layout);
    this.labelFrom = (TextView) findViewById(R.id.tv_label_from);

    setFeatured(false);

    initAttr(context, attrs);
  }

  public boolean isFeatured() {
    return featured;
  }

  /**
   * The non-featured colour comes from RenterApplication's current target configuration, so it
   * follows whatever target is active at each call.
   */
  public void setFeatured(boolean featured) {
    this.featured = featured;

    if (featured) {
      setTextColor(getContext().getResources().getColor(R.color.white));
    } else {
      setTextColor(getContext().getResources().getColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId()));
    }
  }

  /**
   * Applies one colour to the price, currency, separator, prefix and from-label views alike.
   */
  public void setTextColor(int color) {
    this.minPriceView.setTextColor(color);
    this.maxPriceView.setTextColor(color);
    this.minCurrencyView.setTextColor(color);
    this.maxCurrencyView.setTextColor(color);
    this.priceSeparatorView.setTextColor(color);
    this.pricePrefixView.setTextColor(color);
    this.labelFrom.setTextColor(color);
  }

  private void initAttr(Context context, AttributeSet attrs) {
    // Indices 0 to 4 are read below as price size, currency size, prefix size, label size and the
    // from-label flag. The TypedArray is recycled in finally even if a read throws.
    final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.NhcPricesRangeView, 0, 0);

    try {
      // getDimension already returns pixels, so each setTextSize below uses COMPLEX_UNIT_PX to
      // avoid scaling the value a second time. The 10f defaults are pixels as well.
      float priceSize = attributes.getDimension(0, 10f);
      float currencySize = attributes.getDimension(2, 10f);
      this.prefixSize = attributes.getDimension(1, 10f);
      // Rounded to whole pixels, 0 when the attribute is not set, and used only for the inquiry
      // text.
      this.labelSize = attributes.getDimensionPixelSize(3, 0);
      this.customFromLabel = attributes.getBoolean(4, true);

      //price sizes
      this.minPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
      this.maxPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
      this.priceSeparatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);

      //prefix size
      this.pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.prefixSize);

      //currency sizes
      this.minCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currencySize);
      this.maxCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currencySize);

    } finally {
      attributes.recycle();
    }
  }

  /**
   * Example: (1200, 1800) shows both prices with the separator. (1200, 1200) and (1200, 0) fall to
   * the second branch and show 1200. (0, 1800) falls to the last branch, because a non-positive
   * minimum makes the maximum irrelevant. Negative minimums go there too.
   */
  public void updatePrices(double minPrice, double maxPrice) {
    if (minPrice > 0 && maxPrice > 0 && minPrice != maxPrice) {
        this.priceSeparatorLayout.setVisibility(View.VISIBLE);
        this.maxPriceLayout.setVisibility(View.VISIBLE);
        this.minPriceLayout.setVisibility(View.VISIBLE);
        this.pricePrefixLayout.setVisibility(View.GONE);
        this.labelFrom.setVisibility(View.GONE);

        this.minPriceView.setText(AdHelper.getTruncatedPrice(minPrice));
        this.maxPriceView.setText(AdHelper.getTruncatedPrice(maxPrice));
    } else if (minPrice > 0) {
        this.minPriceLayout.setVisibility(View.GONE);
        this.priceSeparatorLayout.setVisibility(View.GONE);
        this.maxPriceLayout.setVisibility(View.VISIBLE);
        if (customFromLabel) {
            this.labelFrom.setVisibility(View.VISIBLE);
            this.pricePrefixLayout.setVisibility(View.GONE);
        } else {
            // The prefix is shown but emptied and set back to prefixSize, which undoes any earlier
            // inquiry text and labelSize.
            this.pricePrefixLayout.setVisibility(View.VISIBLE);
            this.pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.prefixSize);
            this.pricePrefixView.setText("");
        }
        this.maxPriceView.setText(AdHelper.getTruncatedPrice(minPrice));
    } else {
        // With no usable minimum, both price layouts and the separator are hidden. The prefix view
        // then shows the inquiry string at labelSize.
        this.maxPriceLayout.setVisibility(View.GONE);
        this.minPriceLayout.setVisibility(View.GONE);
        this.priceSeparatorLayout.setVisibility(View.GONE);
        this.pricePrefixLayout.setVisibility(View.VISIBLE);
        this.pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.labelSize);
        this.pricePrefixView.setText(R.string.label_price_inquire);
    }
}
}
