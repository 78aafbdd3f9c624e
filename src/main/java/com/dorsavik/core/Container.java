/*
 * Holds one process-wide set of controllers and services so callers can reach all of them through
 * a single lazily created object. The first call to get() builds the Container, and its field
 * initializers then call each class's own get(), so every listed singleton is created at that
 * moment, in declaration order. The getters only hand back the references captured then. For
 * classes whose get() returns a stored instance, such as BusinessController and
 * FavouritesController, these are the same objects their get() returns later.
 */
package com.dorsavik.core;

import com.dorsavik.core.controller.BusinessController;
import com.dorsavik.core.controller.DeviceController;
import com.dorsavik.core.controller.FavouritesController;
import com.dorsavik.core.controller.LocationLocator;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.network.communication.RemoteHostReachabilityChecker;
import com.dorsavik.core.services.AmenitiesProvider;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.core.services.ImagesCache;
import com.dorsavik.core.services.PasswordRecoverService;
import com.dorsavik.core.services.RegistrationService;
import com.dorsavik.core.services.RemoteEngine;
import com.dorsavik.core.services.ResourcesManager;
import com.dorsavik.core.services.UserActionTracker;

public final class Container {

    private static Container instance;

    private Container() {
    }

    /**
     * Synchronized so two threads calling get() at once cannot each see null and build two
     * Containers; after the first call it just returns the stored instance.
     */
    public static synchronized Container get() {
        if (instance == null) {
            instance = new Container();
        }
        return instance;
    }

    /**
     * Instance initializers run inside the private constructor, top to bottom, so creating the
     * Container triggers each singleton's first construction and its side effects:
     * DeviceController reads the display size, LocationLocator registers for location updates, and
     * FavouritesController registers on the bus and, for an authorized user, starts loading
     * favourites.
     */
    private final RenterBus bus = RenterBus.get();
    private final BusinessController businessController = BusinessController.get();
    private final PreferencesController preferencesController = PreferencesController.get();
    private final DeviceController deviceController = DeviceController.get();
    private final AuthorizationService authorizationService = AuthorizationService.get();
    private final PasswordRecoverService passwordRecoverService = PasswordRecoverService.get();
    private final RegistrationService registrationService = RegistrationService.get();
    private final ImagesCache imagesCache = ImagesCache.get();
    private final AmenitiesProvider amenitiesProvider = AmenitiesProvider.get();
    private final ResourcesManager resourceManager = ResourcesManager.get();
    private final RemoteEngine remoteEngine = RemoteEngine.get();
    private final RemoteHostReachabilityChecker reachabilityCheker = RemoteHostReachabilityChecker.get();
    private final LocationLocator locationLocator = LocationLocator.get();
    private final FavouritesController favouritesController = FavouritesController.get();
    private final UserActionTracker userActionTracker = UserActionTracker.get();

    public LocationLocator getLocationLocator() {
        return locationLocator;
    }

    public RenterBus getBus() {
        return bus;
    }

    public BusinessController getBusinessController() {
        return businessController;
    }

    public FavouritesController getFavouritesController() {
        return favouritesController;
    }

    public AuthorizationService getAuthorizationService() {
        return authorizationService;
    }

    public ImagesCache getImagesCache() {
        return imagesCache;
    }

    public AmenitiesProvider getAmenitiesProvider() {
        return amenitiesProvider;
    }

    public ResourcesManager getResourceManager() {
        return resourceManager;
    }

    public PreferencesController getPreferencesController() {
        return preferencesController;
    }

    public RemoteHostReachabilityChecker getReachabilityCheker() {
        return reachabilityCheker;
    }

    public RemoteEngine getRemoteEngine() {
        return remoteEngine;
    }

    public PasswordRecoverService getPasswordRecoverService() {
        return passwordRecoverService;
    }

    public RegistrationService getRegistrationService() {
        return registrationService;
    }

    public DeviceController getDeviceController() {
        return deviceController;
    }

    public UserActionTracker getUserActionTracker() {
        return userActionTracker;
    }
}
