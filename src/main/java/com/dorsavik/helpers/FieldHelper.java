package com.dorsavik.helpers;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks and clean-up of text the user types in: emails, phone numbers, postal codes, links.
 */
public class FieldHelper {

    private static final int PHONE_DIGITS = 10;

    /**
     * Canadian postal code, e.g. "K1A 0B1" (upper case, the space is optional).
     */
    private static final Pattern POSTAL_CODE = Pattern.compile("[A-Z]\\d[A-Z] ?\\d[A-Z]\\d");

    /**
     * Adds "http://" to a link that has no scheme, so a browser can open it.
     */
    public static String prepareUrl(String url) {
        String lower = url.toLowerCase(Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean phoneNumberLessThen10Digits(String phone) {
        return countDigits(phone) < PHONE_DIGITS;
    }

    public static boolean phoneNumberExceed10Digits(String phone) {
        return countDigits(phone) > PHONE_DIGITS;
    }

    public static boolean isValidPostalCode(String postalCode) {
        return postalCode != null && POSTAL_CODE.matcher(postalCode.trim()).matches();
    }

    private static int countDigits(String text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    count++;
                }
            }
        }
        return count;
    }
}
