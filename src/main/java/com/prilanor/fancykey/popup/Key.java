/*
 * Parses one layout token into the key's label, its shown text, its alternatives and its width
 * weight.
 */
package com.prilanor.fancykey.popup;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One key of a layout file. A token is the key's character, optionally followed by ':' and its
 * long-press alternatives, one character each ("e:èé"); a lone ':' is the colon key. The special
 * names below stand for keys that have no character of their own.
 */
public class Key {
    private static final List<String> NAMES = Arrays.asList("space", "comma", "shift", "delete", "enter", "oneTwoThree");
    private static final String[] LABELS = {" ", ",", "shift", "delete", "enter", "oneTwoThree"};
    private static final String[] TEXTS = {"", ",", "\u21e7", "\u232b", "\u21b5", "123"};

    /** What the key sends, or its special name. */
    public final CharSequence label;
    /** What the key shows. */
    public final String text;
    public final CharSequence[] alternatives;
    /** Where the key is drawn, set by KeyboardModel.layout. */
    public final Rect bounds = new Rect();
    /** The key's width in letter widths. */
    final float weight;

    /**
     * @param upper whether the characters (not the special names) are shifted to upper case
     */
    public Key(String token, boolean upper) {
        // Searching from index 1 lets a leading ':' be the key's own character: ":" stays a plain
        // key, and "::;" gives ':' with the alternative ';'.
        int separator = token.indexOf(':', 1);
        String name = separator > 0 ? token.substring(0, separator) : token;
        String alts = separator > 0 ? token.substring(separator + 1) : "";
        if (upper) {
            alts = alts.toUpperCase(Locale.ROOT);
        }
        // Special names are matched before any shifting, so "shift" never becomes "SHIFT"; the
        // three arrays share one index.
        int special = NAMES.indexOf(name);
        label = special >= 0 ? LABELS[special] : upper ? name.toUpperCase(Locale.ROOT) : name;
        text = special >= 0 ? TEXTS[special] : label.toString();
        alternatives = new CharSequence[alts.length()];
        for (int i = 0; i < alternatives.length; i++) {
            // Each alternative is one char: "e:ab" gives {"a", "b"}, and a token with no ':' gives
            // an empty array.
            alternatives[i] = alts.substring(i, i + 1);
        }
        // Space is four letters wide, keys that KeyboardState.isWideKey accepts are 1.5, and all
        // others are 1. The token "space" has the label " ", so it gets 4.
        weight = " ".equals(label) ? 4 : KeyboardState.isWideKey(label.toString()) ? 1.5f : 1;
    }
}
