package com.prilanor.fancykey.popup;

import com.prilanor.fancykey.model.KeyboardTouchState;

// SKELETON: to be written (issue 5)
public class KeyTouch {
    private int keyIndex = -1;
    private KeyboardTouchState state;

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setState(KeyboardTouchState state) {
        this.state = state;
    }
}
