package com.prilanor.fancykey.popup.swipe;

// SKELETON: to be written (issue 9)
public class PointBuffer<T> {
    public int size;

    public PointBuffer(int capacity, Class<T> type) {
    }

    public void add(T point) {
        size++;
    }

    public void clear() {
        size = 0;
    }
}
