package com.prilanor.fancykey.model;

// SKELETON: to be written (issue 5)
public class Language {
    private final String dirName;

    public Language(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
