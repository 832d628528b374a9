package com.prilanor.fancykey.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilanor.fancykey.controller.LRKeyboardController;

/**
 * The built-in keyboard: the number row above the controller's keyboard view, in a frame that
 * layers the swipe effect on top.
 */
public class MultiView extends FrameLayout {
    public MultiView(MainActivity activity) {
        super(activity);
        LRKeyboardController controller = activity.getKeyboardController();
        LinearLayout keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.addView(new NumberRowKeyboardView(activity, controller),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        keys.addView(controller.getKeyboardView(),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 4));
        addView(keys);
        // The swipe effect view goes here, over the keys.
    }
}
