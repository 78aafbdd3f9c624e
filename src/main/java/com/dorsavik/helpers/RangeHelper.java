/*
 * Turns range-slider positions into prices, square footage and display labels. For the Condo
 * target, prices follow a three-segment scale in thousands; for other targets, a flat step of 50.
 * getPriceLabel chains a position conversion with target- and locale-specific formatting, which
 * comes from AdHelper for Condo or from the configured maximum price otherwise. The target is read
 * from RenterApplication on every call, and a lazily created shared instance is available through
 * get().
 */
package com.dorsavik.helpers;

import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

public class RangeHelper extends BaseHelper {
    private static RangeHelper helper;
    private static final int _1K = 1000;
    private static final int HUNDRED = 100;
    private static final int FIRST_STEP = 70;
    private static final int SECOND_STEP = 82;
    public static final int PRICE_MIN_VALUE = 0;
    private static final int PRICE_FIRST_STEP = 10 * 1000; // $10k
    public static final int FOOTAGE_MIN_VALUE = 0;
    public static final int FOOTAGE_MAX_VALUE = 150;

    private RangeHelper() {
    }

    public static RangeHelper get() {
        if (helper == null) {
            helper = new RangeHelper();
        }
        return helper;
    }

    /**
     * Steps are 10k up to position 70, then 25k up to 82, then 100k each. For example, position 75
     * gives (700 + 5 * 25) * 1000 = 825,000.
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
     * Inverse of convertPriceRangeValueCondo that tests the highest segment first and floors by
     * integer division. For example, 1,250,000 gives 82 + 250,000 / 100,000 = 84.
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
     * The argument is a slider position, not a price: it is converted to a price first and then
     * formatted.
     */
    public String getPriceLabel(int priceValue) {
        return getTruncatedPrice(convertPriceRangeValue(priceValue));
    }

    private String getTruncatedPriceRenter(int truncatedPrice) {
        // Appends "+" only when the price equals the configured maximum, so if that maximum were
        // 5000, 5000 becomes "$5000+" and 4950 becomes "$4950".
        return RenterApplication.getCurrentTarget().getConfiguration().getSearchConfig().getMaxPriceValue() == truncatedPrice ? "$" + String.valueOf(truncatedPrice) + "+" : "$" + String.valueOf(truncatedPrice);
    }

    public static int convertPriceRangeValue(int position) {
        if (RenterApplication.getCurrentTarget() == Target.Condo) {
            return convertPriceRangeValueCondo(position);
        }
        // Other targets use a step of 50, so position 40 gives 2000; getPriceRangeValue divides by
        // 50, so 2025 maps back to 40.
        return position * 50;
    }

    public static int getPriceRangeValue(int priceValue) {
        if (RenterApplication.getCurrentTarget() == Target.Condo) {
            return getPriceRangeValueCondo(priceValue);
        }
        return priceValue / 50;
    }

    private String getTruncatedPrice(int truncatedPrice) {
        if (RenterApplication.getCurrentTarget() == Target.Condo) {
            // For Condo, the truncated text from AdHelper takes a trailing "$" in the France
            // locale and a leading "$" otherwise.
            if (LocaleHelper.isFranceLocale()) {
                return AdHelper.getTruncatedPrice(truncatedPrice) + "$";
            }
            return "$" + AdHelper.getTruncatedPrice(truncatedPrice);
        }
        return getTruncatedPriceRenter(truncatedPrice);
    }

    /**
     * Positions map to 100 sq ft each. Below 1000 the label shows a whole number; from 1000 up it
     * shows thousands with three decimals. For example, position 15 gives 1500 and "1.500"
     * followed by the label_sq_ft_small string, with the decimal separator taken from the default
     * locale.
     */
    public static String getSqFitLabel(int position) {
        String square = getContext().getString(R.string.label_sq_ft_small);

        double sqrDouble = convertSqFtRangeValue(position);
        if (sqrDouble < 1000) {
            return (int) sqrDouble + " " + square;
        }
        return String.format("%.3f", sqrDouble / 1000) + " " + square;
    }

    public static int convertSqFtRangeValue(int position) {
        return position * 100;
    }

    /**
     * Integer division floors, so 1550 maps to position 15.
     */
    public static int getSqFtRangeValue(int sqFtValue) {
        return sqFtValue / 100;
    }
}
