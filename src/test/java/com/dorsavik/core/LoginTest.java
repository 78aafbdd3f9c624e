package com.dorsavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsavik.api.models.User;
import com.dorsavik.api.models.user.request.LoginCredentials;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.enums.AuthproviderType;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's sign-in against the replacement backend (stubs/server, started by stubs/with-backend.sh):
 * the credentials go out encrypted, the backend reads them and answers, and the profile it sends
 * back becomes the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginIsReadByTheBackendAndAnswered() throws Exception {
        RenterApplication.setCurrentTarget(Target.Renter);
        final AuthorizationService.AuthorizationResult[] result = new AuthorizationService.AuthorizationResult[1];
        final User[] signedIn = new User[1];

        AuthorizationService.get().login(
                LoginCredentials.create("jane.doe@example.com", AuthproviderType.W2W.getIdString(), "renter123"),
                new AuthorizationService.AuthorizationCallback() {
                    @Override
                    public void onComplete(AuthorizationService.AuthorizationResult r, User user) {
                        result[0] = r;
                        signedIn[0] = user;
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onStartedExternalService() {
                    }
                });

        // The requests run on their own threads and answer on the main looper.
        long deadline = System.currentTimeMillis() + 30000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertNotNull("no answer to the login", result[0]);
        assertEquals(AuthorizationService.AuthorizationResultCode.SUCCESS, result[0].getCode());
        assertEquals("jane.doe@example.com", signedIn[0].getEmail());
        assertTrue(AuthorizationService.get().isAuthorized());
    }
}
