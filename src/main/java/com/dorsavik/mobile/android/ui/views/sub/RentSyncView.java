/*
 * Shows the source credit for a listing that comes from one of two feeds, called Point2 and
 * RentSync here. setAdDetails stores the details and switches between two panels. The Point2 panel
 * shows a logo loaded from WebBugURL, a disclaimer and a link button. The RentSync panel shows a
 * logo whose URL is pulled from an HTML img tag, plus its own disclaimer, and makes the whole view
 * clickable. onClick tells the two click sources apart by comparing view identity.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.widgets.RenterImageViewWithSpinner;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RentSyncView extends LinearLayout implements View.OnClickListener {
  private View point2View;
  private TextView disclaimer;
  private TextView secondDisclaimer;
  private RenterImageViewWithSpinner rentSynkLogo;
  private RenterImageViewWithSpinner point2Logo;
  private Button point2LinkButton;
  private View rentsynkView;

  private AdDetails details;


  public RentSyncView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(getContext(), R.layout.sub_view_rentsynk, this);
    point2View = findViewById(R.id.point2_lay);
    rentsynkView = findViewById(R.id.rentsynk_lay);
    point2LinkButton = (Button) findViewById(R.id.link_button);
    disclaimer = (TextView) findViewById(R.id.disclaimer);
    rentSynkLogo = (RenterImageViewWithSpinner) findViewById(R.id.rentsync_logo);
    point2Logo = (RenterImageViewWithSpinner) findViewById(R.id.point2_logo);
    secondDisclaimer = (TextView) findViewById(R.id.rent_synk_disclaimer);
    initView();
  }

  public RentSyncView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(getContext(), R.layout.sub_view_rentsynk, this);
    point2View = findViewById(R.id.point2_lay);
    rentsynkView = findViewById(R.id.rentsynk_lay);
    point2LinkButton = (Button) findViewById(R.id.link_button);
    disclaimer = (TextView) findViewById(R.id.disclaimer);
    rentSynkLogo = (RenterImageViewWithSpinner) findViewById(R.id.rentsync_logo);
    point2Logo = (RenterImageViewWithSpinner) findViewById(R.id.point2_logo);
    secondDisclaimer = (TextView) findViewById(R.id.rent_synk_disclaimer);
    initView();
  }

  public RentSyncView(Context context) {
    super(context);
    inflate(getContext(), R.layout.sub_view_rentsynk, this);
    point2View = findViewById(R.id.point2_lay);
    rentsynkView = findViewById(R.id.rentsynk_lay);
    point2LinkButton = (Button) findViewById(R.id.link_button);
    disclaimer = (TextView) findViewById(R.id.disclaimer);
    rentSynkLogo = (RenterImageViewWithSpinner) findViewById(R.id.rentsync_logo);
    point2Logo = (RenterImageViewWithSpinner) findViewById(R.id.point2_logo);
    secondDisclaimer = (TextView) findViewById(R.id.rent_synk_disclaimer);
    initView();
  }


  private void initView() {
    point2LinkButton.setOnClickListener(this);
    rentSynkLogo.setDefaultImageResId(android.R.color.transparent);
  }

  /**
   * Updates the UI with Point2 and RentSync listing data.
   * @param details the listing details
   */
  public void setAdDetails(AdDetails details) {
    // Kept so that onClick can read LinkBackURL later; a click on the link button before this call
    // would find details null.
    this.details = details;
    if (details.isPoint2Listing()) {
      point2View.setVisibility(View.VISIBLE);
      rentsynkView.setVisibility(View.GONE);
      // The link button is hidden when there is no link, and nothing in this class sets it back to
      // VISIBLE.
      if (TextUtils.isEmpty(details.LinkBackURL))
        point2LinkButton.setVisibility(View.GONE);
      // An empty disclaimer leaves whatever text the view already had.
      if (!TextUtils.isEmpty(details.Disclaimer))
        disclaimer.setText(details.Disclaimer);

      point2Logo.setImageUrl(details.WebBugURL);

      disclaimer.setVisibility(View.VISIBLE);
    }
    // This check is separate from the Point2 one, so a listing flagged as both ends with the
    // RentSync panel shown, because these visibility settings run last.
    if (details.isRentSyncListing()){
      String disclaimerText = details.Disclaimer;
      if (!TextUtils.isEmpty(disclaimerText))
        secondDisclaimer.setText(disclaimerText);
      // The RentSync text goes into secondDisclaimer, so the shared disclaimer view is hidden.
      disclaimer.setVisibility(View.GONE);
      rentsynkView.setVisibility(View.VISIBLE);
      point2View.setVisibility(View.GONE);
      rentSynkLogo.setImageUrl(prepareRentSyncUrl(details.Reciprocitylogo));
      // Only RentSync listings make the whole view clickable, which is what lets the v == this
      // branch in onClick be reached.
      this.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == this){
      IntentsHelper.openLink(getContext(), "http://www.rentsync.ca");
    }
    else if (v == point2LinkButton){
      // The button is only visible when LinkBackURL was non-empty at the time setAdDetails ran.
      IntentsHelper.openLink(getContext(), details.LinkBackURL);
    }
  }

  // extracts the image source from an HTML img tag
  private String prepareRentSyncUrl(String url){
    // The match stops at a quote, whitespace or '>'. Example: <img src="logo.png" /> gives
    // logo.png. With no src the result is an empty string.
    String pattern = "src=[\"']?([^\"'\\s>]+)";
    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(url);
    String reg = "";
    // Only the first match is used. Example: src='a.png' followed later by src="b.png" gives
    // a.png, and an unquoted src=logo.png also gives logo.png.
    if (m.find()){
      reg = m.group(1);
    }
    return reg;
  }
}
