package com.prilanor.fancykey.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyTouch;
import com.prilanor.fancykey.popup.KeyboardModel;

import java.util.ArrayList;
import java.util.List;

// SKELETON: to be written (issue 5)
public class LRKeyboardView extends View {
    private final Handler mHandler = new LRKeyboardViewHandler(this);
    private final PopupWindow mLongPressPopup;
    private final List<KeyTouch> mTouchs = new ArrayList<>();
    private Key[] mKeys = new Key[0];
    private KeyboardModel keyboard;
    private boolean destroyed;

    public LRKeyboardView(Context context) {
        super(context);
        mLongPressPopup = new PopupWindow(context);
    }

    boolean isDestroyed() {
        return destroyed;
    }

    PopupWindow getmLongPressPopup() {
        return mLongPressPopup;
    }

    List<KeyTouch> getmTouchs() {
        return mTouchs;
    }

    Key[] getmKeys() {
        return mKeys;
    }

    Handler getmHandler() {
        return mHandler;
    }

    KeyboardModel getKeyboard() {
        return keyboard;
    }

    void onSpaceLongPress() {
    }

    void onCommaLongPress() {
    }

    void onNumberKeyLongPress() {
    }

    void showLongPressPopup(int keyIndex) {
    }

    void sendKey(Key key, int x, int y) {
    }
}
