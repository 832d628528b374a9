/*
 * Calls a keyboard view makes outward: long presses on the comma and number keys, the current
 * model, long-press state, and each key's normal and pressed backgrounds.
 */
package com.prilanor.fancykey.view;

import android.graphics.drawable.Drawable;

import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyboardModel;

public interface KeyboardViewCallback {
    void onCommaLongPress();
    void onNumberKeyLongPress();
    KeyboardModel getCurrentKeyboardModel();
    boolean isLongPressing();

    Drawable getKeyBackground(Key key);

    Drawable getKeyPressedBackground(Key key);
}
