/*
 * Single entry point a target exposes; each getter returns one area of its configuration, plus a
 * color resource id.
 */
package com.dorsavik.targets.abs;

public interface IConfiguration {

    IConstants getConstants();

    IMainConfig getConfig();

    IAdDetailsConfig getAdDetailsConfig();

    IMapConfig getMapConfig();

    ISearchConfig getSearchConfig();

    AbsSharingConfig getSharingConfig();

    int getColorResId();

    IViewConfig getViewConfig();

    IPollConfig getPollConfig();
}
