/*
 * A custom View that draws the keys of the callback's current KeyboardModel and turns touches into
 * key sends, previews and long-press popups. Each finger becomes a KeyTouch in mTouchs on down and
 * is removed on up, and onDraw marks keys as pressed from that list. Delayed work goes through
 * mHandler as messages: 4 for a long press, 5 for the repeat and 2 to close the grid. sendKey
 * changes the keyboard state through MainActivity's controller, so the view's context must be a
 * MainActivity.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.DrawableManager;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.LRKeyboardController;
import com.prilanor.fancykey.controller.ThemeManager;
import com.prilanor.fancykey.model.KeyboardTouchState;
import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyTouch;
import com.prilanor.fancykey.popup.KeyboardModel;
import com.prilanor.fancykey.popup.KeyboardState;
import com.prilanor.fancykey.popup.PopupKeyGrid;
import com.prilanor.fancykey.popup.PreviewPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview keyboard: draws the callback's model in the theme's colours and the current font,
 * shows a pressed key above it, and runs long presses and the repeat key through
 * LRKeyboardViewHandler. There is no text field, so a sent key only shows in the preview.
 */
public class LRKeyboardView extends View {
    /** Delay before the repeat key repeats. */
    private static final long REPEAT_DELAY = 400L;
    /** How long a sent key stays in the preview. */
    private static final long PREVIEW_TIME = 300L;

    /**
     * Message codes used in this class are 4 for a long press (its obj is the touch's index in
     * mTouchs), 5 for the repeat and 2 to close the grid.
     */
    private final Handler mHandler = new LRKeyboardViewHandler(this);
    private final KeyboardViewCallback callback;
    private final PreviewPopup preview;
    private final PopupKeyGrid grid;
    private final PopupWindow mLongPressPopup;
    /**
     * Live touches in press order. Long-press messages carry an index into this list, so removing
     * an entry shifts the indexes of the touches after it.
     */
    private final List<KeyTouch> mTouchs = new ArrayList<>();
    /**
     * Built once with the view, so the font file is read only when the view is made.
     */
    private final Paint paint = createKeyPaint();
    /**
     * Reused buffer for getLocationInWindow, so no array is allocated per preview or popup.
     */
    private final int[] location = new int[2];
    /**
     * The keyboard's flat key array, which the key indexes stored in KeyTouch point into.
     */
    private Key[] mKeys;
    private KeyboardModel keyboard;
    /**
     * Set when the view is detached and read through isDestroyed.
     */
    private boolean destroyed;

    /**
     * Posted after a sent key's preview. press removes it so that an older dismiss cannot close a
     * newer preview early.
     */
    private final Runnable dismissPreview = new Runnable() {
        @Override
        public void run() {
            preview.dismiss();
        }
    };

    public LRKeyboardView(Context context, KeyboardViewCallback callback) {
        super(context);
        this.callback = callback;
        preview = new PreviewPopup(context);
        grid = new PopupKeyGrid(context, DrawableManager.INSTANCE.create("kb_hint"));
        mLongPressPopup = new PopupWindow(context);
        mLongPressPopup.setContentView(grid.getGridView());
        // Touches stay with the keyboard, which moves the grid's selection.
        mLongPressPopup.setTouchable(false);
        mLongPressPopup.setBackgroundDrawable(null);
        // At this point the view has no size yet, so the layout is 0 by 0 until onSizeChanged lays
        // the keys out again.
        setKeyboard(callback.getCurrentKeyboardModel());
    }

    /**
     * A paint for key labels in the current font, or the default one when the font is missing.
     */
    static Paint createKeyPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        try {
            // Typeface.createFromFile throws when the file is missing or unreadable, and the paint
            // then keeps the default typeface.
            paint.setTypeface(Typeface.createFromFile(EffectStorage.getFontFilePath()));
        } catch (Exception e) {
            FkLog.warn("LRKeyboardView : no font " + EffectStorage.getFontFilePath());
        }
        return paint;
    }

    /**
     * Draws the background stretched over the key's bounds, then the key text centred on it in the
     * given colour.
     */
    static void drawKey(Canvas canvas, Paint paint, Key key, Drawable background, int color) {
        if (background != null) {
            background.setBounds(key.bounds);
            background.draw(canvas);
        }
        paint.setColor(color);
        // The text size is 45% of the key height, so a 100 px key gets 45 px text.
        paint.setTextSize(key.bounds.height() * 0.45f);
        // ascent is negative and descent positive, so subtracting their mean lowers the baseline
        // until the glyphs sit centred vertically.
        canvas.drawText(key.text, key.bounds.exactCenterX(),
                key.bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    /**
     * Shows a key's text in the preview, above the key.
     */
    static void showPreview(View parent, PreviewPopup preview, Key key, int[] location) {
        Rect bounds = key.bounds;
        // The popup is the key's size plus the preview's padding, so its text area matches the
        // key.
        int width = bounds.width() + preview.getLeftPadding() + preview.getRightPadding();
        int height = bounds.height() + preview.getTopPadding() + preview.getBottomPadding();
        parent.getLocationInWindow(location);
        // Window coordinates: x centres the popup on the key and y puts its bottom on the key's
        // top edge. For example, with the view at x 0, a key spanning 100 to 200 and width 120
        // give left 90.
        preview.show(parent, key.text, location[0] + bounds.centerX() - width / 2,
                location[1] + bounds.top - height, width, height);
    }

    /**
     * Touches still down keep their old key indexes; release only checks that an index is in range
     * of the new array.
     */
    public void setKeyboard(KeyboardModel model) {
        keyboard = model;
        mKeys = model.getKeys();
        // Before the first measure, the size is 0, and onSizeChanged later lays the keys out
        // again.
        model.layout(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This is where keys get real bounds after the constructor's 0 by 0 layout, and it runs
        // again on every later resize.
        keyboard.layout(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A key counts as pressed if any live touch started on it. A touch on no key has index -1
        // and marks nothing.
        for (int i = 0; i < mKeys.length; i++) {
            boolean pressed = false;
            for (KeyTouch touch : mTouchs) {
                pressed |= touch.getKeyIndex() == i;
            }
            Key key = mKeys[i];
            drawKey(canvas, paint, key,
                    pressed ? callback.getKeyPressedBackground(key) : callback.getKeyBackground(key),
                    ThemeManager.INSTANCE.getColor(pressed ? "Text_Pressed_Color_Key" : "Text_Color_Key"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For down and up events, getActionIndex is the finger that changed. For MOVE it is 0, and
        // the loop below reads each touch's own pointer instead.
        int pointer = event.getActionIndex();
        int x = (int) event.getX(pointer);
        int y = (int) event.getY(pointer);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // While the alternatives show, other fingers are ignored.
                if (!callback.isLongPressing()) {
                    press(event.getPointerId(pointer), x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (KeyTouch touch : mTouchs) {
                    // findPointerIndex gives -1 when that pointer is not part of this event, and
                    // such a touch is skipped.
                    int i = event.findPointerIndex(touch.getPointerId());
                    // Only a touch already switched to showing its long press moves the grid
                    // selection, and only while the callback still reports long pressing.
                    if (i >= 0 && touch.getState() == KeyboardTouchState.StateShowingLongPress && callback.isLongPressing()) {
                        grid.selectAt((int) event.getX(i), (int) event.getY(i));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                release(event.getPointerId(pointer));
                break;
        }
        // Redraws after every event so that pressed keys update at once.
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * A new touch: the repeat key is sent at once and repeats while held; another key shows in
     * the preview and waits for a long press (message 4 with the touch's index).
     */
    private void press(int pointerId, int x, int y) {
        int index = keyboard.indexAt(x, y);
        // A touch on no key, with index -1, is still recorded, so its up event finds it and sends
        // nothing.
        KeyTouch touch = new KeyTouch(pointerId, index);
        mTouchs.add(touch);
        if (index < 0) {
            return;
        }
        Key key = mKeys[index];
        if (key == keyboard.getRepeatKey()) {
            touch.setState(KeyboardTouchState.StateRepeating);
            sendKey(key, x, y);
            // The repeat key is sent once right away, and message 5 after REPEAT_DELAY starts the
            // repeats, which release stops.
            mHandler.sendEmptyMessageDelayed(5, REPEAT_DELAY);
        } else {
            // The message carries this touch's position in mTouchs, which is size - 1 right after
            // the add. It fires after the system long-press timeout unless a release removes it
            // first.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(4, mTouchs.size() - 1),
                    ViewConfiguration.getLongPressTimeout());
            if (!KeyboardState.isWideKey(key.label.toString())) {
                // A pending dismiss from an earlier sent key is cancelled, so it does not close
                // this new preview.
                mHandler.removeCallbacks(dismissPreview);
                showPreview(this, preview, key, location);
            }
        }
    }

    /**
     * Ends a touch: stops its repeat, or sends the grid's selection and closes the grid (message
     * 2), or sends its key. Pending long presses of all touches are dropped, since the touches'
     * indexes shift.
     */
    private void release(int pointerId) {
        // The last touch with this pointer id is chosen. An up for a pointer never added, such as
        // one pressed while the grid showed, does nothing.
        KeyTouch touch = null;
        for (KeyTouch t : mTouchs) {
            if (t.getPointerId() == pointerId) {
                touch = t;
            }
        }
        if (touch == null) {
            return;
        }
        mTouchs.remove(touch);
        mHandler.removeMessages(4);
        int index = touch.getKeyIndex();
        // The upper bound guards touches made before setKeyboard swapped in a shorter key array.
        if (index < 0 || index >= mKeys.length) {
            return;
        }
        Key key = mKeys[index];
        // The key's centre, not the finger's position, is what gets sent.
        int x = key.bounds.centerX();
        int y = key.bounds.centerY();
        // A repeating touch only stops its repeats, and a still-pressed touch sends its key. A
        // touch in any other state sends the grid's selection, but only while the grid is showing.
        if (touch.getState() == KeyboardTouchState.StateRepeating) {
            mHandler.removeMessages(5);
        } else if (touch.getState() == KeyboardTouchState.StatePressed) {
            sendKey(key, x, y);
        } else if (mLongPressPopup.isShowing()) {
            // The selection becomes a new Key built with upper false and placed at the pressed
            // key's bounds, so its preview appears over the original key.
            Key selected = new Key(grid.getSelectedText(), false);
            selected.bounds.set(key.bounds);
            sendKey(selected, x, y);
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Shift and the number key switch the keyboard state; any other key is logged and, unless
     * wide, shown in the preview for a moment.
     */
    void sendKey(Key key, int x, int y) {
        String label = key.label.toString();
        FkLog.debug("LRKeyboardView : send " + label + " at " + x + "," + y);
        // The cast requires the view's context to be a MainActivity; any other context throws
        // ClassCastException here.
        LRKeyboardController controller = ((MainActivity) getContext()).getKeyboardController();
        KeyboardState state = controller.getKeyboardState();
        if (label.equals("shift")) {
            // Shift flips between LETTERS and SHIFTED, and from SYMBOLS it goes to LETTERS.
            controller.setKeyboardState(state == KeyboardState.LETTERS ? KeyboardState.SHIFTED : KeyboardState.LETTERS);
        } else if (label.equals("oneTwoThree")) {
            // From LETTERS or SHIFTED this goes to SYMBOLS, and from SYMBOLS back to LETTERS.
            controller.setKeyboardState(state == KeyboardState.SYMBOLS ? KeyboardState.LETTERS : KeyboardState.SYMBOLS);
        } else if (!KeyboardState.isWideKey(label)) {
            showPreview(this, preview, key, location);
            // The preview closes after PREVIEW_TIME unless a new press cancels the dismiss first.
            mHandler.postDelayed(dismissPreview, PREVIEW_TIME);
        }
    }

    /**
     * Shows the key's alternatives in a grid above it, the first one selected under the finger.
     * A key without alternatives shows nothing.
     */
    void showLongPressPopup(int keyIndex) {
        Key key = mKeys[keyIndex];
        if (key.alternatives.length == 0) {
            return;
        }
        // The single-key preview is closed so it does not sit over the grid.
        preview.dismiss();
        Rect bounds = key.bounds;
        grid.setKeys(key.alternatives, bounds.width(), bounds.height());
        grid.getGridView().setColumnWidth(bounds.width());
        // The popup size is one key per cell plus padding. For example, 3 columns of 80 px keys
        // with 20 px padding give a width of 260.
        int width = grid.getColumns() * bounds.width() + grid.getHorizontalPadding();
        int height = grid.getRows() * bounds.height() + grid.getVerticalPadding();
        // The popup is centred on the key but clamped to the view: left never goes past getWidth()
        // - width, and if the popup is wider than the view, the outer max keeps it at 0.
        int left = Math.max(0, Math.min(bounds.centerX() - width / 2, getWidth() - width));
        int top = bounds.top - height + (int) Constant.popupVerticalOffset;
        // The popup origin and the key centre are both in view coordinates, the same space as the
        // points that ACTION_MOVE passes to selectAt.
        grid.updateSelection(left, top, bounds.centerX(), bounds.centerY());
        mLongPressPopup.setWidth(width);
        mLongPressPopup.setHeight(height);
        getLocationInWindow(location);
        try {
            // Any exception from showing the popup is logged, and the touch goes on without a
            // grid.
            mLongPressPopup.showAtLocation(this, Gravity.NO_GRAVITY, location[0] + left, location[1] + top);
        } catch (Exception e) {
            FkLog.error(e.getLocalizedMessage());
        }
    }

    /**
     * A long press on space opens the system input method picker.
     */
    void onSpaceLongPress() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    void onCommaLongPress() {
        callback.onCommaLongPress();
    }

    void onNumberKeyLongPress() {
        callback.onNumberKeyLongPress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is marked gone and both popups are closed, so neither stays on screen after the
        // view leaves its window.
        destroyed = true;
        preview.dismiss();
        mLongPressPopup.dismiss();
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public PopupWindow getmLongPressPopup() {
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
}
