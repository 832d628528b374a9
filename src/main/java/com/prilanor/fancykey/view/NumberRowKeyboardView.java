/*
 * Draws a row of keys from the provider's KeyboardModel, using LRKeyboardView's shared paint and
 * drawing helpers, and shows the pressed key in a preview popup. A size change lays the model out
 * to the view's width and height, so drawing and hit testing read the same key bounds. A down
 * touch on a key cancels any pending dismissal and shows that key. An up or cancel posts the
 * dismissal through the handler. Detaching marks the view destroyed and closes the preview at
 * once.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyboardModel;
import com.prilanor.fancykey.popup.PreviewPopup;

/**
 * The digit row above the letters, drawn from the provider's model and key drawables. A pressed
 * digit shows in the preview until shortly after release.
 */
public class NumberRowKeyboardView extends View {
    /** How long a digit stays in the preview after release. */
    private static final long PREVIEW_TIME = 100L;

    /**
     * Runs the delayed dismissal; removeCallbacks on this handler cancels only what this view
     * posted.
     */
    private final NumberRowHandler handler = new NumberRowHandler(this);
    private final KeyDrawableProvider provider;
    private final PreviewPopup preview;
    private final Paint paint = LRKeyboardView.createKeyPaint();
    /**
     * Reused buffer handed to showPreview on every press, so no array is allocated per touch.
     */
    private final int[] location = new int[2];
    private boolean destroyed;

    /**
     * A single instance, so removeCallbacks can find and cancel the exact runnable posted earlier.
     */
    private final Runnable dismissPreview = new Runnable() {
        @Override
        public void run() {
            preview.dismiss();
        }
    };

    public NumberRowKeyboardView(Context context, KeyDrawableProvider provider) {
        super(context);
        this.provider = provider;
        preview = new PreviewPopup(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The new key bounds feed both onDraw and indexAt, so what is drawn and what is hit stay
        // in step.
        provider.getKeyboardModel().layout(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = ThemeManager.INSTANCE.getColor("Text_Color_Key");
        for (Key key : provider.getKeyboardModel().getKeys()) {
            LRKeyboardView.drawKey(canvas, paint, key, provider.getKeyDrawable(key), color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            KeyboardModel model = provider.getKeyboardModel();
            // A negative index means the touch missed every key; then nothing is shown, and an
            // earlier pending dismissal still runs.
            int index = model.indexAt((int) event.getX(), (int) event.getY());
            if (index >= 0) {
                // Without this, a quick second press would lose its preview to the first release's
                // timer.
                handler.removeCallbacks(dismissPreview);
                LRKeyboardView.showPreview(this, preview, model.getKeys()[index], location);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A release at time t keeps the preview until t + 100 ms, unless another press comes
            // first.
            handler.postDelayed(dismissPreview, PREVIEW_TIME);
        }
        // True for every action, so this view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        preview.dismiss();
    }

    /**
     * Never reset once detached.
     */
    boolean isDestroyed() {
        return destroyed;
    }
}
