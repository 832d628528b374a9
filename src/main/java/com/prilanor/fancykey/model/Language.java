/*
 * Identifies a language by its layout folder name, which is also the value saved in the
 * preferences.
 */
package com.prilanor.fancykey.model;

/**
 * A keyboard language, named by its layout folder, for example "en_US".
 */
public class Language {
    private final String dirName;

    public Language(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
