/*
 * Collects a user's name, email, phone and message about a listing, or about one floor plan of it,
 * and sends them as a contact or apply request. The arguments read in onCreate pick the mode, and
 * the mode sets the button, header and disclaimer text. onViewCreated then prefills the fields for
 * a signed-in user. A click builds a ContactModel, validates it, may add the listing to
 * favourites, and then runs a ContactRequest with this fragment as its callback. Success or either
 * error closes the progress dialog and shows a one-button dialog whose button leaves the screen.
 */
package com.dorsavik.mobile.android.ui.sections.contactapply;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.models.ContactModel;
import com.dorsavik.api.models.User;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Company;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.requests.ContactRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.ContactApplyType;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.views.sub.BrokerageView;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.dorsavik.mobile.android.ui.widgets.RenterEditText;
import com.dorsavik.mobile.android.ui.widgets.RenterSwitch;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class ContactApplyFragment extends BaseFragment implements View.OnClickListener, WorkerCallback<String> {

    private ContactApplyType applyType;
    private AdDetails details;
    /**
     * Null when the form is about the whole listing; when set, the contact id and the favourite
     * check use the floor plan instead.
     */
    private FloorPlan plan;

    // Views
    private RenterTextView disclaimer;
    private RenterTextView header;
    private RenterEditText firstName;
    private RenterEditText lastName;
    private RenterEditText email;
    private RenterEditText phoneNumber;
    private RenterEditText comments;
    private RenterSwitch saveToFavourites;
    private RenterSwitch sendMeCopy;
    private RenterButton applyButton;
    private BrokerageView brokerageView;
    // other
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        details = (AdDetails) getArguments().getSerializable("contact_ad_details");
        plan = (FloorPlan) getArguments().getSerializable("contact_floor_plan");
        int typeId = getArguments().getInt("contact_apply_type");
        // The type arrives as the enum's ordinal, so reordering the ContactApplyType constants
        // changes which mode a stored int selects, and an out-of-range int throws.
        applyType = ContactApplyType.values()[typeId];
        switch (applyType) {
            case CONTACT:
                AnalyticsTracker.sendScreenName("Listing Contact");
                break;
            case APPLY:
                AnalyticsTracker.sendScreenName("Listing Apply");
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_apply, group, false);
        // Find views
        header = (RenterTextView) view.findViewById(R.id.actionbar_title);
        brokerageView = (BrokerageView) view.findViewById(R.id.view_brokerage);
        firstName = (RenterEditText) view.findViewById(R.id.et_first_name);
        lastName = (RenterEditText) view.findViewById(R.id.et_last_name);
        email = (RenterEditText) view.findViewById(R.id.et_email);
        phoneNumber = (RenterEditText) view.findViewById(R.id.et_phone_number);
        comments = (RenterEditText) view.findViewById(R.id.et_comments);
        saveToFavourites = (RenterSwitch) view.findViewById(R.id.switch_save_to_favourites);
        sendMeCopy = (RenterSwitch) view.findViewById(R.id.switch_send_copy);
        applyButton = (RenterButton) view.findViewById(R.id.button_apply);
        applyButton.setOnClickListener(this);
        disclaimer = (RenterTextView) view.findViewById(R.id.tv_label_disclamer);

        disclaimer.setLinkTextColor(getResources().getColor(R.color.theme_secondary_color));
        // Makes the links in the HTML disclaimer clickable; without this they would render but not
        // respond to taps.
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        // Must run after the lookups above, because initView writes to applyButton, header and
        // disclaimer.
        initView(applyType);
        progressDialog = DialogHelper.getProgressDialog(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A signed-in user gets prefilled fields and an enabled favourites switch. If the ad or
        // plan is already a favourite, the switch is unchecked and disabled again so it cannot be
        // added twice. Signed-out users keep the disabled switch set by initView.
        if (authorizationService.isAuthorized()) {
            User user = authorizationService.getCurrentUser();
            firstName.setText(user.getFirstname());
            lastName.setText(user.getLastname());
            email.setText(user.getEmail());
            phoneNumber.setText(user.getPhone());
            saveToFavourites.setEnabled(true);
            if (isAdOrPlanFavourite()) {
                saveToFavourites.setChecked(false);
                saveToFavourites.setEnabled(false);
            }
        }
        initCommentsView();
        brokerageView.setAdDetais(details);
    }

    private void initCommentsView() {
        // Only the Condo target gets a default message built from the property and company names.
        // Other targets start with empty comments, which validation rejects until the user types
        // something.
        if (RenterApplication.getCurrentTarget() == Target.Condo) {
            String defaultComment = String.format(getString(R.string.contact_apply_default_comment),
                    details.getPropertyName(), details.getCompanyName());
            comments.setText(defaultComment);
        }
    }

    private void initView(ContactApplyType applyType) {
        // The terms string is a format pattern filled with the button label, so the disclaimer
        // names the same action as the button. In the default case it stays unformatted.
        String disclaimerText = getString(R.string.label_contact_apply_terms);
        switch (applyType) {
            case CONTACT:
                applyButton.setText(R.string.button_request_info);
                header.setText(R.string.header_contact_caps);
                disclaimerText = String.format(disclaimerText, getString(R.string.button_request_info));
                break;
            case APPLY:
                applyButton.setText(R.string.button_apply);
                header.setText(R.string.apply_for_this_rental);
                disclaimerText = String.format(disclaimerText, getString(R.string.button_apply));
                break;
            default:
                break;
        }
        disclaimer.setText(Html.fromHtml(disclaimerText));
        // The switch starts unchecked and disabled; onViewCreated re-enables it only for signed-in
        // users.
        saveToFavourites.setChecked(false);
        saveToFavourites.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_apply:
                // Sent on every click before validation, so attempts that fail validation are
                // counted too.
                AnalyticsTracker.sendEvent(applyType.getAnaliticsEvent());
                handleApplyButtonClick();
                break;
            default:
                break;
        }
    }

    private void handleApplyButtonClick() {
        ContactModel model = getContactModel();
        // Checks run in order and only the first failure is shown: first name, last name, email,
        // message, and then phone. Emptiness is tested on untrimmed text, so a field holding only
        // spaces passes.
        if (firstName.getText().toString().isEmpty()) {
            showErrorDialog(R.string.error_invalid_first_name);
        } else if (lastName.getText().toString().isEmpty()) {
            showErrorDialog(R.string.error_invalid_last_name);
        } else if (!FieldHelper.isValidEmail(model.getEmail())) {
            showErrorDialog(R.string.error_invalid_email_address);
        } else if (model.getMessage().isEmpty()) {
            showErrorDialog(R.string.error_invalid_message);
        } else if (!TextUtils.isEmpty(model.getPhone())){
            if (FieldHelper.phoneNumberLessThen10Digits(model.getPhone())) {
                showErrorDialog(R.string.error_post_listing_invalid_phone_number);
            } else if(FieldHelper.phoneNumberExceed10Digits(model.getPhone())) {
                showErrorDialog(R.string.error_contact_number_exceed_10_digits);
            } else {
                submit(model);
            }
        } else{
            submit(model);
        }

    }

    private void submit(ContactModel model) {
        progressDialog.show();
        // Favourites are added before the request and whatever its outcome, with the typed message
        // attached.
        if (saveToFavourites.isChecked()) {
            favouritesController.addToFavourites(details, plan, model.getMessage());
        }
        // This fragment receives the result, and each callback closes progressDialog.
        new ContactRequest(this, model).execute();
    }

    private ContactModel getContactModel() {
        ContactModel model = new ContactModel();
        model.setCCUser(sendMeCopy.isChecked());
        model.setEmail(email.getText().toString());
        model.setID(getContactId());
        model.setMessage(comments.getText().toString());
        // First and last name are joined by a single space; for example "Ann" and "Lee" give "Ann
        // Lee".
        model.setName(firstName.getText() + " " + lastName.getText());
        model.setPhone(phoneNumber.getText().toString());
        return model;
    }

    private String getContactId() {
        // Joins the first company's id and the ad id with hyphens, then appends the plan id for a
        // floor plan. For example, company 7, ad 42 and plan 3 give "7-42-3". get(0) requires at
        // least one company.
        String contactId = details.getCompanies().get(0).getCompanyID() + "-" + details.getID();
        return isFloorPlan() ? contactId + "-" + plan.getID() : contactId;
    }

    @Override
    public void onSuccess(String response) {
        DialogHelper.safeClose(progressDialog);
        DialogHelper.showSingleButtonDialog(getActivity(), R.string.message_your_message_successfully_sent,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeScreen();
                    }
                });
    }

    private void closeScreen() {
        // The callback can arrive after the fragment is detached, when getActivity() would be
        // null, so back navigation happens only while the fragment is attached.
        if (getActivity() != null && isAdded()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onError(Exception e) {
        DialogHelper.safeClose(progressDialog);
        // On either error path the user is told the message was not sent, then the screen closes.
        showNotSentDialog();
        e.printStackTrace();
    }

    @Override
    public void onError(com.dorsavik.api.models.Error error) {
        DialogHelper.safeClose(progressDialog);
        showNotSentDialog();
    }

    private void showNotSentDialog() {
        DialogHelper.showSingleButtonDialog(getActivity(), R.string.error_message_not_sent,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeScreen();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Closes the dialog so it does not stay on screen when the fragment is destroyed
        // mid-request.
        DialogHelper.safeClose(progressDialog);
        super.onDestroy();
    }

    private boolean isAdOrPlanFavourite() {
        // Uses the plan id when a plan is present and the ad id otherwise, matching the object
        // that submit would add to favourites.
        return favouritesController.isAdFavouriteId(isFloorPlan() ? plan.getID() : details.getID());
    }

    private boolean isFloorPlan() {
        return plan != null;
    }

}
