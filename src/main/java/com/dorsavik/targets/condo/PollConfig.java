/*
 * Condo poll slider settings: a slider maximum of 122 and a default range of 500000 to 600000,
 * used with the base class's conversion and formatting.
 */
package com.dorsavik.targets.condo;

import com.dorsavik.targets.abs.IPollConfig;

public class PollConfig extends IPollConfig {

    @Override
    public int getMaxRangeBarValue() {
        return 122;
    }

    @Override
    public int getDefaultMinValue() {
        return 500000;
    }

    @Override
    public int getDefaultMaxValue() {
        return 600000;
    }
}
