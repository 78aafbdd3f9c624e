package com.twitter;

import java.util.regex.Pattern;

/**
 * The URL patterns UrlExtractor uses to find links in a tweet.
 */
public class UrlRegexPatterns {

    private static final String BEFORE = "([^\\p{L}\\p{N}@#$/._-]|^)";
    private static final String PROTOCOL = "(https?://)";
    private static final String DOMAIN = "(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}_-]*[\\p{L}\\p{N}])?\\.)+\\p{L}{2,}";
    private static final String PORT = "(?::\\d{1,5})?";
    /**
     * A path or query may not end in punctuation that usually follows a link in a sentence.
     */
    private static final String PATH = "(?:[/?#](?:[^\\s]*[^\\s.,;:!?'\")\\]])?)?";

    /**
     * Group 1 is the whole match, group 2 the text before the URL, group 3 the URL, group 4 its
     * protocol (null when the URL has none).
     */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "(" + BEFORE + "(" + PROTOCOL + "?" + DOMAIN + PORT + PATH + "))", Pattern.CASE_INSENSITIVE);

    /**
     * Text right before a URL without protocol that makes it part of something else, e.g. "a.b".
     */
    public static final Pattern INVALID_URL_WITHOUT_PROTOCOL_PATTERN = Pattern.compile("[-_./]$");

    /**
     * A t.co short link; what it matches is the link without what follows it.
     */
    public static final Pattern TRIMMED_URL_PATTERN = Pattern.compile("^https?://t\\.co/[a-z0-9]+", Pattern.CASE_INSENSITIVE);
}
