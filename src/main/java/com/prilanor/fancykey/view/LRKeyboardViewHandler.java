/*
 * Runs delayed keyboard actions for an LRKeyboardView held through a weak reference, so queued
 * messages don't keep the view alive. Every message is dropped once the view is gone or destroyed.
 * Message 2 closes the long-press popup, 4 carries out a long press for a tracked touch, and 5
 * repeats the repeat key.
 */
package com.prilanor.fancykey.view;

import android.os.Handler;
import android.os.Message;

import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.model.KeyboardTouchState;
import com.prilanor.fancykey.popup.KeyTouch;

import java.lang.ref.WeakReference;

class LRKeyboardViewHandler extends Handler{
    private final WeakReference<LRKeyboardView> viewRef;

    LRKeyboardViewHandler(LRKeyboardView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        LRKeyboardView view = viewRef.get();
        if (view != null && !view.isDestroyed()) {
            switch (msg.what) {
                case 2:
                    if (view.getmLongPressPopup().isShowing()) {
                        try {
                            view.getmLongPressPopup().dismiss();
                        } catch (Exception e) {
                            FkLog.error(e.getLocalizedMessage());
                        }
                    }
                // Case 2 has no break and falls into default's break.
                default:
                    break;
                case 4: {
                    // msg.obj is the index into the view's touch list; the key is acted on only
                    // when its index lies within the keys array.
                    int i = (Integer) msg.obj;
                    KeyTouch touch = view.getmTouchs().get(i);
                    if ((touch.getKeyIndex() >= 0) && (touch.getKeyIndex() < view.getmKeys().length)) {
                        String label = view.getmKeys()[touch.getKeyIndex()].label.toString();
                        touch.setState(KeyboardTouchState.StateShowingLongPress);
                        // Space, comma and "oneTwoThree" labels get their own actions; any other
                        // key shows its long-press popup.
                        if (label.equals(" ")) view.onSpaceLongPress();
                        else if (label.equals(",")) view.onCommaLongPress();
                        else if (label.equals("oneTwoThree")) view.onNumberKeyLongPress();
                        else view.showLongPressPopup(touch.getKeyIndex());
                    }
                }
                break;
                case 5: {
                    view.sendKey(view.getKeyboard().getRepeatKey(), 0, 0);
                    // Re-posts message 5 to the view's handler 50 ms later, so the key repeats
                    // every 50 ms for as long as that message keeps arriving.
                    view.getmHandler().sendEmptyMessageDelayed(5, 50L);
                }
            }
        }
    }
}
