/*
 * Holds one finger's touch on the keyboard: the pointer id and key index are fixed when the touch
 * starts. The state is the only part that changes, and setState moves it on as the touch becomes a
 * repeat or a long press.
 */
package com.prilanor.fancykey.popup;

import com.prilanor.fancykey.model.KeyboardTouchState;

/**
 * One pointer on the keyboard: the key it went down on (-1 for none) and what it is doing.
 */
public class KeyTouch {
    private final int pointerId;
    private final int keyIndex;
    /**
     * Every new touch starts pressed, and a release sends its key only while it is still in this
     * state.
     */
    private KeyboardTouchState state = KeyboardTouchState.StatePressed;

    public KeyTouch(int pointerId, int keyIndex) {
        this.pointerId = pointerId;
        this.keyIndex = keyIndex;
    }

    public int getPointerId() {
        return pointerId;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public KeyboardTouchState getState() {
        return state;
    }

    public void setState(KeyboardTouchState state) {
        this.state = state;
    }
}
