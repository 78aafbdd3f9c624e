/*
 * Completion-year filter options, each with a value, a label used for lookup and an active flag.
 * The flag is false only for _2014.
 */
package com.dorsavik.enums.searchfilter;

public enum CompletionDate {

    All("+", "+", true),
    _2014("2014", "2014", false),
    _2015("2015", "2015", true),
    _2016("2016", "2016", true),
    _2017("2017", "2017", true),
    _2018("2018+", "2018", true);

    private final String value;
    private final String label;
    private final boolean isActive;

    private CompletionDate(String value, String label, boolean isActive) {
        this.value = value;
        this.label = label;
        this.isActive = isActive;
    }
    
    /**
     * Trims the label before comparing, so " 2018 " returns _2018 and an unknown label returns
     * All. A null label throws NullPointerException.
     */
    public static CompletionDate getCompletionDate(String label) { 
		for (CompletionDate cmd : CompletionDate.values()) { 
			if (cmd.label.equals(label.trim())) { 
				return cmd; 
			} 
		} 
		return All; 
	} 

    public String getValue() {
        return value;
    }

    public boolean isActive() {
        return isActive;
    }

}
