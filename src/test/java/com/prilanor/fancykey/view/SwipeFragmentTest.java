/*
 * Robolectric test of the swipe layer on the keyboard. After extraction it finds SwipeFragment
 * among the activity's fragments and checks that its view is a SurfaceView stacked over the
 * keyboard. It checks that one touch reaches both libGDX's input and the keyboard's keys, and that
 * the activity goes through pause, finish and destroy.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.popup.swipe.SwipeRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SwipeFragmentTest {

    @Test
    public void keyboardHoldsSwipeSurfaceAndActivityPausesAndFinishes() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.startExtracted();
        MainActivity activity = controller.get();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.frameLayout);
        // Idling runs pending main-looper work before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeFragment swipe = null;
        // The last SwipeFragment found wins. If none is found, swipe stays null and the next
        // assert throws NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SwipeFragment) {
                swipe = (SwipeFragment) fragment;
            }
        }

        assertTrue(swipe.getApplicationListener() instanceof SwipeRenderer);
        View surface = swipe.getView();
        assertTrue(surface instanceof SurfaceView);
        // The surface's container is drawn last in its frame, so over the keyboard.
        ViewGroup overlay = (ViewGroup) surface.getParent();
        ViewGroup frame = (ViewGroup) overlay.getParent();
        assertEquals(overlay, frame.getChildAt(frame.getChildCount() - 1));

        // The surface leaves a touch to the keyboard; the MultiView gives it to libGDX's input.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, content.getHeight() - 10, 0);
        // false means the surface did not consume the touch.
        assertFalse(surface.dispatchTouchEvent(down));
        content.getChildAt(0).dispatchTouchEvent(down);
        assertTrue(swipe.getInput().isTouched());
        // and the keys still get it
        assertEquals(1, activity.getKeyboardController().getKeyboardView().getmTouchs().size());

        controller.pause().resume();
        activity.finish();
        // The activity is paused again before stop and destroy, following the lifecycle order.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
