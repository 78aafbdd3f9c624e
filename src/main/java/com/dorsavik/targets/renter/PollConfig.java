/*
 * Renter values for the poll range bar: a top bar value of 40 and a default span from 1000 to
 * 2000.
 */
package com.dorsavik.targets.renter;

import com.dorsavik.targets.abs.IPollConfig;

public class PollConfig extends IPollConfig {

    @Override
    public int getMaxRangeBarValue() {
        return 40;
    }

    @Override
    public int getDefaultMinValue() {
        return 1000;
    }

    @Override
    public int getDefaultMaxValue() {
        return 2000;
    }

}
