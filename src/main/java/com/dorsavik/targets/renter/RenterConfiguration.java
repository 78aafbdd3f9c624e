/*
 * Entry point that hands out the renter target's settings. Each getter builds a new instance of
 * the matching class in this package, so callers never share one object, and repeated calls give
 * separate objects with equal behaviour. It also supplies the brand colour as an Android resource
 * id from the app's generated R class.
 */
package com.dorsavik.targets.renter;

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

public class RenterConfiguration implements IConfiguration {

    @Override
    public IMainConfig getConfig() {
        return new MainConfiguration();
    }

    @Override
    public IAdDetailsConfig getAdDetailsConfig() {
        return  new AdDetailsConfig();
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
        // Returns a colour resource id, not an ARGB value. Resolve it through Context or Resources
        // before drawing with it.
        return R.color.pure_blue;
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
