/*
 * Converts between Date values and the app's date strings, and formats prices and numbers for
 * display. Three patterns are used: day-first dd/MM/yyyy through the public DATE_FORMAT,
 * month-first MM/dd/yyyy for profile dates, and a short-month-name form for availability chosen by
 * LocaleHelper.isFranceLocale. The two hack methods convert between month-first and day-first
 * strings by parsing with one format and formatting with the other. The methods here that use
 * DATE_FORMAT lock on it, since that shared instance can also be reached from outside the class.
 */
package com.dorsavik.helpers;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatHelper {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private static final DateFormat AV_DATE_FORMAT_EN = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private static final DateFormat AV_DATE_FORMAT_FR = new SimpleDateFormat("dd MMM, yyyy", Locale.FRENCH);
    private static final DateFormat PROFILE_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * Parses the date string.
     *
     * @param dateString the date string
     *
     * @return null if the parsing fails
     */
    public static Date getDateFromString(String dateString) {
        Date result = null;
        if (dateString != null) {
            try {
                // Parsing is lenient by default, so out-of-range fields roll over; day 32 becomes
                // the first of the next month. The session check parses from the main and the
                // request threads, so one parse runs at a time.
                synchronized (DATE_FORMAT) {
                    result = DATE_FORMAT.parse(dateString);
                }
            } catch (ParseException e) {
                Logger.error(FormatHelper.class, "Failed to parse date: " + e);
            }
        }
        return result;
    }
    
    /**
     * Formats the date to the default availability format.
     * 
     * @param date the date
     * @return null if given date was undefined, otherwise a formatted date
     */
    public static String formatAvailabityDate(Date date) {
        String result = null;
        if (date != null) {
            boolean isFrance = LocaleHelper.isFranceLocale();
            // French output puts the day first and uses French month abbreviations; otherwise the
            // English month abbreviation comes first.
            result = isFrance ? AV_DATE_FORMAT_FR.format(date) : AV_DATE_FORMAT_EN.format(date);
        }
        return result;
    }

    /**
     * Same null and failure handling as getDateFromString, but for month-first strings.
     */
    public static Date getProfileDateFromString(String dateString) {
        Date result = null;
        if (dateString != null) {
            try {
                result = PROFILE_DATE_FORMAT.parse(dateString);
            } catch (ParseException e) {
                Logger.error(FormatHelper.class, "Failed to parse date: " + e);
            }
        }
        return result;
    }

    public static String hackServerDateString(String dateString) {
        String result = "";
        try {
            // Turns a month-first profile string into the day-first form; a null or unparseable
            // input leaves the result as the empty string.
            Date date = getProfileDateFromString(dateString);
            if (date != null) {
                synchronized (DATE_FORMAT) {
                    result = DATE_FORMAT.format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    public static String reHackServerDateString(String dateString) {
        String result = "";
        try {
            // Reverse of hackServerDateString. A null or unparseable input gives a null date,
            // format throws on it, and the catch returns the empty string.
            result = PROFILE_DATE_FORMAT.format(getDateFromString(dateString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String priceWithoutCurrencySymbol(Double price, int maxDigits) {
        // Uses the default locale's currency format, so the grouping and decimal separators follow
        // the device.
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();

        // If maxDigits is below the currency's minimum number of fraction digits, the minimum
        // drops to match. With a US default locale, 1234.56 with 0 gives 1,235 and with 2 gives
        // 1,234.56.
        currencyInstance.setMaximumFractionDigits(maxDigits);
        DecimalFormatSymbols symbols = ((DecimalFormat) currencyInstance).getDecimalFormatSymbols();
        // getDecimalFormatSymbols returns a copy, so the blanked symbol only takes effect once the
        // symbols are set back on the format.
        symbols.setCurrencySymbol("");
        ((DecimalFormat) currencyInstance).setDecimalFormatSymbols(symbols);

        return currencyInstance.format(price);
    }

    public static String priceWithCurrencySymbol(Double price, int maxDigits) {
        String result = priceWithoutCurrencySymbol(price, maxDigits);
        // The dollar sign follows the number for the France locale and comes before it otherwise;
        // for example, 1,234.50 becomes $1,234.50.
        return LocaleHelper.isFranceLocale() ? (result + "$") : ("$" + result);
    }

    public static String stringWithoutDecimal(Double value) {
        // Keeps at most one fraction digit and drops a zero one, with half-even rounding: 12.0
        // gives 12 and 12.34 gives 12.3.
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        return decimalFormat.format(value);
    }
}
