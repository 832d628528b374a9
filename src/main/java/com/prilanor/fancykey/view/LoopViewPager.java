/*
 * Extends ViewPager so its pages wrap around. setAdapter wraps the given adapter in an
 * InfinitePagerAdapter and starts on display position 1. A page-change listener jumps off a mirror
 * page once scrolling stops. An optional auto-scroll posts itself on the main looper, advancing
 * one page at a time until the pager is detached.
 */
package com.prilanor.fancykey.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that wraps its adapter in an InfinitePagerAdapter and, once a scroll settles on a
 * mirror page (0 or count+1), jumps to the matching real page, so it loops both ways.
 */
public class LoopViewPager extends ViewPager {

    private InfinitePagerAdapter infiniteAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoScrollInterval;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Moving past the last real page lands on the mirror, which the idle listener swaps
            // for the first real page, so the loop carries on.
            setCurrentItem(getCurrentItem() + 1);
            // The runnable reposts itself each time, so a single startAutoScroll call keeps it
            // going.
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump happens only at rest, so it never cuts a scroll short. Before
                // setAdapter, infiniteAdapter is null and nothing happens.
                if (state == SCROLL_STATE_IDLE && infiniteAdapter != null) {
                    int position = getCurrentItem();
                    // Mapping to the real index and back turns a mirror page into its real twin.
                    // For example, with 3 pages, position 4 maps to real 0 and then to position 1,
                    // while positions 1 to 3 map to themselves.
                    int real = infiniteAdapter.getDisplayPosition(infiniteAdapter.getRealPosition(position));
                    if (real != position) {
                        setCurrentItem(real, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        infiniteAdapter = new InfinitePagerAdapter(adapter) {
            // Every page is rebuilt on a data change, so no page keeps an old URL.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        // Looping is on from the start, so position 0 and count + 1 exist as mirror pages.
        infiniteAdapter.setInfiniteEnabled(true);
        // ViewPager observes only the adapter it holds; the wrapped one is observed here. Edge
        // pages are not cached while the pager drops its old pages.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                infiniteAdapter.setInfiniteEnabled(false);
                infiniteAdapter.notifyDataSetChanged();
                infiniteAdapter.setInfiniteEnabled(true);
            }
        });
        super.setAdapter(infiniteAdapter);
        // Position 1 is the first real page, since 0 is the mirror before it.
        setCurrentItem(1, false);
    }

    /** Moves to the next page every intervalMs, until the pager leaves its window. */
    public void startAutoScroll(long intervalMs) {
        autoScrollInterval = intervalMs;
        // Removing first means repeated calls restart one loop instead of running two.
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, intervalMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending post means the main looper no longer holds the runnable, which
        // refers to this view.
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
