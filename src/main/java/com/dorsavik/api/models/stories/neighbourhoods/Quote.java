/*
 * One quote, with its text and a byline as public fields.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;

public class Quote implements Serializable {
    private static final long serialVersionUID = 7096739904998857440L;

    public String Text;
    public String ByLine;
}
