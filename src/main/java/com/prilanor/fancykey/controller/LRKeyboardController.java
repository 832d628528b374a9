package com.prilanor.fancykey.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyboardModel;
import com.prilanor.fancykey.popup.KeyboardState;
import com.prilanor.fancykey.view.KeyDrawableProvider;
import com.prilanor.fancykey.view.KeyboardViewCallback;
import com.prilanor.fancykey.view.MainActivity;

// SKELETON: to be written (issue 5)
public class LRKeyboardController implements KeyboardViewCallback, KeyDrawableProvider {
    private final MainActivity activity;
    private KeyboardState state = KeyboardState.LETTERS;

    public LRKeyboardController(MainActivity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void start() {
    }

    public View getKeyboardView() {
        return null;
    }

    public void resetKeyboardView() {
    }

    public KeyboardState getKeyboardState() {
        return state;
    }

    public void setKeyboardState(KeyboardState state) {
        this.state = state;
    }

    @Override
    public void onCommaLongPress() {
    }

    @Override
    public void onNumberKeyLongPress() {
    }

    @Override
    public KeyboardModel getCurrentKeyboardModel() {
        return null;
    }

    @Override
    public boolean isLongPressing() {
        return false;
    }

    @Override
    public Drawable getKeyBackground(Key key) {
        return null;
    }

    @Override
    public Drawable getKeyPressedBackground(Key key) {
        return null;
    }

    @Override
    public KeyboardModel getKeyboardModel() {
        return null;
    }

    @Override
    public Drawable getKeyDrawable(Key key) {
        return null;
    }
}
