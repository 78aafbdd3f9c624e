package com.dorsavik.mobile.android.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorsavik.core.Container;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.network.communication.RemoteHostReachabilityChecker;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.enums.FragmentScreen;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.models.Login;
import com.dorsavik.social.FacebookManager;
import com.dorsavik.targets.abs.IConfiguration;
import com.dorsavik.targets.abs.ISearchConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: fragment placement, the system message line, the target theme, the shared
 * services, and the offline and sign-in screens opened on reachability changes and login events.
 */
public class BaseActivity extends BusActivity implements RemoteHostReachabilityChecker.ReachabilityListener {

    private static final int SYSTEM_MESSAGE_DURATION = 3000;

    protected final AuthorizationService authorizationService = Container.get().getAuthorizationService();
    protected final PreferencesController preferencesController = Container.get().getPreferencesController();
    protected final RemoteHostReachabilityChecker reachabilityCheker = Container.get().getReachabilityCheker();
    protected FacebookManager facebookManager;

    /**
     * The screen's main fragment, when the subclass has one.
     */
    protected BaseFragment mainFragment;

    /**
     * Line that shows system messages; subclasses without one leave it null.
     */
    protected TextView messageView;

    private final List<BackButtonClickListener> backButtonListeners = new ArrayList<BackButtonClickListener>();

    private final Runnable hideMessage = new Runnable() {
        @Override
        public void run() {
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before any view is made.
        updateThemeAccordingTarget();
        super.onCreate(savedInstanceState);
        facebookManager = new FacebookManager(this);
    }

    /**
     * Subclasses set the theme of the current target here.
     */
    protected void updateThemeAccordingTarget() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        reachabilityCheker.subscribeListener(this);
        checkNetworkUnreachableStatus();
    }

    @Override
    protected void onPause() {
        reachabilityCheker.unsubscribeListener(this);
        super.onPause();
    }

    @Override
    public void onReachabilityChanged(int reachability) {
        checkNetworkUnreachableStatus();
    }

    /**
     * Opens the no-internet screen while the remote host is unreachable.
     */
    protected void checkNetworkUnreachableStatus() {
        if (!reachabilityCheker.isReachable()) {
            IntentsHelper.openNoInternetActivity(this);
        }
    }

    /**
     * A signed-out user asked for something that needs an account: open the sign-in screen.
     */
    @Override
    protected void processLoginAction(Login login) {
        IntentsHelper.openSignInActivity(this, login);
    }

    /**
     * Adds the screen's fragment, with the launching intent's extras as its arguments.
     */
    public void add(FragmentScreen screen, int containerId) {
        BaseFragment fragment = screen.getInstance();
        fragment.setArguments(getIntent().getExtras());
        add(fragment, containerId);
    }

    public void add(BaseFragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces the container's content without a back stack entry.
     */
    public void replace(BaseFragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces the container's content; back returns to the previous fragment.
     */
    public void replaceIn(BaseFragment fragment, int containerId) {
        replaceIn(fragment, containerId, true);
    }

    /**
     * The fragment's simple class name is both its tag and its back stack name.
     */
    public void replaceIn(BaseFragment fragment, int containerId, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out,
                R.anim.stay, R.anim.slide_left_to_right_out);
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * The container that fragments of this screen go into.
     */
    public int getContentHolderId() {
        return android.R.id.content;
    }

    /**
     * Shows the message for a few seconds; screens without a message line ignore it.
     */
    public void showSystemMessage(String message) {
        if (messageView == null) {
            return;
        }
        messageView.removeCallbacks(hideMessage);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        messageView.postDelayed(hideMessage, SYSTEM_MESSAGE_DURATION);
    }

    /**
     * Hook: screens that run a search run it again.
     */
    public void executeRequest() {
    }

    /**
     * Hook: screens with a side menu open it.
     */
    public void showMenu() {
    }

    /**
     * Hook: screens with a side menu open it when it is closed.
     */
    public void showMenuIfEnabled() {
    }

    @Override
    public void onBackPressed() {
        for (BackButtonClickListener listener : new ArrayList<BackButtonClickListener>(backButtonListeners)) {
            listener.onBackPressed();
        }
        super.onBackPressed();
    }

    public void subscribeBackButtonListener(BackButtonClickListener listener) {
        if (!backButtonListeners.contains(listener)) {
            backButtonListeners.add(listener);
        }
    }

    public void unsubscribeBackButtonListsner(BackButtonClickListener listener) {
        backButtonListeners.remove(listener);
    }

    public FacebookManager getFacebookManager() {
        return facebookManager;
    }

    public IConfiguration getConfiguration() {
        return RenterApplication.getCurrentTarget().getConfiguration();
    }

    public ISearchConfig getSearchConfig() {
        return getConfiguration().getSearchConfig();
    }

    /**
     * Told of every back press on the screen.
     */
    public interface BackButtonClickListener {
        void onBackPressed();
    }
}
