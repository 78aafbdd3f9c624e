package com.dorsavik.enums;

/**
 * App languages by ISO 639-1 code.
 */
public enum Language {
    Default("en"),
    French("fr");

    private final String language;

    Language(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * An unknown or empty code gives Default.
     */
    public static Language getByCode(String code) {
        for (Language language : values()) {
            if (language.language.equals(code)) {
                return language;
            }
        }
        return Default;
    }
}
