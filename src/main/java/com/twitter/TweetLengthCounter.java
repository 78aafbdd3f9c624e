/*
 * Measures text the way Twitter weights a tweet. It counts the code points of the NFC-normalized
 * text, then swaps each URL that UrlExtractor finds for a fixed length.
 */
package com.twitter;

import java.text.Normalizer;
import java.util.Iterator;
import java.util.List;

public class TweetLengthCounter {

    /**
     * Both lengths are 23, so http and https URLs weigh the same. Subclasses can change them
     * because the fields are protected.
     */
    protected int urlLength = 23;
    protected int httpsUrlLength = 23;
    private UrlExtractor extractor = new UrlExtractor();

    public TweetLengthCounter(){

    }

    /**
     * Counts the code points of the NFC-normalized text, counting each URL with a fixed length.
     */
    public int weightedLength(String source) {
        Normalizer.Form f;
        f = Normalizer.Form.NFC;
        // Normalizing first makes composed and decomposed forms count the same. URL offsets are
        // then taken from the normalized text.
        source = Normalizer.normalize(source, f);
        int count = source.codePointCount(0, source.length());
        List<UrlExtractor.UrlEntity> entityList = extractor.extractUrlEntities(source);
        for (Iterator iterator = entityList.iterator(); iterator.hasNext(); ) {
            UrlExtractor.UrlEntity entity = (UrlExtractor.UrlEntity) iterator.next();
            // Removes the URL's span and adds the fixed length. For example, a 40-char http URL in
            // a 100-code-point text gives 100 - 40 + 23 = 83. The span is measured in chars and
            // the count in code points.
            count = count + (entity.start - (entity.end));
            count = count + (entity.text.toLowerCase().startsWith("https://") ? httpsUrlLength : urlLength);
        }
        return count;
    }

}
