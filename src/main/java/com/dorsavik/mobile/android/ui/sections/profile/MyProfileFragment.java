/*
 * Loads the signed-in user's profile details, shows them in editable fields, and sends edits back
 * to the server. onViewCreated fetches details by the cached user's email, and updateUI fills the
 * fields and only then attaches the picker and update click handlers. The picker callbacks write
 * into the text views. executeProfileUpdateRequest copies every field into the shared user object,
 * checks the phone, posts subscription changes if the checkboxes differ, then sends the profile
 * update, whose result comes back through the WorkerCallback methods here. One progressDialog is
 * shared by the load, update and logout paths, and every completion path closes it.
 */
package com.dorsavik.mobile.android.ui.sections.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.api.models.User;
import com.dorsavik.api.requests.subscriptions.PostSubscriptionsRequest;
import com.dorsavik.api.requests.user.ProfileDetailsRequest;
import com.dorsavik.api.requests.user.UpdateProfileRequest;
import com.dorsavik.core.mock.Callback;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.enums.Gender;
import com.dorsavik.enums.Province;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.FieldHelper;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.dialogs.WheelDatePickerDialog;
import com.dorsavik.mobile.android.ui.dialogs.WheelPickerDialog;
import com.dorsavik.mobile.android.ui.views.SubscribeView;
import com.dorsavik.mobile.android.ui.widgets.RenterButton;
import com.dorsavik.mobile.android.ui.widgets.RenterEditText;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Calendar;

public class MyProfileFragment extends BaseFragment
    implements View.OnClickListener, WorkerCallback<String>, WheelDatePickerDialog.OnDateChangedDialogListener, WheelPickerDialog.OnItemChangedDialogListener
{
   private RenterEditText emailText;

   private RenterEditText firstNameText;

   private RenterEditText lastNameText;

   private RenterTextView dateTextView;

   private RenterTextView genderTextView;

   private RenterTextView provinceTextView;

   private RenterEditText cityText;

   private RenterEditText addressText;

   private RenterEditText phoneText;

   private View privacyView;

   private SubscribeView renterSubscribeView;

   private SubscribeView condoSubscribeView;

   private RenterButton updateButton;

   private Dialog progressDialog;

   private User user;

   /**
    * Runs after the logout started in onClick completes. It closes the dialog shown there, returns
    * result code 101 to the caller and finishes the host activity whether or not logout succeeded.
    */
   private AuthorizationService.LogoutCallback logoutCallback = new AuthorizationService.LogoutCallback()
   {
      @Override
      public void onComplete(boolean success)
      {
         closeDialog(progressDialog);
         getActivity().setResult(101);
         getActivity().finish();
      }     
   };

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
      // Created once per view and reused by every request, so each show() must be matched by a
      // closeDialog in a callback or in onDestroy.
      progressDialog = DialogHelper.getProgressDialog(getActivity());
      emailText = (RenterEditText) view.findViewById(R.id.et_email);
      firstNameText = (RenterEditText) view.findViewById(R.id.et_first_name);
      lastNameText = (RenterEditText) view.findViewById(R.id.et_last_name);
      dateTextView = (RenterTextView) view.findViewById(R.id.tv_birthdate);
      genderTextView = (RenterTextView) view.findViewById(R.id.tv_gender);
      provinceTextView = (RenterTextView) view.findViewById(R.id.tv_province);
      cityText = (RenterEditText) view.findViewById(R.id.et_city);
      addressText = (RenterEditText) view.findViewById(R.id.et_address);
      phoneText = (RenterEditText) view.findViewById(R.id.et_phone);
      updateButton = (RenterButton) view.findViewById(R.id.button_update);
      privacyView = view.findViewById(R.id.privacy_text_view);
      renterSubscribeView = (SubscribeView) view.findViewById(R.id.renter_subscribe);
      condoSubscribeView = (SubscribeView) view.findViewById(R.id.condo_subscribe);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      view.findViewById(R.id.button_logout).setOnClickListener(this);
      // With no cached user nothing is fetched. updateUI then never runs, so only the logout
      // button responds.
      final User currentUser = authorizationService.getCurrentUser();
      if (currentUser != null)
      {
         progressDialog.show();
         ProfileDetailsRequest request = new ProfileDetailsRequest(currentUser.getEmail(), new com.dorsavik.core.mock.Callback<User>()
         {
            @Override
            public void onSuccess(User user)
            {
               super.onSuccess(user);
               // The fetched user takes the auth provider id, external profile id, subscriptions
               // and searches from the cached user. The object later passed to setCurrentUser
               // therefore keeps them.
               MyProfileFragment.this.user = user;
               MyProfileFragment.this.user.setAuthproviderid(currentUser.getAuthproviderid());
               MyProfileFragment.this.user.setExtprofileid(currentUser.getExtprofileid());
               MyProfileFragment.this.user.setSubscriptions(currentUser.getSubscriptions());
               MyProfileFragment.this.user.setSearches(currentUser.getSearches());
               // The response can arrive after the fragment is detached. The user is still stored,
               // but views are touched only while the fragment is added.
               if (isAdded())
                  updateUI(user);
            }

            @Override
            public void onAnyResponse()
            {
               // Closing the dialog here covers success and failure alike.
               closeDialog(progressDialog);
               super.onAnyResponse();
            }
         });
         request.execute();
      }
   }

   /**
    * Click handlers are attached only after data arrives. executeProfileUpdateRequest dereferences
    * user, which stays null until the load succeeds.
    */
   private void updateUI(User user)
   {
      emailText.setText(user.getEmail());
      firstNameText.setText(user.getFirstname());
      lastNameText.setText(user.getLastname());
      dateTextView.setText(user.getDateofbirth());
      genderTextView.setText(Gender.prepareUserParam(user.getGender()));
      provinceTextView.setText(user.getProvince());
      cityText.setText(user.getCity());
      addressText.setText(user.getAddress());
      phoneText.setText(user.getPhone());

      dateTextView.setOnClickListener(this);
      genderTextView.setOnClickListener(this);
      provinceTextView.setOnClickListener(this);
      updateButton.setOnClickListener(this);
      // With no subscriptions object, both checkboxes start unchecked.
      renterSubscribeView.getCheckBox().setChecked(user.getSubscriptions() != null ? user.getSubscriptions().findForRenter().isOptin() : false);
      condoSubscribeView.getCheckBox().setChecked(user.getSubscriptions() != null ? user.getSubscriptions().findForCondo().isOptin() : false);
   }

   @Override
   public void onDateChanged(Calendar calendar, String tag)
   {
      // The view holds the DATE_FORMAT display form. executeProfileUpdateRequest sends that text,
      // and onSuccess converts it with reHackServerDateString.
      dateTextView.setText(FormatHelper.DATE_FORMAT.format(calendar.getTime()));
   }

   @Override
   public void onResume()
   {
      // The logout callback is registered only between onResume and onPause, so logout completion
      // is handled only while the screen is in the foreground.
      authorizationService.subscribeLogoutCallback(logoutCallback);
      super.onResume();
   }

   @Override
   public void onPause()
   {
      authorizationService.unsubscribeLogoutCallback(logoutCallback);
      super.onPause();
   }

   @Override
   public void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.button_logout:
            // Shown here and closed in logoutCallback.
            progressDialog.show();
            authorizationService.logout();
            break;
         case R.id.button_update:
            executeProfileUpdateRequest();
            break;
         case R.id.tv_birthdate:
            // onDateChanged ignores the tag and always writes to the birthdate view.
            openDatePickerDialog("end", this, R.string.select_date_of_birth, false);
            break;
         case R.id.tv_gender:
            // The "gender" and "province" tags pick which view onPeriodChanged updates.
            openPeriodPickerDialog(Gender.toStringArray(), "gender", R.string.select_gender, MyProfileFragment.this);
            break;
         case R.id.tv_province:
            openPeriodPickerDialog(Province.toStringArray(), "province", R.string.select_province, MyProfileFragment.this);
            break;
      }
   }

   /**
    * All fields are copied into user before validation, so user keeps the edited values even when
    * the phone check fails and nothing is sent.
    */
   private void executeProfileUpdateRequest()
   {
      user.setAddress(addressText.getText().toString());
      user.setCity(cityText.getText().toString());
      user.setDateofbirth(dateTextView.getText().toString());
      user.setEmail(emailText.getText().toString());
      user.setFirstname(firstNameText.getText().toString());
      // prepareServerParam is the counterpart of the prepareUserParam conversion in updateUI.
      user.setGender(Gender.prepareServerParam(genderTextView.getText().toString()));
      user.setLastname(lastNameText.getText().toString());
      user.setPhone(phoneText.getText().toString());
      user.setProvince(provinceTextView.getText().toString());
      // An empty phone skips validation and is accepted.
      if (TextUtils.isEmpty(user.getPhone()) || validatePhoneNumber(user.getPhone()))
      {
         // Closed by onSuccess or an onError of the profile update. The subscription request uses
         // a plain Callback and does not affect the dialog.
         progressDialog.show();
         boolean former = user.getSubscriptions() != null ? user.getSubscriptions().findForRenter().isOptin() : false;
         boolean current = renterSubscribeView.getCheckBox().isChecked();
         boolean formerSC = user.getSubscriptions() != null ? user.getSubscriptions().findForCondo().isOptin() : false;
         boolean currentSC = condoSubscribeView.getCheckBox().isChecked();
         // Example: renter opt-in was false and its checkbox is now checked, so former != current.
         // Both opt-ins are then set from the checkboxes and posted. With no subscriptions object,
         // no post is made even if a box changed.
         if (former != current || formerSC != currentSC)
         {
            if (user.getSubscriptions() != null)
            {
               user.getSubscriptions().findForRenter().setOptin(renterSubscribeView.getCheckBox().isChecked());
               user.getSubscriptions().findForCondo().setOptin(condoSubscribeView.getCheckBox().isChecked());
               new PostSubscriptionsRequest(new Callback<>(), user.getSubscriptions()).execute();
            }
         }
         // The profile update is sent whether or not subscriptions changed.
         new UpdateProfileRequest(this, user).execute();
      }
   }

   /**
    * Shows an error dialog for a number that is too short or too long and returns false. Only a
    * number that passes both FieldHelper checks returns true, so callers need no message of their
    * own.
    */
   private boolean validatePhoneNumber(String phone)
   {
      boolean valid = false;
      if (FieldHelper.phoneNumberLessThen10Digits(phone))
      {
         showErrorDialog(R.string.error_post_listing_invalid_phone_number);
      }
      else
         if (FieldHelper.phoneNumberExceed10Digits(phone))
         {
            showErrorDialog(R.string.error_contact_number_exceed_10_digits);
         }
         else
         {
            valid = true;
         }
      return valid;
   }

   @Override
   public void onPeriodChanged(int period, String tag)
   {
      if (tag.equals("gender"))
      {
         // period indexes values(), so Gender.toStringArray must list items in values() order. The
         // same rule holds for Province below.
         genderTextView.setText(Gender.values()[period].getData());
      }
      else if (tag.equals("province"))
      {
         provinceTextView.setText(Province.values()[period].getProvince());
      }
   }

   @Override
   public void onSuccess(String body)
   {
      closeDialog(progressDialog);
      // The success message reuses showErrorDialog.
      showErrorDialog(R.string.system_message_your_profile_has_been_updated);
      // The birthdate is converted back from display form before the updated user replaces the
      // cached one.
      user.setDateofbirth(FormatHelper.reHackServerDateString(dateTextView.getText().toString()));
      authorizationService.setCurrentUser(user);
   }

   @Override
   public void onError(Exception e)
   {
      // The dialog is closed and no message is shown.
      closeDialog(progressDialog);
      e.printStackTrace();
   }

   @Override
   public void onError(com.dorsavik.api.models.Error error)
   {
      closeDialog(progressDialog);
   }

   @Override
   public void onDestroy()
   {
      // Closes the dialog if a request is still pending when the fragment is destroyed.
      closeDialog(progressDialog);
      super.onDestroy();
   }

}
