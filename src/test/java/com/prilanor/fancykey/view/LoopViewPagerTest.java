/*
 * Drives a LoopViewPager over a plain adapter whose list starts empty and is then filled. After
 * the change, the wrapped adapter must report one extra page at each end, and the pages made while
 * empty must be gone. Settling on position 0, the copy at the front edge, must jump to the last
 * real page.
 */
package com.prilanor.fancykey.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    @Test
    public void dataChangeRebuildsPagesAndFirstEdgeJumpsToLastPage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> texts = new ArrayList<>();
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                TextView view = new TextView(activity);
                // Guards positions beyond the list, which the pager may ask for while the list is
                // empty.
                view.setText(i < texts.size() ? texts.get(i) : "");
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object o) {
                container.removeView((View) o);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        };
        LoopViewPager pager = new LoopViewPager(activity, null);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // Makes the window visible so the pager lays out and scrolls.
        BannersTest.show(activity);

        // The pages made while the list was empty are dropped.
        texts.addAll(Arrays.asList("a", "b", "c"));
        adapter.notifyDataSetChanged();
        // Three pages become five: one copy on each side.
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // An empty text would be a page left over from the empty list.
            assertNotEquals("", ((TextView) pager.getChildAt(i)).getText().toString());
        }

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Position 0 copies the last page, so after settling the pager stands on 3, the real "c".
        assertEquals(3, pager.getCurrentItem());
    }
}
