/*
 * Base for the app's screen fragments: it bundles shared navigation, dialogs, back-button wiring
 * and an optional switch that skips transition animations. Most navigation goes through
 * getBaseActivity, which casts the host, so the host activity must be a BaseActivity. Some screens
 * open inside this fragment's child fragment manager; others, such as web pages, sign in and ad
 * details, are handed to the host activity or to IntentsHelper. Dialog helpers show on the
 * activity's support fragment manager, so they outlive this fragment's child fragments.
 */
package com.dorsavik.mobile.android.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.RegistrationService;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.enums.Link;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.dialogs.WheelDatePickerDialog;
import com.dorsavik.mobile.android.ui.dialogs.WheelPickerDialog;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInFragment;
import com.dorsavik.mobile.android.ui.sections.authorization.SignInNavigationAction;
import com.dorsavik.mobile.android.ui.sections.poll.PollActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.Calendar;

/**
 * Base fragment implementation providing common logic functions
 */
public class BaseFragment extends BusFragment {

    final protected static int PASSWORD_MIN_LENGTH = 6;
    /**
     * Runs as a field initializer, so Container must already be set up whenever any fragment
     * subclass is constructed.
     */
    protected final RegistrationService registrationService = Container.get().getRegistrationService();

    public final String TAG_GENDER = "gender";
    public final String TAG_PROVINCE = "province";

    /**
     * Read only in onCreateAnimation, so it must be set before the transaction that adds or
     * removes this fragment runs.
     */
    private boolean disableFragmentAnimation = false;

    public void setDisableFragmentAnimation(boolean disableFragmentAnimation) {
        this.disableFragmentAnimation = disableFragmentAnimation;
    }

    /**
     * The child manager places the fragment inside this fragment's own layout, so container must
     * be a view id there. The tag is the class's simple name, so two instances of one class share
     * a tag. commit() is asynchronous and throws IllegalStateException if called after state has
     * been saved.
     */
    public void replaceChild(final BaseFragment fragment, int container) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out,
                R.anim.stay, R.anim.slide_left_to_right_out);

        fragmentTransaction.replace(container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Throws ClassCastException if the host is not a BaseActivity, and returns null while the
     * fragment is detached.
     */
    protected BaseActivity getBaseActivity(){
        return (BaseActivity)getActivity();
    }

    protected void closeDialog(Dialog dialog) {
        DialogHelper.safeClose(dialog);
    }

    /**
     * Both overloads build a one-button dialog on the host activity, so they need the fragment to
     * be attached.
     */
    protected void showErrorDialog(int resId) {
        DialogHelper.showSingleButtonDialog(getActivity(), resId);
    }

    protected void showErrorDialog(String message) {
        DialogHelper.showSingleButtonDialog(getActivity(), message);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        // The plain Animation base class applies no transformation, so a zero duration makes the
        // fragment appear or vanish at once.
        if (disableFragmentAnimation) {
            anim = new Animation() {
            };
            anim.setDuration(0);
        } else {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return anim;
    }

    /**
     * BaseResultActivity asks the fragment in its content holder about each back press; a subclass
     * returns false to swallow it.
     */
    public boolean allowBackPressed() {
        return true;
    }

    protected void openDatePickerDialog(String tag, WheelDatePickerDialog.OnDateChangedDialogListener dateChangedDialog,
                                        int titleStringRes, boolean future) {
        // The wheel's earliest date is 100 years before now; the dialog cannot be cancelled, so
        // only its own buttons close it.
        WheelDatePickerDialog wheelDatePickerDialog =
                WheelDatePickerDialog.newInstance(getStartDate());
        wheelDatePickerDialog.setTag(tag);
        wheelDatePickerDialog.setCancelable(false);
        wheelDatePickerDialog.setTitleResId(titleStringRes);
        wheelDatePickerDialog.setCanBeInFuture(future);
        wheelDatePickerDialog.setDateChangedDialogListener(dateChangedDialog);
        wheelDatePickerDialog.show(getActivity().getSupportFragmentManager(), wheelDatePickerDialog.getClass().getSimpleName());
    }

    private Calendar getStartDate() {
        Calendar startDate = Calendar.getInstance();
        // For example, if the current year is Y, the result is the same moment in year Y − 100.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 100);
        return startDate;
    }

    protected void openPeriodPickerDialog(String[] items, String dialogTag, int titleStringId, WheelPickerDialog.OnItemChangedDialogListener l) {
        // Opens with the first item (index 0) selected, so items should not be empty.
        WheelPickerDialog wheelPickerDialog = WheelPickerDialog.newInstance(items, 0);
        wheelPickerDialog.setCancelable(false);
        wheelPickerDialog.setDialogTag(dialogTag);
        wheelPickerDialog.setTitle(titleStringId);
        wheelPickerDialog.setPeriodChangedDialogListener(l);
        wheelPickerDialog.show(getActivity().getSupportFragmentManager(), wheelPickerDialog.getClass().getSimpleName());
    }


    public int getContentHolderId(){
        return getBaseActivity().getContentHolderId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView backButton = (ImageView) view.findViewById(R.id.actionbar_back_button);
        // Layouts without this view are skipped; a click goes to the activity's onBackPressed,
        // which in BaseResultActivity respects allowBackPressed.
        if(backButton!=null)backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    protected void openTermOfUseFragment(int contentWrapperId) {
        Bundle bundle = new Bundle();
        // The page title and URL travel under the keys "title" and "show_url".
        bundle.putString("title", getResources().getString(R.string.legacy_text_terms_and_conditions));
        bundle.putString("show_url", Link.TermsOfUse.getUrl());
        openWebViewFragment(bundle,contentWrapperId);
    }

    protected void openPrivacyPolicyFragment(int contentWrapperId) {
        Bundle bundle = new Bundle();
        bundle.putString("show_url", Link.PrivacyPolicy.getUrl());
        bundle.putString("title", getResources().getString(R.string.legacy_text_privacy_policy));
        openWebViewFragment(bundle,contentWrapperId);
    }

    private void openWebViewFragment(Bundle bundle, int contentWrapperId) {
        // A new web view fragment is made on each call and replaces whatever is in the given
        // activity container.
        BaseFragment webViewFragment = FragmentScreen.WEBVIEW_FRAGMENT.getInstance();
        webViewFragment.setArguments(bundle);
        getBaseActivity().replaceIn(webViewFragment, contentWrapperId);
    }

    protected void replaceIn(BaseFragment fragment, int contentId) {
        getBaseActivity().replaceIn(fragment, contentId);
    }

    protected void navigateToDetails(AdDetails adDetails) {
        IntentsHelper.openAdDetailsActivity(getBaseActivity(), adDetails);
    }

    protected void navigateToDetails(AdDetails adDetails, FloorPlan floorPlan) {
        // Unlike the overload above, this one passes the raw activity.
        IntentsHelper.openAdDetailsActivity(getActivity(), adDetails, floorPlan);
    }

    /**
     * Opens the sign in screen in the content holder, hiding the poll header when shown inside PollActivity.
     */
    protected void openSignInFragment(SignInNavigationAction navigationAction) {
        // When detached, getBaseActivity would be null and the replacement could not run, so the
        // call does nothing.
        if(!isAdded()){
            return;
        }
        if (getBaseActivity() instanceof PollActivity) {
            ((PollActivity) getBaseActivity()).setHeaderVisibility(false);
        }
        getBaseActivity().replaceIn(SignInFragment.newFragment(navigationAction), getContentHolderId());
    }

    protected void openPostListingOrSignIn() {
        // POST_LISTING is passed to the sign in screen as its navigation action.
        if (authorizationService.isAuthorized())
            tryToOpenPostListingActivity(getActivity());
        else
            openSignInFragment(SignInNavigationAction.POST_LISTING);
    }

}
