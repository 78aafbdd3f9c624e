/*
 * Formats listing data for display: abbreviated and plain prices, bed, bath and square-footage
 * text, price-period suffixes, availability dates and a combined listing footer. Missing or
 * non-positive values mostly become the localized n/a label or zero-count plurals. All strings
 * come from the application context through BaseHelper.
 */
package com.dorsavik.helpers;

import android.text.TextUtils;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Contact;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.enums.Periodicity;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;

public class AdHelper extends BaseHelper{

    private static final int LABEL_N_A = R.string.label_n_a;
    private static final float _1M = 1000000f;

    /**
     * Worked cases: 2,000,000 gives 2M, and 1,234,567 gives 1.23M because digits are truncated,
     * not rounded. 25,900 gives 25K, or 25k under the France locale. Exactly 1000 is not above
     * 1000, so it prints as 1000. Zero or a negative value gives 0.
     */
    public static String getTruncatedPrice(double prise){
        String priceString;
        if(prise > 0){
            if (prise >= _1M){
                // The whole-number test picks the pattern, so an exact number of millions prints
                // without a decimal point.
                if(prise / _1M == (int)(prise / _1M)){
                    DecimalFormat oneFractionD = new DecimalFormat("#");
                    oneFractionD.setRoundingMode(RoundingMode.DOWN);
                    priceString = oneFractionD.format(prise / _1M) + "M";
                }else{
                    DecimalFormat twoFractionD = new DecimalFormat("#.##");
                    twoFractionD.setRoundingMode(RoundingMode.DOWN);
                    priceString = twoFractionD.format(prise / _1M) + "M";
                }
            }else if(prise > 1000){
                if(LocaleHelper.isFranceLocale())
                    priceString = String.format("%dk", (int) (prise / 1000));
                else
                    priceString = String.format("%dK", (int) (prise / 1000));
            }else {
                priceString = String.format("%d", (int) prise);
            }
        }else{
            priceString = "0";
        }
        return priceString;
    }

    /**
     * Non-positive prices show the n/a label. Otherwise getValueOf adds a trailing space, so
     * 1500.0 becomes "1500 ".
     */
    public static String getPrice(double price) {
        String priceString = getString(LABEL_N_A);
        if (price > 0) {
            if (LocaleHelper.isFranceLocale()) {
                priceString = getValueOf(price);
            } else {
                priceString = getValueOf(price);
            }
        }
        return priceString;
    }
    
    public static double getBathsCount(Bath bath){
        if (bath != null){
            return bath.getBathCount();
        }
        return -1;
    }
    
    public static double getBedsCount(Bedroom bed){
        if (bed != null){
            return bed.getBedsCount();
        }
        return -1;
    }

    public static String getPhoneNumber(AdDetails mAd) {
        String number = "";
        Contact contact = mAd.getAnyContact();
        if(contact != null){
            number = contact.getPhone();
        }
        return number;
    }

    /**
     * A non-empty text field wins; spaces are stripped before parsing, so "1 200" gives 1200.
     * Otherwise a positive minimum is truncated to int, and -1 means unknown. Text that is not an
     * integer after stripping throws NumberFormatException.
     */
    public static int getSquareFit(AdDetails adDetails) {
        int sqft = -1;
        if (!TextUtils.isEmpty(adDetails.getSqFt())) {
            sqft = Integer.parseInt(adDetails.getSqFt().replaceAll(" ", ""));
        } else if (adDetails.getSqFtMin() > 0) {
            sqft = (int) adDetails.getSqFtMin();
        }
        return sqft;
    }
    
    public static String getSquareFitString(int sqft) {
        return sqft > 0 ? String.valueOf(sqft) : getContext().getString(LABEL_N_A);
    }

    public static String getSquareFitString(AdDetails adDetails) {
        return getSquareFitString(getSquareFit(adDetails));
    }

    public static String getBathsString(AdDetails adDetails) {
        return adDetails.getBathsMin() > 0 ? getValueOf(adDetails.getBathsMin()) : getContext().getString(LABEL_N_A);
    }

    public static String getBedsString(AdDetails adDetails) {
        return adDetails.getBedsMin() > 0 ? getValueOf(adDetails.getBedsMin()) : getContext().getString(LABEL_N_A);
    }

    /**
     * Whole values print without a fraction (2.0 becomes "2 "), others through Double.toString
     * (1.5 becomes "1.5 "). Every result ends in a space.
     */
    private static String getValueOf(double value) {
        return value % 1.0 == 0 ? String.valueOf(Math.round(value)) + " ": String.valueOf(
                value) + " ";
    }

    public static boolean isFurnished(AdDetails adDetails){
        boolean isFurnished = false;
        // The ad counts as furnished if the feature list holds "Furnished" as an exact,
        // case-sensitive match, or if the Furnished flag is set.
        for (String s : adDetails.getFeatures()) {
            if (s.equals("Furnished")) {
                isFurnished = true;
                break;
            }
        }
        isFurnished = isFurnished || adDetails.Furnished;
        return isFurnished;
    }

    public static String getPricePerPopup(Ad mAd) {
        String pricePer;
        // The ad's own period is used when it is set or when there are no details. The details'
        // period is used only when the ad's is null and details exist.
        if (mAd.getPricePer() != null || mAd.getAdDetails() == null)
            pricePer = mAd.getPricePer();
        else
            pricePer = mAd.getAdDetails().getPricePer();
        return getPricePerForPopup(pricePer);
    }

	public static String getPricePerForPopup(String pricePerStr) {
		String pricePerSymbol;
		String[] array1 = getContext().getResources().getStringArray(R.array.periodicity_popup);
		String[] description = new String[array1.length];
		System.arraycopy(array1, 0, description, 0, array1.length);
		// The index from getPricePerIndex picks the popup label, so the periodicity_popup array
		// must follow the order of Periodicity.values().
		String str = description[getPricePerIndex(pricePerStr)];
        pricePerSymbol = "/" + str;
        return pricePerSymbol;
	}

	/**
	 * Matches names against Periodicity.values() without regard to case. Null, empty or unmatched
	 * input gives index 0, the first periodicity.
	 */
	public static int getPricePerIndex(String pricePer) {
		int ppPos = 0;
		Periodicity[] mPeriodicity;
        if (pricePer == null)
            return ppPos;

		mPeriodicity = Periodicity.values();
		if (!TextUtils.isEmpty(pricePer))
			for (int i = 0; i < mPeriodicity.length; i++)
				if (mPeriodicity[i].getName().toLowerCase().equals(pricePer.toLowerCase())) {
					ppPos = i;
					break;
				}
        return ppPos;
	}

    public static String getAvailabilityValue(AdDetails ad) {
        // Shows the label_now text unless the parsed availability date lies in the future, in
        // which case the formatted date is shown. An unparsable date or empty formatted text also
        // falls back to label_now.
        String availabilityValue = getString(R.string.label_now);
        Date parsedDate = FormatHelper.getDateFromString(ad.getAvailabilityDate());
        if (parsedDate != null && parsedDate.after(new Date())) {
            availabilityValue = FormatHelper.formatAvailabityDate(parsedDate);
        }
        return TextUtils.isEmpty(availabilityValue) ? getString(R.string.label_now) : availabilityValue;
    }

    public static String getFloorPlanTopInfoValue(FloorPlan plan) {

        if (plan == null)
            return "";

        return getListingFooterValue(plan.getBeds(),
                plan.getBaths(),
                plan.getSqFtFrom());
    }

    /**
     * Beds strictly between 0 and 1 read as a studio. Counts are truncated, so 2.5 baths use the
     * plural for 2. Square footage prints as a double, so 850 appears as 850.0.
     */
    public static String getListingFooterValue(double beds, double baths, double sqFt) {
        String footerValue;
        String bedsText;
        String bathsText;
        String sqftText;

        if (beds > 0 && beds < 1) {
            bedsText = getResources().getString(R.string.studio);
        } else if (beds <= 0) {
            bedsText = getResources().getQuantityString(R.plurals.rg_listing_beds,
                    0, 0);
        } else {
            bedsText = getResources().getQuantityString(R.plurals.rg_listing_beds,
                    (int) beds, (int) beds);
        }

        if (baths <= 0) {
            bathsText = getResources().getQuantityString(R.plurals.rg_listing_baths,
                    0, 0);
        } else {
            bathsText = getResources().getQuantityString(R.plurals.rg_listing_baths,
                    (int) baths, (int) baths);
        }

        if (sqFt <= 0) {
            sqftText = getString(R.string.label_n_a) + " " + getString(R.string.label_sq_ft_small);
        } else {
            sqftText = sqFt + " " + getString(R.string.label_sq_ft_small);
        }

        footerValue = bedsText + ", " + bathsText + ", " + sqftText;
        return footerValue;
    }

}
