/*
 * Drives the keyboard preview for MainActivity. init reads the current language and its chosen
 * layout to build the keyboard models and key backgrounds. start then makes an LRKeyboardView that
 * calls back into this object for models and drawables. setKeyboardState switches which model the
 * view shows, and the long-press callbacks reach the activity's tab bar by clicking its tabs.
 */
package com.prilanor.fancykey.controller;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.popup.Key;
import com.prilanor.fancykey.popup.KeyboardModel;
import com.prilanor.fancykey.popup.KeyboardState;
import com.prilanor.fancykey.view.KeyDrawableProvider;
import com.prilanor.fancykey.view.KeyboardViewCallback;
import com.prilanor.fancykey.view.LRKeyboardView;
import com.prilanor.fancykey.view.MainActivity;

import java.io.File;
import java.util.Collections;

/**
 * Runs the keyboard preview: the models of the current language's layout, the keyboard state,
 * the themed key backgrounds and the keyboard view.
 */
public class LRKeyboardController implements KeyboardViewCallback, KeyDrawableProvider {
    /** The layout used while none is chosen for the language. */
    private static final String DEFAULT_LAYOUT = "default";

    private final MainActivity activity;
    private KeyboardState state = KeyboardState.LETTERS;
    /** The models of the states, by ordinal. */
    private KeyboardModel[] models;
    private KeyboardModel numberRow;
    private Drawable keyBackground;
    private Drawable keyPressedBackground;
    private LRKeyboardView keyboardView;

    public LRKeyboardController(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the layout chosen for the current language (letters, and shifted), its symbols and
     * the key backgrounds.
     */
    public void init() {
        String dirName = LanguageManager.getInstance().getCurrentLanguage().getDirName();
        String layout = SharedPreferenceManager.INSTANCE.getLayout(dirName);
        File folder = new File(EffectStorage.getLayoutPath(), dirName);
        // An empty saved layout falls back to "default", so for en_US with nothing chosen the
        // letters come from <layout>/en_US/default.
        File letters = new File(folder, layout.isEmpty() ? DEFAULT_LAYOUT : layout);
        // The order here must follow KeyboardState's declaration order, because
        // getCurrentKeyboardModel indexes this array by ordinal: letters, then shifted letters,
        // then symbols.
        models = new KeyboardModel[]{KeyboardModel.load(letters, false), KeyboardModel.load(letters, true),
                KeyboardModel.load(new File(folder, "symbols"), false)};
        // A single row of ten digit tokens, never shifted, served through getKeyboardModel.
        numberRow = new KeyboardModel(Collections.singletonList("1 2 3 4 5 6 7 8 9 0"), false);
        keyBackground = DrawableManager.INSTANCE.create("key_bg");
        keyPressedBackground = DrawableManager.INSTANCE.create("key_bg_pressed");
    }

    public void start() {
        // Each call builds a new view, so a reference taken earlier from getKeyboardView is no
        // longer the current view.
        keyboardView = new LRKeyboardView(activity, this);
    }

    public LRKeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Replaces the keyboard view with a new one, for a new parent.
     */
    public void resetKeyboardView() {
        start();
    }

    public KeyboardState getKeyboardState() {
        return state;
    }

    /**
     * Shows the state's model on the keyboard view.
     */
    public void setKeyboardState(KeyboardState state) {
        this.state = state;
        // Before start, only the state is stored; getCurrentKeyboardModel reflects the new state
        // either way.
        if (keyboardView != null) {
            keyboardView.setKeyboard(getCurrentKeyboardModel());
        }
    }

    /** Opens the emoji panel, as a tap on its tab does. */
    @Override
    public void onCommaLongPress() {
        selectTab(2);
    }

    /** Opens the font panel, as a tap on its tab does. */
    @Override
    public void onNumberKeyLongPress() {
        selectTab(3);
    }

    /**
     * Clicks the tab bar's child at that index, which runs FancyTabBar.onClick and so its
     * listener, exactly as a user's tap would.
     */
    private void selectTab(int index) {
        ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
    }

    @Override
    public KeyboardModel getCurrentKeyboardModel() {
        // Needs init to have run first, because models is null before it.
        return models[state.ordinal()];
    }

    /** Whether the keyboard shows the alternatives of a long-pressed key. */
    @Override
    public boolean isLongPressing() {
        // False before start, when no view exists yet.
        return keyboardView != null && keyboardView.getmLongPressPopup().isShowing();
    }

    @Override
    public Drawable getKeyBackground(Key key) {
        // Every key gets the same two drawables loaded in init; the key argument does not change
        // the result.
        return keyBackground;
    }

    @Override
    public Drawable getKeyPressedBackground(Key key) {
        return keyPressedBackground;
    }

    /** The number row's model. */
    @Override
    public KeyboardModel getKeyboardModel() {
        return numberRow;
    }

    @Override
    public Drawable getKeyDrawable(Key key) {
        return keyBackground;
    }
}
