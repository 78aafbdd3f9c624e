/*
 * Maps between slider positions and poll prices in both directions. For the Condo target it uses a
 * three-segment scale in thousands of dollars, and for other targets a flat step of 100. The
 * target is read from RenterApplication on every call, so a position and a price only stay paired
 * while the target is unchanged. A lazily created shared instance is available through get(),
 * though every conversion is static.
 */
package com.dorsavik.helpers;

import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.Target;

public class PollHelper extends BaseHelper {
    private static PollHelper helper;
    private static final int _1K = 1000;
    private static final int HUNDRED = 100;
    /**
     * Position where the first segment (10k per step) ends, at 700,000.
     */
    private static final int FIRST_STEP = 70;
    /**
     * Position where the second segment (25k per step) ends, at 700,000 + 12 * 25,000 = 1,000,000.
     */
    private static final int SECOND_STEP = 82;
    private static final int PRICE_FIRST_STEP = 10 * 1000; // $10k

    private PollHelper() {
    }

    public static PollHelper get() {
        if (helper == null) {
            helper = new PollHelper();
        }
        return helper;
    }

    /**
     * Piecewise linear scale: 10k per step up to position 70, then 25k per step up to 82, then
     * 100k per step. For example, position 90 gives 700 + 12 * 25 + 8 * 100 = 1,800 thousand, so
     * it returns 1,800,000.
     */
    public static int convertPriceRangeValueCondo(int position) {
        int priceValue = 0;

        if (position <= FIRST_STEP) {
            priceValue = position * 10;
        } else if (position <= SECOND_STEP) {
            priceValue = FIRST_STEP * 10 + (position - FIRST_STEP) * 25;
        } else {
            priceValue = FIRST_STEP * 10 + (SECOND_STEP - FIRST_STEP) * 25 + (position - SECOND_STEP) * 100;
        }
        return priceValue * _1K;
    }

    /**
     * Inverse of convertPriceRangeValueCondo, flooring by integer division. For example, 760,000
     * lies in the middle segment and gives 70 + 60,000 / 25,000 = 72, which maps back to 750,000.
     */
    public static int getPriceRangeValueCondo(int priceValue) {
        int position = 0;

        if (priceValue >= FIRST_STEP * 10 * _1K + (SECOND_STEP - FIRST_STEP) * 25 * _1K) {
            position = SECOND_STEP + (priceValue - (FIRST_STEP * 10 * _1K + (SECOND_STEP - FIRST_STEP) * 25 * _1K)) / (100 * _1K);
        } else if (priceValue >= FIRST_STEP * 10 * _1K) {
            position = FIRST_STEP + (priceValue - FIRST_STEP * 10 * _1K) / (25 * _1K);
        } else {
            position = priceValue / (10 * _1K);
        }

        return position;
    }

    /**
     * For other targets each step is 100; getPriceRangeValue divides by 100 to invert it, and
     * drops any remainder.
     */
    public static int convertPriceRangeValue(int position) {
        if (RenterApplication.getCurrentTarget() == Target.Condo) {
            return convertPriceRangeValueCondo(position);
        }
        return position * 100;
    }

    public static int getPriceRangeValue(int priceValue) {
        if (RenterApplication.getCurrentTarget() == Target.Condo) {
            return getPriceRangeValueCondo(priceValue);
        }
        return priceValue / 100;
    }
}
