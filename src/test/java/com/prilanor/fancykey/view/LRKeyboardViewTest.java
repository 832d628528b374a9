/*
 * Starts the app with its assets extracted and drives the keyboard preview by sending touch events
 * to key centres. It checks the press preview, the number row, the long-press alternatives, shift
 * and symbols, delete repeat, and that symbols survive a tab switch. Further tests check that long
 * presses on comma and on the number key open panels, and that the locale picks a layout, which in
 * turn turns swipe off or back on.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.controller.SharedPreferenceManager;
import com.prilanor.fancykey.popup.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LRKeyboardViewTest {
    private MainActivity activity;
    private LRKeyboardView view;

    /** Starts the app and waits until extraction is done and the keyboard is laid out. */
    private void start() throws Exception {
        activity = MainActivityTest.startExtracted().get();
        // A width above zero shows the view has been laid out; until then key bounds are not
        // usable.
        MainActivityTest.waitFor(() -> activity.getKeyboardController().getKeyboardView().getWidth() > 0);
        view = activity.getKeyboardController().getKeyboardView();
    }

    private static void hold(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Key key(String label) {
        // Linear search by label; a missing key fails the test at once.
        for (Key key : view.getmKeys()) {
            if (key.label.toString().equals(label)) {
                return key;
            }
        }
        fail("no key " + label);
        // Never reached, since fail throws; it only satisfies the compiler.
        return null;
    }

    private void touch(int action, Key key, int dx) {
        // Event at the key's centre, moved dx pixels sideways; both times and metaState are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.bounds.centerX() + dx, key.bounds.centerY(), 0));
    }

    private void tap(Key key) {
        touch(MotionEvent.ACTION_DOWN, key, 0);
        touch(MotionEvent.ACTION_UP, key, 0);
    }

    private static String previewText() {
        // The latest popup's content is the preview label, whichever view showed it.
        View label = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return ((TextView) label).getText().toString();
    }

    @Test
    public void typingOnThePreviewKeyboard() throws Exception {
        start();
        touch(MotionEvent.ACTION_DOWN, key("q"), 0);
        assertEquals("q", previewText());
        touch(MotionEvent.ACTION_UP, key("q"), 0);
        // The number row is the first child of the keyboard's parent, and a touch at (1, 1) lands
        // on its first key.
        View numberRow = ((ViewGroup) view.getParent()).getChildAt(0);
        numberRow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("1", previewText());

        // e's alternatives are èéêë: the first sits under the finger, the next one to its right.
        Key e = key("e");
        touch(MotionEvent.ACTION_DOWN, e, 0);
        // 600 ms is long enough for the long-press popup to open.
        hold(600);
        assertTrue(view.getmLongPressPopup().isShowing());
        // Sliding one key width right moves from è to é before release.
        touch(MotionEvent.ACTION_MOVE, e, e.bounds.width());
        touch(MotionEvent.ACTION_UP, e, e.bounds.width());
        // Lets the popup close after the release.
        hold(10);
        assertFalse(view.getmLongPressPopup().isShowing());
        assertEquals("é", previewText());

        tap(key("shift"));
        // After shift the first key, q, reads Q.
        assertEquals("Q", view.getmKeys()[0].label);
        tap(key("oneTwoThree"));
        assertEquals("@", view.getmKeys()[0].label);

        ShadowLog.clear();
        Key delete = key("delete");
        touch(MotionEvent.ACTION_DOWN, delete, 0);
        // Holding delete for 1000 ms makes it repeat; the range 10 to 20 allows for timing while
        // still catching no repeat or runaway repeat.
        hold(1000);
        touch(MotionEvent.ACTION_UP, delete, 0);
        hold(500);
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FancyKey")) {
            sent += item.msg.startsWith("LRKeyboardView : send delete") ? 1 : 0;
        }
        assertTrue("sent " + sent, sent > 10 && sent < 20);

        // Another tab and back: the new keyboard view shows the symbols again.
        activity.onTabItemSelected(2);
        activity.onTabItemSelected(1);
        view = activity.getKeyboardController().getKeyboardView();
        assertEquals("@", view.getmKeys()[0].label);
    }

    /** Needs the tab bar's four tab views. */
    @Test
    public void commaAndNumberKeyLongPressesOpenTheirPanels() throws Exception {
        start();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.frameLayout);
        touch(MotionEvent.ACTION_DOWN, key(","), 0);
        hold(600);
        // Whatever the long press put first in the content frame.
        View panel = content.getChildAt(0);
        assertFalse(panel instanceof MultiView);
        activity.onTabItemSelected(2);
        // Switching to tab 2 keeps the panel, showing it was that tab's panel.
        assertSame("the emoji tab is active", panel, content.getChildAt(0));

        activity.onTabItemSelected(1);
        view = activity.getKeyboardController().getKeyboardView();
        hold(50);
        touch(MotionEvent.ACTION_DOWN, key("oneTwoThree"), 0);
        hold(600);
        panel = content.getChildAt(0);
        activity.onTabItemSelected(3);
        assertSame("the font tab is active", panel, content.getChildAt(0));
    }

    @Test
    @Config(qualifiers = "es")
    public void systemLanguagePicksTheLayout() throws Exception {
        start();
        // The lookup itself is the check: key fails unless the Spanish layout has ñ.
        key("ñ");
        // A layout without swipe saves the swipe mode and turns it off; a supported one restores it.
        activity.updateSwipeMode("en_HI", "");
        assertFalse(SharedPreferenceManager.INSTANCE.getSwipeEnable());
        activity.updateSwipeMode("es", "");
        assertTrue(SharedPreferenceManager.INSTANCE.getSwipeEnable());
    }
}
