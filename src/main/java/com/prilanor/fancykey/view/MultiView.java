package com.prilanor.fancykey.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// SKELETON: to be written (issue 5)
public class MultiView extends LinearLayout {
    public MultiView(MainActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // Stands in for issue 5's frame that holds the keyboard view.
        FrameLayout keyboardFrame = new FrameLayout(activity);
        addView(keyboardFrame);
        addSwipeOverlay(activity, keyboardFrame);
    }

    // ---- Swipe and tap effects over the keyboard (issue 9) ----

    /** One id for every overlay, so replace drops the fragment of an earlier MultiView. */
    private static final int SWIPE_OVERLAY_ID = View.generateViewId();
    private SwipeFragment swipeFragment;

    /** Lays a container over the keyboard in frame and hosts the libGDX swipe fragment in it. */
    private void addSwipeOverlay(MainActivity activity, FrameLayout frame) {
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setId(SWIPE_OVERLAY_ID);
        frame.addView(overlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeFragment = new SwipeFragment();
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
        View surface = swipeFragment.getView();
        if (surface != null) {
            int[] here = new int[2];
            int[] there = new int[2];
            getLocationOnScreen(here);
            surface.getLocationOnScreen(there);
            MotionEvent copy = MotionEvent.obtain(event);
            copy.offsetLocation(here[0] - there[0], here[1] - there[1]);
            swipeFragment.getInput().onTouch(surface, copy);
            copy.recycle();
        }
        return super.dispatchTouchEvent(event);
    }
}
