package com.prilanor.fancykey.controller;

import com.prilanor.fancykey.model.Language;

// SKELETON: to be written (issue 5)
public class LanguageManager {
    private static final LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    public Language getCurrentLanguage() {
        return new Language("en_US");
    }

    public Language getLanguageByCode(String code) {
        return null;
    }

    public void setCurrentLanguage(String dirName) {
    }
}
