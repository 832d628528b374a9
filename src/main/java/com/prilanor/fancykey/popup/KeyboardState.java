package com.prilanor.fancykey.popup;

// SKELETON: to be written (issue 5)
public enum KeyboardState {
    LETTERS;

    public static boolean isWideKey(String label) {
        return label.length() > 1;
    }
}
