/*
 * Wraps another PagerAdapter and adds one page before and one after the real pages; these extra
 * positions map to the last and first real pages. getRealPosition maps each raw position back into
 * the wrapped range. With infinite mode on, the real first and last pages are cached instead of
 * destroyed and handed back when the pager asks for those positions again. Data-set observers are
 * registered on both adapters, and notifyDataSetChanged drops the cache.
 */
package com.prilanor.fancykey.view;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter wrappedAdapter;
    /**
     * Keyed by raw pager position; only the first and last real positions are ever stored here.
     */
    private SparseArray<CachedPage> cachedViews = new SparseArray<>();


    InfinitePagerAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Off by default; while it is off, every destroy goes straight to the wrapped adapter.
     */
    private boolean infiniteEnabled;

    void setInfiniteEnabled(boolean infiniteEnabled) {
        this.infiniteEnabled = infiniteEnabled;
    }

    @Override
    public void notifyDataSetChanged() {
        // A fresh cache is made, and the dropped pages are not passed to the wrapped adapter's
        // destroyItem.
        cachedViews = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // The wrapped adapter's change notices then reach the pager directly, without clearing
        // this cache.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    /**
     * Maps a raw position to a wrapped one as (position - 1) mod count, made non-negative. For
     * example, with 3 real pages, position 0 gives 2, 1 gives 0, 3 gives 2 and 4 gives 0. An empty
     * adapter maps every position to 0.
     */
    int getRealPosition(int position) {
        int count = getRealCount();
        if (count == 0) {
            return 0;
        }
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    /**
     * Inverse of getRealPosition for real pages: real page 0 is raw position 1.
     */
    public int getDisplayPosition(int realPosition) {
        return realPosition + 1;
    }

    private int getFirstIndex() {
        return 1;
    }

    /**
     * The raw position of the last real page, equal to the real count.
     */
    private int getLastIndex() {
        return getFirstIndex() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // Two extra positions, one at each end, so an empty wrapped adapter still reports 2.
        return wrappedAdapter.getCount() + 2;
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    public PagerAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int virtualPosition = position;
        // Fragment pager adapters receive the raw pager position without mapping.
        if (!(wrappedAdapter instanceof FragmentPagerAdapter) && !(wrappedAdapter instanceof FragmentStatePagerAdapter)) {
            virtualPosition = getRealPosition(position);
        }
        if (infiniteEnabled) {
            // A cache hit returns the same page object. Its view was never removed, because
            // destroyItem skipped the wrapped adapter.
            CachedPage page = cachedViews.get(position);
            if (page != null) {
                cachedViews.remove(position);
                return page.item;
            }
        }
        return wrappedAdapter.instantiateItem(container, virtualPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        int virtualPosition = position;
        if (!(wrappedAdapter instanceof FragmentPagerAdapter) && !(wrappedAdapter instanceof FragmentStatePagerAdapter)) {
            virtualPosition = getRealPosition(position);
        }
        // Caching applies only at raw positions 1 and count.
        if (!infiniteEnabled || (position != firstIndex && position != lastIndex)) {
            wrappedAdapter.destroyItem(container, virtualPosition, object);
        } else {
            cachedViews.put(position, new CachedPage(container, virtualPosition, object));
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return wrappedAdapter.isViewFromObject(view, obj);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrappedAdapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The raw position is passed on unmapped.
        wrappedAdapter.setPrimaryItem(container, position, object);
    }

}
