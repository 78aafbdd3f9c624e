/*
 * Condo target's configuration bundle, tying together this package's main, ad-details, constants,
 * map, search, sharing, view and poll settings. Every getter builds a fresh object per call, so
 * nothing is cached here. The objects hold no state apart from the poll formatter, which is static
 * and reset by each new poll config.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.targets.abs.AbsSharingConfig;
import com.dorsavik.targets.abs.IAdDetailsConfig;
import com.dorsavik.targets.abs.IConfiguration;
import com.dorsavik.targets.abs.IConstants;
import com.dorsavik.targets.abs.IMainConfig;
import com.dorsavik.targets.abs.IMapConfig;
import com.dorsavik.targets.abs.IPollConfig;
import com.dorsavik.targets.abs.ISearchConfig;
import com.dorsavik.targets.abs.IViewConfig;
import com.wall2wallmedia.rentersguide.app.android.R;

public class CondoConfiguration implements IConfiguration {

    @Override
    public IMainConfig getConfig() {
        return new MainConfiguration();
    }

    @Override
    public IAdDetailsConfig getAdDetailsConfig() {
        return new AdDetailsConfig();
    }

    @Override
    public IConstants getConstants() {
        return new Constants();
    }

    @Override
    public IMapConfig getMapConfig() {
        return new MapConfig();
    }

    @Override
    public ISearchConfig getSearchConfig() {
        return new SearchConfig();
    }

    @Override
    public AbsSharingConfig getSharingConfig() {
        return new SharingConfig();
    }

    @Override
    public int getColorResId() {
        // Returns a color resource id, not a color value; resolve it through a Context.
        return R.color.pure_green;
    }

    @Override
    public IViewConfig getViewConfig() {
        return new ViewConfig();
    }

    @Override
    public IPollConfig getPollConfig() {
        return new PollConfig();
    }
}
