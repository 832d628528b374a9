/*
 * Keeps the fixed list of bundled languages and maps saved folder names or bare codes to them. The
 * choice is read and written through SharedPreferenceManager.
 */
package com.prilanor.fancykey.controller;

import com.prilanor.fancykey.model.Language;

import java.util.Arrays;
import java.util.List;

/**
 * The languages whose layouts the theme package bundles, and the current one, kept in the
 * preferences by its folder name. The first language is the default.
 */
public class LanguageManager {
    private static final LanguageManager instance = new LanguageManager();

    private final List<Language> languages = Arrays.asList(new Language("en_US"), new Language("es_ES"));

    public static LanguageManager getInstance() {
        return instance;
    }

    /**
     * The saved language, or the default one while none (or an unknown one) is saved.
     */
    public Language getCurrentLanguage() {
        String dirName = SharedPreferenceManager.INSTANCE.getCurrentLanguage();
        // With nothing saved the name is null, so no equals call matches and the loop falls
        // through to en_US.
        for (Language language : languages) {
            if (language.getDirName().equals(dirName)) {
                return language;
            }
        }
        return languages.get(0);
    }

    /**
     * @param code a bare language code such as "es"
     * @return the first language of that code, or null when none is bundled
     */
    public Language getLanguageByCode(String code) {
        for (Language language : languages) {
            // The underscore keeps the match to the whole code: "es" finds es_ES, while "e"
            // matches nothing.
            if (language.getDirName().startsWith(code + "_")) {
                return language;
            }
        }
        return null;
    }

    /**
     * Only the preference is written; getCurrentLanguage picks up the new value on its next call.
     */
    public void setCurrentLanguage(String dirName) {
        SharedPreferenceManager.INSTANCE.setCurrentLanguage(dirName);
    }
}
