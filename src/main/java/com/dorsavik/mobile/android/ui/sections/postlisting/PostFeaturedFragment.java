/*
 * Collects a listing's featured details (home type, rooms, price and period, size, description,
 * furnishing, pets, availability date, contact data and an optional account password) as one step
 * of the post-listing flow. Views are bound in onCreateView, wired in onViewCreated and filled by
 * initView from the listing's PostListingFeatured model and the current user. Before the step is
 * left by next, cancel or back, updateFeaturedModel copies the widget values back into that model.
 * Pickers opened in onClick answer through onActivityResult under request codes 1 to 3. Next
 * validates the model and, when account creation is checked, registers first and moves on only on
 * success.
 */
package com.dorsavik.mobile.android.ui.sections.postlisting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.models.User;
import com.dorsavik.api.requests.user.UserExistsRequest;
import com.dorsavik.api.requests.user.UserNotExistsError;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.core.services.RegistrationService;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.enums.ExtraAmenity;
import com.dorsavik.enums.Periodicity;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.ErrorMessageProvider;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.dialogs.WheelDatePickerDialog;
import com.dorsavik.mobile.android.ui.listeners.OnSelectedListener;
import com.dorsavik.mobile.android.ui.views.postlisting.PostBathRoomsView;
import com.dorsavik.mobile.android.ui.views.postlisting.PostBedRoomsView;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.dorsavik.mobile.android.ui.widgets.RenterEditText;
import com.dorsavik.mobile.android.ui.widgets.RenterSwitch;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.dorsavik.mobile.android.ui.widgets.RenterTextWatcher;
import com.dorsavik.models.postlisting.PostListing;
import com.dorsavik.models.postlisting.PostListingFeatured;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PostFeaturedFragment extends PostListingBaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, RegistrationService.RegistrationCallback, WheelDatePickerDialog.OnDateChangedDialogListener {
    /**
     * Filled with Periodicity.values() in initPeriodsSpinner, and spinner positions index straight
     * into it.
     */
    private Periodicity[] periods;
    /**
     * Replaced in onCreateView by the listing's own featured model. The listeners and watchers
     * below always use whatever this field refers to when they fire.
     */
    private PostListingFeatured featured = new PostListingFeatured();
    private PostBedRoomsView bedRoomsView;
    private PostBathRoomsView bathRoomsView;
    private RenterTextView homeType;
    private RenterEditText price;
    private Spinner periodsSpinner;
    private RenterTextView priceIncludes;
    private RenterEditText sqrFt;
    private RenterEditText description;
    private RenterSwitch furnished;
    private RenterTextView petsAllowed;
    private RenterEditText firstName;
    private RenterEditText lastName;
    private RenterEditText email;
    private RenterEditText phone;
    private RenterSwitch displayPhone;
    private RenterSwitch createAccount;
    private RenterButton cancelButton;
    private ImageView dateSelection;
    private RenterTextView dateView;
    private RenterEditText password;
    private Dialog progressDialog;
    /**
     * Bed and bath choices are written to the model as soon as they are made. updateFeaturedModel
     * only clears them, and only for commercial homes.
     */
    private OnSelectedListener<Bedroom> bedRoomViewListener = new OnSelectedListener<Bedroom>() {
        @Override
        public void onSelected(final Bedroom value) {
            featured.setBedroom(value);
        }
    };
    private OnSelectedListener<Bath> bathRoomViewListener = new OnSelectedListener<Bath>() {
        @Override
        public void onSelected(final Bath value) {
            featured.setBath(value);
        }
    };
    /**
     * Empty phone text forces the display-phone switch off and disables it, while any text turns
     * it on and enables it, so each edit overrides an earlier off choice. initView restores the
     * saved switch state after setting the phone text for this reason.
     */
    private RenterTextWatcher phoneWatcher = new RenterTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            if (TextUtils.isEmpty(s)) {
                displayPhone.setChecked(false);
                displayPhone.setEnabled(false);
            } else {

                displayPhone.setChecked(true);
                displayPhone.setEnabled(true);
            }
        }
    };
    /**
     * Attached only for users who are not signed in. A well-formed email triggers a user lookup on
     * every edit, and the create-account switch appears only when the error reports that the user
     * does not exist. Any other error, or an invalid address, hides and unchecks it. Unchecking a
     * checked switch also hides the password through onCheckedChanged.
     */
    private RenterTextWatcher emailWatcher = new RenterTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (FieldHelper.isValidEmail(editable.toString())) {
                new UserExistsRequest(editable.toString(), new Callback<User>() {
                    @Override
                    public void onError(com.dorsavik.api.models.Error error) {
                        super.onError(error);
                        if (((UserNotExistsError) error).isNotExist()) {
                            createAccount.setVisibility(View.VISIBLE);
                        } else {
                            createAccount.setVisibility(View.GONE);
                            createAccount.setChecked(false);
                        }
                    }
                }).execute();
            } else {
                createAccount.setVisibility(View.GONE);
                createAccount.setChecked(false);
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendScreenName("Post Listing Features");
        // Built once per fragment instance and reused for every sign-up attempt: tryToSignUp shows
        // it and onComplete closes it.
        progressDialog = DialogHelper.getProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_post_listing_featured, container, false);
        // Read from the shared listing, so values entered on an earlier visit to this step are
        // shown again.
        featured = getPostListing().getPostListingFeatured();
        homeType = (RenterTextView) view.findViewById(R.id.tv_home_type);

        bedRoomsView = (PostBedRoomsView) view.findViewById(R.id.bed_rooms);
        bathRoomsView = (PostBathRoomsView) view.findViewById(R.id.bath_rooms);

        bedRoomsView.getLabelView().setLabel(R.string.bedroom);
        bathRoomsView.getLabelView().setLabel(R.string.bathroom);
        bedRoomsView.getLabelView().setAsteriskTextColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId());
        bathRoomsView.getLabelView().setAsteriskTextColor(RenterApplication.getCurrentTarget().getConfiguration().getColorResId());

        price = (RenterEditText) view.findViewById(R.id.et_price);
        periodsSpinner = (Spinner) view.findViewById(R.id.spinner_price_per);
        priceIncludes = (RenterTextView) view.findViewById(R.id.tv_price_includes);
        sqrFt = (RenterEditText) view.findViewById(R.id.et_sq_ft);
        description = (RenterEditText) view.findViewById(R.id.et_description);
        furnished = (RenterSwitch) view.findViewById(R.id.switch_furnished);
        petsAllowed = (RenterTextView) view.findViewById(R.id.tv_pets_allowed);

        firstName = (RenterEditText) view.findViewById(R.id.et_first_name);
        lastName = (RenterEditText) view.findViewById(R.id.et_last_name);
        email = (RenterEditText) view.findViewById(R.id.et_email);
        phone = (RenterEditText) view.findViewById(R.id.et_phone_number);
        displayPhone = (RenterSwitch) view.findViewById(R.id.switch_display_phone);
        createAccount = (RenterSwitch) view.findViewById(R.id.switch_create_account);
        cancelButton = (RenterButton) view.findViewById(R.id.button_cancel);
        dateSelection = (ImageView) view.findViewById(R.id.iv_date_selection);
        dateView = (RenterTextView) view.findViewById(R.id.lv_date);
        password = (RenterEditText) view.findViewById(R.id.et_password);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeType.setOnClickListener(this);
        bedRoomsView.setOnSelectedListener(bedRoomViewListener);
        // Bedroom is marked required here, but updateBedsView, run from initView, later resets
        // both room labels' required flag from the home type.
        bedRoomsView.getLabelView().setRequired(true);
        bathRoomsView.setOnSelectedListener(bathRoomViewListener);
        priceIncludes.setOnClickListener(this);
        petsAllowed.setOnClickListener(this);
        dateSelection.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        phone.addTextChangedListener(phoneWatcher);

        // Signed-in users keep the email that initUser fills in and cannot edit it, so the
        // existence lookup and the create-account option apply only to guests.
        email.setEnabled(!isAuthorized);
        if (!isAuthorized) {
            email.addTextChangedListener(emailWatcher);
        }
        // Stays hidden until emailWatcher learns that the address has no account.
        createAccount.setVisibility(View.GONE);
        createAccount.setOnCheckedChangeListener(this);

        // Runs after all listeners are attached, so the text set during initialisation already
        // fires the phone and email watchers.
        initView();
    }

    /**
     * Copies every form field into the model so it matches the widgets before validation, saving
     * or back navigation. An empty price is stored as -1, which navigateToNextScreen treats as
     * missing, while an empty size becomes 0. For example, a blank price and "850" square feet
     * give price -1 and sqrFt 850.
     */
    private void updateFeaturedModel() {
        featured.setFirstName(firstName.getText().toString());
        featured.setLastName(lastName.getText().toString());
        featured.setDescription(description.getText().toString());
        // The period is recovered from the spinner prompt text, which onItemSelected sets to the
        // chosen display name, and is then mapped back to its Periodicity so the internal name is
        // stored.
        Periodicity pricePer = Periodicity.getByDisplayName(getPostListingActivity(), periodsSpinner.getPrompt().toString());
        featured.setPricePer(pricePer.getName());

        String priceString = price.getText().toString();
        if (TextUtils.isEmpty(priceString)) {
            featured.setPrice(-1);
        } else {
            featured.setPrice(Double.valueOf(priceString));
        }
        String sqrFtString = sqrFt.getText().toString();
        if (TextUtils.isEmpty(sqrFtString)) {
            featured.setSqrFt(0);
        } else {
            featured.setSqrFt(Integer.parseInt(sqrFtString));
        }
        featured.setFurnished(furnished.isChecked());
        removeFurnishedAmenity();

        featured.setDisplayPhone(displayPhone.isChecked());
        featured.setPhone(phone.getText().toString());
        featured.setEmail(email.getText().toString());

        // Commercial homes carry no room counts, so any earlier bed or bath choice is dropped.
        if (isCommercial(featured.getHomeType())) {
            featured.setBath(null);
            featured.setBedroom(null);
        }
        featured.setPassword(password.getText().toString());
    }

    /**
     * Keeps the furnished amenity in the listing's amenities in step with the switch. It is
     * removed first and re-added only while the switch is on, so repeated saves with the switch on
     * leave it listed once.
     */
    private void removeFurnishedAmenity() {
        getPostListing().getAmenities().remove(amenitiesProvider.getFurnishedAmenity());
        if (furnished.isChecked()) {
            getPostListing().getAmenities().add(amenitiesProvider.getFurnishedAmenity());
        }
    }

    private void initView() {
        // User profile data is applied first, so any non-empty name or phone already saved in the
        // model overrides it below.
        initUser(getUser());

        if (!TextUtils.isEmpty(featured.getFirstName())) {
            firstName.setText(featured.getFirstName());
        }

        if (!TextUtils.isEmpty(featured.getLastName())) {
            lastName.setText(featured.getLastName());
        }
        if (!TextUtils.isEmpty(featured.getPhone())) {
            phone.setText(featured.getPhone());
        }
        description.setText(featured.getDescription());
        initPeriodsSpinner();
        // Only positive prices are shown, and as whole numbers: a stored 1250.75 displays as
        // "1250", while -1 (no price) or 0 leaves the field empty.
        if (featured.getPrice() > 0) {
            price.setText("" + (int) featured.getPrice());
        }
        if (featured.getSqrFt() > 0) {
            sqrFt.setText(String.valueOf(featured.getSqrFt()));
        }
        // Restores the saved choice after the phone text set above has already toggled this switch
        // through phoneWatcher.
        furnished.setChecked(featured.isFurnished());
        displayPhone.setChecked(featured.isDisplayPhone());

        Date availableOn = featured.getAvailableOn();
        if (availableOn != null) {
            dateView.setText(FormatHelper.DATE_FORMAT.format(availableOn));
        }
        petsAllowed.setText(PetsAllowed.NOT_SPECIFIED.getItemText());
        if (featured.getHomeType() != null) {
            homeType.setText(featured.getHomeType().getTitleResId());
            // Furnished becomes editable only once a home type is known, either here or after one
            // is picked in onActivityResult.
            furnished.setEnabled(true);
        }
        if (featured.getPetsAllowed() != null) {
            petsAllowed.setText(featured.getPetsAllowed().getTitleResId());
        }
        if (featured.getPriceIncludes().size() > 0) {
            buildAmenitiesLabelText(featured.getPriceIncludes());
        }

        // Applies the commercial rule to both room pickers and reselects any stored counts.
        updateBathsView(featured.getHomeType());
        updateBedsView(featured.getHomeType());

        password.setText(featured.getPassword());
    }

    private User getUser() {
        return authorizationService.getCurrentUser();
    }

    private void initUser(User user) {
        if (user != null) {
            firstName.setText(user.getFirstname());
            lastName.setText(user.getLastname());
            email.setText(user.getEmail());
            phone.setText(user.getPhone());
        }
    }

    /**
     * The listener is set before setSelection so that the resulting selection reaches
     * onItemSelected, which writes the prompt that updateFeaturedModel later reads.
     */
    private void initPeriodsSpinner() {
        periods = Periodicity.values();

        // The stored name is normalised through Periodicity.getByName before AdHelper turns it
        // into a spinner position.
        int pricePerIndex = AdHelper.getPricePerIndex(Periodicity.getByName(featured.getPricePer()).getName());

        // onItemSelected indexes periods by position, so these display names must come in the same
        // order as Periodicity.values().
        ArrayAdapter<String> periodsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_periods, Periodicity.getDisplayNames(getPostListingActivity()));
        periodsSpinner.setAdapter(periodsAdapter);
        periodsSpinner.setOnItemSelectedListener(this);

        periodsSpinner.setSelection(pricePerIndex);
    }

    @Override
    public void onClick(final View v) {
        // Collects indices of the current choices to hand to whichever picker is opened.
        ArrayList<Integer> selected = new ArrayList<>();

        // The leading numbers passed to the pickers match the request codes handled in
        // onActivityResult: 1 for home type, 3 for price includes and 2 for pets.
        switch (v.getId()) {
            case R.id.button_cancel:
                saveAndExit();
                break;
            case R.id.tv_home_type:
                AnalyticsTracker.sendScreenName("Post Listing Home Type");
                List<HomeType> items = Target.getPostListingHomeTypes();

                if (featured.getHomeType() != null) {
                    // This is the current type's position in the full target list, which still
                    // includes any Other entry.
                    selected.add(items.indexOf(featured.getHomeType()));
                }
                openHomeTypeActivity(1, 1, selected, items);
                break;
            case R.id.tv_price_includes:
                AnalyticsTracker.sendScreenName("Post Listing Price Includes");
                ExtraAmenity[] amenities = ExtraAmenity.values();
                for (ExtraAmenity amenity : amenities) {
                    if (featured.getPriceIncludes().contains(amenity)) {
                        // Amenities are passed to the picker by enum ordinal, so reordering
                        // ExtraAmenity changes what these indices mean.
                        selected.add(amenity.ordinal());
                    }
                }
                openExtraAmenitiesActivity(3, selected);
                break;
            case R.id.iv_date_selection:
                AnalyticsTracker.sendScreenName("Post Listing Availability");
                openDatePickerDialog("start", this, R.string.title_choose_date, true);
                break;
            case R.id.tv_pets_allowed:
                AnalyticsTracker.sendScreenName("Post Listing Pets");
                selected = new ArrayList<>();
                if (featured.getPetsAllowed() != null) {
                    selected.add(featured.getPetsAllowed().ordinal());
                }
                openPetsAllowedActivity(2, selected);
                break;
        }
    }

    /**
     * Validation runs on a freshly updated model and stops at the first failing rule, so only one
     * error shows at a time. Room counts are required only for non-commercial homes, and
     * FieldHelper checks the phone for too few and too many digits. A password of at least 6
     * characters is needed only when account creation is checked. Passing every check either signs
     * up first or goes straight to the amenities step.
     */
    @Override
    protected void navigateToNextScreen() {
        super.navigateToNextScreen();
        updateFeaturedModel();
        if (featured.getHomeType() == null) {
            showErrorDialog(R.string.error_post_listing_home_type_is_required);
        } else if (TextUtils.isEmpty(featured.getFirstName())) {
            showErrorDialog(R.string.error_post_listing_first_name_is_required);
        } else if (TextUtils.isEmpty(featured.getLastName())) {
            showErrorDialog(R.string.error_post_listing_last_name_is_required);
        } else if (TextUtils.isEmpty(featured.getDescription())) {
            showErrorDialog(R.string.error_post_listing_property_description_is_required);
        } else if (featured.getPrice() < 0) {
            showErrorDialog(R.string.error_post_listing_price_is_required);
        } else if (featured.getBedroom() == null && !isCommercial(featured.getHomeType())) {
            showErrorDialog(R.string.error_post_listing_bedrooms_count_is_required);
        } else if (featured.getBath() == null && !isCommercial(featured.getHomeType())) {
            showErrorDialog(R.string.error_post_listing_bathrooms_count_is_required);
        } else if (FieldHelper.phoneNumberLessThen10Digits(featured.getPhone())) {

            showErrorDialog(R.string.error_post_listing_invalid_phone_number);
        } else if (FieldHelper.phoneNumberExceed10Digits(featured.getPhone())) {
            showErrorDialog(R.string.error_contact_number_exceed_10_digits);
        } else if (!FieldHelper.isValidEmail(featured.getEmail())) {
            showErrorDialog(R.string.error_invalid_email_address);
        } else if (createAccount.isChecked() && TextUtils.isEmpty(featured.getPassword())) {
            showErrorDialog(R.string.password_empty_alert);
        } else if (featured.getPassword().length() < 6 && createAccount.isChecked()) {
            showErrorDialog(String.format(getString(R.string.password_too_short_alert), 6));
        } else if (createAccount.isChecked()) {
            tryToSignUp();
        } else {
            showNextFragment();
        }
    }

    /**
     * Writes the model back to the listing before swapping in the amenities step; both the direct
     * path and a successful sign-up arrive here.
     */
    private void showNextFragment() {
        getPostListing().setPostListingFeatured(featured);
        replaceIn(new PostAmenitiesFragment());
    }

    @Override
    protected void saveAndExit() {
        updateFeaturedModel();
        getPostListing().setPostListingFeatured(featured);
        super.saveAndExit();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three pickers return their choice under the same HOME_TYPE_SELECTED_ITEMS key, and
        // the request code tells them apart.
        if (resultCode == Activity.RESULT_OK) {
            int selectedItemIndex;
            switch (requestCode) {
                case 1:
                    if (data != null && data.getExtras() != null) {
                        Bundle extras = data.getExtras();
                        selectedItemIndex = extras.getInt("HOME_TYPE_SELECTED_ITEMS", 0);
                        List postListingHomeTypes = Target.getPostListingHomeTypes();
                        // Other is removed and the returned index is shifted by one. With a
                        // remaining list of A, B and C, a returned 0 selects B.
                        postListingHomeTypes.remove(HomeType.Other);
                        HomeType homeType = (HomeType) postListingHomeTypes.get(selectedItemIndex + 1);
                        featured.setHomeType(homeType);
                        updateBedsView(homeType);
                        updateBathsView(homeType);
                        furnished.setEnabled(true);
                        this.homeType.setText(homeType.getTitleResId());
                    }
                    break;
                case 2:
                    selectedItemIndex = data.getIntExtra("HOME_TYPE_SELECTED_ITEMS", 0);
                    // Pets come back as an ordinal into PetsAllowed.values().
                    PetsAllowed petsAllowed = PetsAllowed.values()[selectedItemIndex];
                    featured.setPetsAllowed(petsAllowed);
                    this.petsAllowed.setText(petsAllowed.getTitleResId());
                    break;
                case 3:
                    // Price includes come back as a JSON array. Gson needs the TypeToken to
                    // rebuild a typed List<ExtraAmenity>, and the result replaces the previous
                    // selection entirely.
                    String selectedElements = data.getStringExtra("HOME_TYPE_SELECTED_ITEMS");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ExtraAmenity>>() {
                    }.getType();
                    List<ExtraAmenity> priceIncludesList = gson.fromJson(selectedElements, listType);
                    featured.setPriceIncludes(priceIncludesList);
                    buildAmenitiesLabelText(priceIncludesList);
            }
        }
    }

    /**
     * Commercial homes get an optional, disabled bath picker. Otherwise the label is required and
     * any stored bath is reselected by its ordinal.
     */
    private void updateBathsView(final HomeType homeType) {
        boolean commercial = isCommercial(homeType);
        bathRoomsView.getLabelView().setRequired(!commercial);
        bathRoomsView.setDisabled(commercial);
        if (featured.getBath() != null && !commercial) {
            bathRoomsView.setSelected(featured.getBath().ordinal(), true);
        }
    }

    /**
     * A null type counts as non-commercial, so the room pickers stay required before a type is
     * chosen.
     */
    private boolean isCommercial(final HomeType homeType) {
        return homeType != null && (homeType == HomeType.Commercial);
    }

    private void updateBedsView(final HomeType homeType) {
        boolean commercial = isCommercial(homeType);
        bedRoomsView.getLabelView().setRequired(!commercial);
        bedRoomsView.setDisabled(commercial);
        if (featured.getBedroom() != null && !commercial) {
            bedRoomsView.setSelected(featured.getBedroom().ordinal(), true);
        }
    }


    /**
     * Joins the titles with ", " and cuts at the last comma: titles A and B give "A, B, " and then
     * "A, B". An empty list clears the label.
     */
    private void buildAmenitiesLabelText(List<ExtraAmenity> priceIncludesList) {
        if (!priceIncludesList.isEmpty()) {
            StringBuilder priceIncludesString = new StringBuilder();
            for (ExtraAmenity extraAmenity : priceIncludesList) {
                priceIncludesString.append(getString(extraAmenity.getTitleResId())).append(", ");
            }
            String priceResult = priceIncludesString.toString();

            priceIncludes.setText(priceResult.substring(0, priceResult.lastIndexOf(",")));
        } else {
            priceIncludes.setText("");
        }
    }

    /**
     * Keeps the model's period and the spinner prompt in step with the chosen row. The prompt
     * serves as the stored display name that updateFeaturedModel reads back.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.featured.setPricePer(periods[position].getName());
        this.periodsSpinner.setPrompt(periods[position].getDisplayName(getPostListingActivity()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onDateChanged(final Calendar newDate, final String alias) {
        this.featured.setAvailableOn(newDate.getTime());
        dateView.setText(FormatHelper.DATE_FORMAT.format(newDate.getTime()));
    }

    /**
     * Back navigation keeps what was typed by refreshing the model before the base class decides.
     */
    @Override
    public boolean allowBackPressed() {
        updateFeaturedModel();
        return super.allowBackPressed();
    }

    /**
     * Email and password are read back through the listing's featured model, which
     * navigateToNextScreen has just refreshed. The dialog shown here is closed in onComplete.
     */
    private void tryToSignUp() {
        progressDialog.show();
        PostListing postListing = getPostListing();
        String email = postListing.getPostListingFeatured().getEmail();
        String password = postListing.getPostListingFeatured().getPassword();
        RegistrationService.get().register(email, false, password, AuthproviderType.W2W, null, this);
    }

    /**
     * Only the create-account switch matters here, and toggling it re-evaluates whether the
     * password field is shown.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (buttonView == createAccount) {
            showPasswordField();
        }
    }

    @Override
    public void onStarted() {
        // nothing now
    }

    @Override
    public void onStartedExternalService() {
        // nothing now
    }

    /**
     * The dialog is closed even if the fragment has been detached, but results are acted on only
     * while it is still added. Success moves on to amenities; otherwise a server message takes
     * precedence over the canceled and generic failure texts.
     */
    @Override
    public void onComplete(final RegistrationService.RegistrationResult registrationResult) {
        closeDialog(progressDialog);
        if (isAdded()) {
            if (registrationResult.isSuccess()) {
                showNextFragment();
            } else if (registrationResult.containMessage()) {
                showErrorDialog(ErrorMessageProvider.prepareErrorMessage(registrationResult.getMessage()));
            } else if (registrationResult.isCanceled()) {
                showErrorDialog(R.string.register_canceled_alert);
            } else {
                showErrorDialog(R.string.register_fail_alert);
            }
        }


    }


    /**
     * The password is visible only while the typed email is valid and account creation is checked.
     */
    private void showPasswordField() {
        boolean needVisible = (FieldHelper.isValidEmail(email.getText()) && createAccount.isChecked());
        password.setVisibility(needVisible ? View.VISIBLE : View.GONE);
    }
}
