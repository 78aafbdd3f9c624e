/*
 * Base for per-target poll price sliders. Subclasses give the default range and the slider
 * maximum, while this class maps a slider position to a price through PollHelper and formats it as
 * whole dollars.
 */
package com.dorsavik.targets.abs;

import android.content.Context;

import com.dorsavik.helpers.LocaleHelper;
import com.dorsavik.helpers.PollHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class IPollConfig {

    /**
     * Static, so every construction reconfigures the one formatter that all instances share; each
     * constructor sets it up the same way.
     */
    private static NumberFormat numberFormat;

    public IPollConfig() {
        numberFormat = NumberFormat.getCurrencyInstance(Locale.CANADA);
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) numberFormat).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        ((DecimalFormat) numberFormat).setDecimalFormatSymbols(decimalFormatSymbols);
        // Lowering the maximum to zero also lowers the currency minimum, so 500000 prints as
        // 500,000 with no cents.
        numberFormat.setMaximumFractionDigits(0);
    }

    public abstract int getDefaultMinValue();
    public abstract int getDefaultMaxValue();
    public abstract int getMaxRangeBarValue();

    public String toText(Context context, int percentValue) {
        String priceValue = numberFormat.format(toRealValue(percentValue));
        // The symbol was blanked in the formatter so it can be placed here: 500,000 becomes
        // 500,000$ under a French locale, otherwise $500,000.
        return LocaleHelper.isFranceLocale(context) ? (priceValue + "$") : ("$" + priceValue);
    }

    public int toRealValue(int percentPosition) {
        return PollHelper.convertPriceRangeValue(percentPosition);
    }

    public int toDegrees(int percentPosition) {
        return PollHelper.getPriceRangeValue(percentPosition);
    }
}
