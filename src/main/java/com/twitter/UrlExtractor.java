/*
 * Finds URLs in text with regexes from UrlRegexPatterns and returns them as UrlEntity objects that
 * hold char offsets into that text. Each URL_PATTERN match is filtered on whether it has a
 * protocol group. It is then trimmed with TRIMMED_URL_PATTERN, and the end offset is worked out
 * again from the trimmed text.
 */
package com.twitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class UrlExtractor {

    /**
     * When true, the quick check needs a '.' in the text, and protocol-less matches are kept
     * unless group 2 fits INVALID_URL_WITHOUT_PROTOCOL_PATTERN. When false, the check needs a ':'
     * and every protocol-less match is skipped.
     */
    protected boolean requireDomainDot = true;

    /**
     * Extracts URL entities together with their positions in the text.
     */
    public List<UrlEntity> extractUrlEntities(String text) {

        // Early exit for null, empty or unsuitable text. It returns the immutable
        // Collections.emptyList(), while other paths return a modifiable ArrayList.
        if (text == null || text.length() == 0 || (requireDomainDot ? text.indexOf('.') : text.indexOf(':')) == -1) {
            return Collections.emptyList();
        }

        final List<UrlEntity> urls = new ArrayList<>();
        final Matcher matcher = UrlRegexPatterns.URL_PATTERN.matcher(text);
        while (matcher.find()) {
            // URLs without a protocol are skipped unless allowed and valid at their start
            if (matcher.group(4) == null && (!requireDomainDot || UrlRegexPatterns.INVALID_URL_WITHOUT_PROTOCOL_PATTERN.matcher(matcher.group(2)).matches())) {
                continue;
            }
            String url = matcher.group(3);
            // Offsets come from group 3, so they are char indices into the input with an exclusive
            // end.
            final int offset = matcher.start(3);
            int offsetEnd = matcher.end(3);

            final Matcher validateMatcher = UrlRegexPatterns.TRIMMED_URL_PATTERN.matcher(url);
            if (validateMatcher.find()) {
                // Trim the URL to the part matched by the pattern.
                url = validateMatcher.group();
                // Only the end moves. For example, offset 10 with a 15-char trimmed URL gives an
                // end of 25.
                offsetEnd = offset + url.length();
            }
            // The four-argument constructor stores the URL as text and leaves url null.
            UrlEntity entity = new UrlEntity(offset, offsetEnd, url, UrlEntity.EntityType.URL);
            urls.add(entity);
        }
        return urls;
    }

    /**
     * Holds one match: start and end offsets, the matched text, an optional url, a type, and
     * display and expanded forms that start as null.
     */
    public static class UrlEntity {
        protected int start;
        protected int end;
        protected final String url;
        protected final String text;
        protected final EntityType type;
        protected String displayUrl = null;
        protected String expandedUrl = null;

        /**
         * text comes before url in the argument order, so swapping them puts the match in the
         * wrong field.
         */
        public UrlEntity(int start, int end, String text, String url, EntityType type) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.url = url;
            this.type = type;
        }

        public UrlEntity(int start, int end, String text, EntityType type) {
            this(start, end, text, null, type);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }  if (!(obj instanceof UrlEntity)) {
                return false;
            } else {
                UrlEntity entityObj = (UrlEntity) obj;
                // Equality ignores url, displayUrl and expandedUrl. A null text makes this throw
                // NullPointerException.
                return type.equals(entityObj.type) && start == entityObj.start && end == entityObj.end && text.equals(entityObj.text);
            }
        }

        @Override
        public int hashCode() {
            // Uses only the fields that equals compares, so entities that are equal give equal
            // hashes.
            return type.hashCode() + text.hashCode() + start + end;
        }

        @Override
        public String toString() {
            return text + "(" + type + ") [" + start + "," + end + "]";
        }

        public enum EntityType {
            URL,
            HASHTAG,
            MENTION,
            CASHTAG
        }
    }
}
