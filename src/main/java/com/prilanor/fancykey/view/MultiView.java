/*
 * Builds the keyboard area as a frame with two layers. Below is a vertical stack of the number row
 * and the controller's keyboard view; above is an empty frame that a SwipeFragment fills.
 * dispatchTouchEvent gives the fragment's input a shifted copy of each touch, then lets normal
 * dispatch handle the original.
 */
package com.prilanor.fancykey.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilanor.fancykey.controller.LRKeyboardController;

/**
 * The built-in keyboard: the number row above the controller's keyboard view, in a frame that
 * layers the swipe effect on top.
 */
public class MultiView extends FrameLayout {
    /** One id for every overlay, so replace drops the fragment of an earlier MultiView. */
    private static final int SWIPE_OVERLAY_ID = View.generateViewId();
    /**
     * A new fragment is made per MultiView, and the replace below installs it in the overlay.
     */
    private final SwipeFragment swipeFragment = new SwipeFragment();

    public MultiView(MainActivity activity) {
        super(activity);
        LRKeyboardController controller = activity.getKeyboardController();
        LinearLayout keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weights 1 and 4 gives the number row one fifth of the height and the
        // keys four fifths.
        keys.addView(new NumberRowKeyboardView(activity, controller),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        keys.addView(controller.getKeyboardView(),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 4));
        // Added before the overlay, so it is drawn underneath it.
        addView(keys);
        // The swipe effect view goes here, over the keys: libGDX's surface, hosted by a fragment.
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setId(SWIPE_OVERLAY_ID);
        addView(overlay);
        // The keyboard UI can be rebuilt after the state is saved; the fragment keeps no state.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(SWIPE_OVERLAY_ID, swipeFragment).commitAllowingStateLoss();
    }

    /**
     * The keyboard gets every touch as usual, and libGDX's input gets a copy in the surface's
     * coordinates, so a tap starts the tap effect and a drag draws the trail.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The view is null until the fragment has created it, so touches before then skip the
        // effect.
        View surface = swipeFragment.getView();
        if (surface != null) {
            // here minus there converts this view's coordinates into the surface's. For example,
            // the frame at screen y 500 and the surface at y 520 move a touch at y 100 to y 80.
            int[] here = new int[2];
            int[] there = new int[2];
            getLocationOnScreen(here);
            surface.getLocationOnScreen(there);
            // Only the copy is offset and then recycled, so the original event reaches the keys
            // unchanged.
            MotionEvent copy = MotionEvent.obtain(event);
            copy.offsetLocation(here[0] - there[0], here[1] - there[1]);
            swipeFragment.getInput().onTouch(surface, copy);
            copy.recycle();
        }
        // The original then goes through normal dispatch, and that result is returned.
        return super.dispatchTouchEvent(event);
    }
}
