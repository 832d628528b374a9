/*
 * Holds a page that InfinitePagerAdapter kept instead of destroying, with its container, mapped
 * position and page object.
 */
package com.prilanor.fancykey.view;

import android.view.ViewGroup;

class CachedPage {
    public CachedPage(ViewGroup container, int position, Object item) {
        this.container = container;
        this.position = position;
        this.item = item;
    }

    ViewGroup container;
    int position;
    Object item;
}
