/*
 * Supplies the current keyboard model and the drawable to paint for a given key.
 */
package com.prilanor.fancykey.view;

import android.graphics.drawable.Drawable;

import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyboardModel;

public interface KeyDrawableProvider {
    KeyboardModel getKeyboardModel();
    Drawable getKeyDrawable(Key key);
}
