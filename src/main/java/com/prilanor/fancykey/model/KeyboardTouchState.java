package com.prilanor.fancykey.model;

/**
 * What one pointer on the keyboard is doing.
 */
public enum KeyboardTouchState {
    /** Down on a key; the key is sent on release unless a long press comes first. */
    StatePressed,
    /** Down on the repeat key, which is sent again and again until release. */
    StateRepeating,
    /** The long-press action ran; release sends only what the popup grid selected. */
    StateShowingLongPress
}
