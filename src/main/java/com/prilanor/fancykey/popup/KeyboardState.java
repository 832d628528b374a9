/*
 * Names the three keyboard states and decides, by exact string match, which key labels are wide.
 */
package com.prilanor.fancykey.popup;

import java.util.Arrays;

/**
 * The keyboard's states; each shows its own model. The shift key toggles LETTERS and SHIFTED,
 * the number key toggles SYMBOLS and LETTERS.
 */
public enum KeyboardState {
    LETTERS, SHIFTED, SYMBOLS;

    /**
     * Space, shift, delete, enter and the number key are wider than a letter and show a sign
     * rather than their label.
     */
    public static boolean isWideKey(String label) {
        // A label is wide only when it equals one of these five strings exactly, case included;
        // any other label counts as a normal key.
        return Arrays.asList(" ", "shift", "delete", "enter", "oneTwoThree").contains(label);
    }
}
