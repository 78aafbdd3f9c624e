/*
 * Edits a listing's address through five text fields plus a province view that is chosen by
 * clicking rather than typed. Each constructor inflates the panel and finds the six views, then
 * initView() gives all six the same focus listener and the province a click listener. When any
 * field loses focus, getAddress() reads every field into a new PostListingAddress and hands it to
 * the AddressChangedListener. A province click asks the listener to choose one, and the caller
 * writes the choice back with setProvince. setAddress fills the fields and is also where the unit
 * field's character filter is installed.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsavik.mobile.android.ui.widgets.RenterEditText;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.dorsavik.models.postlisting.PostListingAddress;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PostListingAddressView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

  private RenterEditText streetNumber;
  private RenterEditText unit;
  private RenterEditText streetName;
  private RenterEditText city;
  private RenterTextView province;
  private RenterEditText postalCode;
  private AddressChangedListener addressChangedListener;

  public AddressChangedListener getAddressChangedListener() {
    return addressChangedListener;
  }

  public void setAddressChangedListener(AddressChangedListener addressChangedListener) {
    this.addressChangedListener = addressChangedListener;
  }

  public PostListingAddressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(getContext(), R.layout.view_post_listing_address_panel, this);
    streetNumber = (RenterEditText) findViewById(R.id.et_street_number);
    streetName = (RenterEditText) findViewById(R.id.et_street_name);
    unit = (RenterEditText) findViewById(R.id.et_unit);
    city = (RenterEditText) findViewById(R.id.et_city);
    province = (RenterTextView) findViewById(R.id.et_province);
    postalCode = (RenterEditText) findViewById(R.id.et_postal_code);
    initView();
  }

  public PostListingAddressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(getContext(), R.layout.view_post_listing_address_panel, this);
    streetNumber = (RenterEditText) findViewById(R.id.et_street_number);
    streetName = (RenterEditText) findViewById(R.id.et_street_name);
    unit = (RenterEditText) findViewById(R.id.et_unit);
    city = (RenterEditText) findViewById(R.id.et_city);
    province = (RenterTextView) findViewById(R.id.et_province);
    postalCode = (RenterEditText) findViewById(R.id.et_postal_code);
    initView();
  }

  public void setProvince(String province) {
    this.province.setText(province);
  }


  public PostListingAddressView(Context context) {
    super(context);
    inflate(getContext(), R.layout.view_post_listing_address_panel, this);
    streetNumber = (RenterEditText) findViewById(R.id.et_street_number);
    streetName = (RenterEditText) findViewById(R.id.et_street_name);
    unit = (RenterEditText) findViewById(R.id.et_unit);
    city = (RenterEditText) findViewById(R.id.et_city);
    province = (RenterTextView) findViewById(R.id.et_province);
    postalCode = (RenterEditText) findViewById(R.id.et_postal_code);
    initView();
  }

  /**
   * Sharing one focus listener means leaving any single field reports the whole address, not just
   * the field that changed.
   */
  private void initView() {
    streetName.setOnFocusChangeListener(this);
    streetNumber.setOnFocusChangeListener(this);
    city.setOnFocusChangeListener(this);
    province.setOnFocusChangeListener(this);
    postalCode.setOnFocusChangeListener(this);
    unit.setOnFocusChangeListener(this);
    province.setOnClickListener(this);
  }

  /**
   * Builds a new object on every call from the fields' current text, so the caller receives a
   * snapshot that later edits do not change.
   */
  public PostListingAddress getAddress() {
    PostListingAddress address = new PostListingAddress();
    address.setCity(city.getText().toString());
    address.setPostalCode(postalCode.getText().toString());
    address.setProvince(province.getText().toString());
    address.setStreetName(streetName.getText().toString());
    address.setStreetNumber(streetNumber.getText().toString());
    address.setUnit(unit.getText().toString());
    return address;

  }

  public void setAddress(PostListingAddress address){
    updateUI(address);
  }

  /**
   * Writing the fields here does not report a change, because only a loss of focus triggers the
   * listener.
   */
  private void updateUI(PostListingAddress address) {
    streetNumber.setText(address.getStreetNumber());
    streetName.setText(address.getStreetName());
    city.setText(address.getCity());
    province.setText(address.getProvince());
    postalCode.setText(address.getPostalCode());
    unit.setText(address.getUnit());

    // only letters and digits are allowed in the unit field
    InputFilter filter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, 
                                 Spanned dest, int dstart, int dend) { 
        for (int i = start; i < end; i++) { 
          if (!Character.isLetterOrDigit(source.charAt(i))) { 
            return ""; 
          } 
        } 

        return null; 
      } 

    }; 
    // setFilters replaces any filters the field already had, such as a length limit from the
    // layout, and each setAddress call installs a fresh filter.
    unit.setFilters(new InputFilter[]{filter});
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    // b is the view's new focus state; gaining focus reports nothing, only leaving a field does.
    if (!b){
      if (getAddressChangedListener() != null){
        getAddressChangedListener().onAddressChanged(getAddress());
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Only the province view has this click listener, so that is the only case handled.
    switch (v.getId()) {
      case R.id.et_province:
        if (getAddressChangedListener() != null)
        getAddressChangedListener().onProvinceSelected();
        break;
    }
  }

  public interface AddressChangedListener {
    void onAddressChanged(PostListingAddress address);
    void onProvinceSelected();
  }
}
