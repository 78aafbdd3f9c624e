/*
 * Drives the account flows through the UI, as a user would. Each test starts from the main screen,
 * taps and types through JobSteps, and then gives background work time with AppLauncher.run before
 * checking results. Outcomes are read from alert messages, from views appearing or disappearing,
 * and from the shared AuthorizationService. Accounts registered by one test stay with the backend
 * for the others. Sign-up tests therefore make each e-mail unique with System.nanoTime(), and some
 * assertions allow for accounts left by earlier runs.
 */
package com.dorsavik.jobs;

import static com.dorsavik.jobs.JobSteps.alertMessage;
import static com.dorsavik.jobs.JobSteps.mainScreen;
import static com.dorsavik.jobs.JobSteps.tap;
import static com.dorsavik.jobs.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsavik.AppLauncher;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.authorization.EnterEmailActivity;
import com.dorsavik.mobile.android.ui.sections.postlisting.PostListingActivity;
import com.dorsavik.mobile.android.ui.sections.profile.MyProfileActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts, each job run from the app's start against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void signInChecksTheFormThenSignsIn() {
        // Each test takes its own main screen, so sign-in state from one test is not reused by
        // another.
        RenterActivity main = mainScreen();
        tap(main, R.id.button_login);
        type(main, R.id.password, JobSteps.PASSWORD);
        tap(main, R.id.go_button);
        // With only a password filled in, the form reports the empty e-mail itself, before any
        // request is sent.
        assertEquals(main.getString(R.string.mail_empty_alert), alertMessage());

        type(main, R.id.mail, JobSteps.EMAIL);
        tap(main, R.id.go_button);
        // Gives the sign-in request time to complete before the session is inspected.
        AppLauncher.run(3000);

        assertTrue(auth().isAuthorized());
        assertEquals(JobSteps.EMAIL, auth().getCurrentUser().getEmail());
        // The form's go button is no longer in the layout once sign-in succeeds, which shows the
        // form has closed.
        assertNull(main.findViewById(R.id.go_button));
    }

    @Test
    public void signUpWithTheNewsletter() {
        RenterActivity main = mainScreen();
        tap(main, R.id.button_login);
        AppLauncher.run(1200);
        // The action bar's right button switches the sign-in form to sign-up; the pauses let each
        // form change settle before typing.
        tap(main, R.id.actionbar_right_button);
        AppLauncher.run(1200);
        String email = "new" + System.nanoTime() + "@example.com";
        type(main, R.id.mail, email);
        type(main, R.id.password, "secret12");
        ((CheckBox) main.findViewById(R.id.subscribe_checkbox)).setChecked(true);
        tap(main, R.id.go_button);
        AppLauncher.run(3000);

        // After a successful sign-up the user is not yet signed in, so the test signs in with the
        // new account before reading its subscriptions.
        assertEquals(main.getString(R.string.register_success_alert), alertMessage());
        tap(main, R.id.button_login);
        type(main, R.id.mail, email);
        type(main, R.id.password, "secret12");
        tap(main, R.id.go_button);
        AppLauncher.run(3000);
        assertEquals(email, auth().getCurrentUser().getEmail());
        // The newsletter box ticked at sign-up must come back as the renter subscription's opt-in.
        assertTrue(auth().getCurrentUser().getSubscriptions().findForRenter().isOptin());
    }

    @Test
    public void signUpWithTwitterAsksForTheEmailButNotWithFacebook() throws Exception {
        RenterActivity main = mainScreen();
        tap(main, R.id.button_login);
        AppLauncher.run(1200);
        tap(main, R.id.actionbar_right_button);
        tap(main, R.id.twitter_button);
        // A Twitter sign-up does not supply an e-mail, so the app moves on to the enter-e-mail
        // screen, where one is typed.
        JobSteps.approveTwitterSignIn();
        Activity enterEmail = JobSteps.follow(main, EnterEmailActivity.class);
        String email = "tw" + System.nanoTime() + "@example.com";
        type(enterEmail, R.id.email, email);
        tap(enterEmail, R.id.continue_button);
        AppLauncher.run(3000);
        assertEquals(main.getString(R.string.register_success_alert), alertMessage());

        // Signing in with the same Twitter account finds an account linked to it (the backend keeps
        // every one registered so far, so not necessarily this e-mail).
        tap(main, R.id.button_login);
        // Taps the Twitter button on the sign-in form, not the sign-up one, so this checks that
        // the existing linked account is found.
        tap(main, R.id.twitter_button);
        AppLauncher.run(3000);
        assertTrue(auth().isAuthorized());
        assertTrue(auth().getCurrentUser().getEmail().startsWith("tw"));

        // Facebook hands on the e-mail of the stand-in's account (stubs/social-accounts.properties).
        tap(main, R.id.button_my_profile);
        // Logging out first brings back the sign-in button used to reach the sign-up form again.
        tap(main, R.id.button_logout);
        AppLauncher.run(2000);
        tap(main, R.id.button_login);
        AppLauncher.run(1200);
        tap(main, R.id.actionbar_right_button);
        tap(main, R.id.facebook_button);
        // Facebook provides an e-mail with the account, so sign-up goes straight to the success
        // alert with no e-mail screen.
        AppLauncher.run(3000);
        assertEquals(main.getString(R.string.register_success_alert), alertMessage());
        tap(main, R.id.button_login);
        tap(main, R.id.facebook_button);
        AppLauncher.run(3000);
        assertTrue(auth().isAuthorized());
        // The signed-in address is the one the Facebook account supplied, not one typed in the
        // app.
        assertEquals("alex.renter@example.com", auth().getCurrentUser().getEmail());
    }

    @Test
    public void passwordRecoveryShowsTheBackendMessage() {
        RenterActivity main = mainScreen();
        tap(main, R.id.button_login);
        tap(main, R.id.password_reset);
        Activity enterEmail = JobSteps.follow(main, EnterEmailActivity.class);
        type(enterEmail, R.id.email, JobSteps.EMAIL);
        tap(enterEmail, R.id.continue_button);
        AppLauncher.run(3000);

        // The alert shows the backend's own text, so only a fragment of it is matched.
        assertTrue(alertMessage().contains("reset your password"));
    }

    @Test
    public void postAsGuestSkipsSignIn() {
        RenterActivity main = mainScreen();
        tap(main, R.id.button_post_listing);
        tap(main, R.id.button_as_guest);

        // Taking the guest route opens the listing form at its address step without creating a
        // session.
        Activity post = JobSteps.follow(main, PostListingActivity.class);
        assertNotNull(post.findViewById(R.id.post_listing_address_panel));
        assertFalse(auth().isAuthorized());
    }

    @Test
    public void profileIsShownEditedAndSaved() {
        RenterActivity main = mainScreen();
        // JobSteps.signIn signs in the account whose profile holds the first name checked below.
        JobSteps.signIn(main);
        tap(main, R.id.button_my_profile);
        tap(main, R.id.button_my_info);
        Activity profile = JobSteps.follow(main, MyProfileActivity.class);
        AppLauncher.run(2000);
        // The profile fields are filled from the backend after the screen opens, hence the pause
        // before reading.
        assertEquals("Jane", ((TextView) profile.findViewById(R.id.et_first_name)).getText().toString());

        type(profile, R.id.et_city, "Ottawa");
        ((CheckBox) profile.findViewById(R.id.condo_subscribe).findViewById(R.id.subscribe_checkbox)).setChecked(true);
        tap(profile, R.id.button_update);
        AppLauncher.run(3000);

        assertEquals(profile.getString(R.string.system_message_your_profile_has_been_updated), alertMessage());
        // Saving updates the in-memory current user as well as showing the confirmation.
        assertEquals("Ottawa", auth().getCurrentUser().getCity());
    }

    @Test
    public void logOutFromTheUserMenu() {
        RenterActivity main = mainScreen();
        JobSteps.signIn(main);
        tap(main, R.id.button_my_profile);
        tap(main, R.id.button_logout);
        AppLauncher.run(2000);

        assertFalse(auth().isAuthorized());
        // After logout the main screen shows the sign-in button again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_login).getVisibility());
    }

    private static AuthorizationService auth() {
        // Looked up on every call so that each check sees the current service held by Container.
        return Container.get().getAuthorizationService();
    }
}
