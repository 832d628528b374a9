/*
 * Handler for a NumberRowKeyboardView held through a weak reference, so queued messages don't keep
 * it alive; it returns at once when the view is gone or destroyed.
 */
package com.prilanor.fancykey.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NumberRowHandler extends Handler{

    private final WeakReference<NumberRowKeyboardView> viewRef;

    NumberRowHandler(NumberRowKeyboardView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        NumberRowKeyboardView view = viewRef.get();
        if (view == null || view.isDestroyed()) {
            return;
        }
    }
}
