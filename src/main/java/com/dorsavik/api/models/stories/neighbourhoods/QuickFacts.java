/*
 * Market quick facts: an integer average price, a Distance number and a text form of that
 * distance.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;

public class QuickFacts implements Serializable {
    private static final long serialVersionUID = -944039596178759619L;

    public int AveragePrice;
    public double Distance;
    public String DistanceFromText;
}
