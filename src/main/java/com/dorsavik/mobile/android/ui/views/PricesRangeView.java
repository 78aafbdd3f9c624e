/*
 * Renders a price or a price range from two doubles in the nhc_prices_range_view layout, using the
 * same attribute set and indices as the truncating variant. Prices go through AdHelper.getPrice.
 * Without the attribute, the from-label flag is false, so by default a single price sits behind an
 * empty prefix rather than the from label. The constructors inflate, set the non-featured colour
 * and then read attribute sizes. After that, updatePrices decides which layouts are visible on
 * each call.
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

public class PricesRangeView extends LinearLayout {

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

  private float prefixSize;
  private float labelSize;
  /**
   * Defaults to false here. A layout must set attribute index 4 to get the from label for single
   * prices.
   */
  private boolean customFromLabel;
  private boolean featured;

  /**
   * The views must be looked up before setFeatured runs, because it colours them. Attribute sizes
   * are applied afterwards and do not affect colour.
   */
  public PricesRangeView(Context context, AttributeSet attrs) {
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

  public PricesRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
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
   * A featured view is drawn in white. Otherwise it uses the colour resource of
   * RenterApplication's current target, read each time this is called.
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
   * Every text view, including the from label, gets the same colour. There is no separate colour
   * for currency or separator.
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
    // Reuses the NhcPricesRangeView styleable. Sizes come back as pixels and are applied with
    // COMPLEX_UNIT_PX, and the array is recycled in finally.
    final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.NhcPricesRangeView, 0, 0);

    try {
      float priceSize = attributes.getDimension(0, 10f);
      float currencySize = attributes.getDimension(2, 10f);
      this.prefixSize = attributes.getDimension(1, 10f);
      // Whole-pixel size with a default of 0. It is applied only when no positive minimum price is
      // given.
      this.labelSize = attributes.getDimensionPixelSize(3, 0);
      this.customFromLabel = attributes.getBoolean(4, false);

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
   * Example: (900, 1500) shows "900", the separator and "1500" through getPrice. (900, 900) or
   * (900, 0) shows only 900 in the max slot. Any minimum of 0 or less takes the last branch
   * whatever the maximum is.
   */
  public void updatePrices(double minPrice, double maxPrice) {
    if (minPrice > 0 && maxPrice > 0 && minPrice != maxPrice) {
        this.priceSeparatorLayout.setVisibility(View.VISIBLE);
        this.maxPriceLayout.setVisibility(View.VISIBLE);
        this.minPriceLayout.setVisibility(View.VISIBLE);
        this.pricePrefixLayout.setVisibility(View.GONE);
        this.labelFrom.setVisibility(View.GONE);

        this.minPriceView.setText(AdHelper.getPrice(minPrice));
        this.maxPriceView.setText(AdHelper.getPrice(maxPrice));
    } else if (minPrice > 0) {
        this.minPriceLayout.setVisibility(View.GONE);
        this.priceSeparatorLayout.setVisibility(View.GONE);
        this.maxPriceLayout.setVisibility(View.VISIBLE);
        // With the flag set, the from label replaces the prefix. Without it, the prefix is shown,
        // emptied and reset to prefixSize, clearing any earlier labelSize from the last branch.
        if (customFromLabel) {
            this.labelFrom.setVisibility(View.VISIBLE);
            this.pricePrefixLayout.setVisibility(View.GONE);
        } else {
            this.pricePrefixLayout.setVisibility(View.VISIBLE);
            this.pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.prefixSize);
            this.pricePrefixView.setText("");
        }
        this.maxPriceView.setText(AdHelper.getPrice(minPrice));
    } else {
        // Both price layouts and the separator are hidden, leaving only the prefix slot visible,
        // sized with labelSize.
        this.maxPriceLayout.setVisibility(View.GONE);
        this.minPriceLayout.setVisibility(View.GONE);
        this.priceSeparatorLayout.setVisibility(View.GONE);
        this.pricePrefixLayout.setVisibility(View.VISIBLE);
        this.pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.labelSize);
        this.pricePrefixView.setText(AdHelper.getPrice(minPrice));
    }
}
}
