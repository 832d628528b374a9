/*
 * Stores up to capacity items in a fixed array, writing each new one after the newest. Once full,
 * a new item overwrites the oldest and head moves forward. get reads through head, so index 0 is
 * always the oldest item kept and size - 1 the newest.
 */
package com.prilanor.fancykey.popup.swipe;

/**
 * A ring buffer of the latest points of a drag. When it is full, adding a point drops the oldest.
 */
public class PointBuffer<T> {
    public int size;
    private final T[] items;
    /** Index of the oldest point. */
    private int head;

    @SuppressWarnings("unchecked")
    public PointBuffer(int capacity, Class<T> type) {
        items = (T[]) java.lang.reflect.Array.newInstance(type, capacity);
    }

    public void add(T point) {
        // For example, with capacity 3 after adding a, b, c and d, d overwrites a in slot 0, head
        // becomes 1, and get(0) returns b.
        items[(head + size) % items.length] = point;
        if (size < items.length) {
            size++;
        } else {
            head = (head + 1) % items.length;
        }
    }

    /** Returns the point at index (0 is the oldest kept). */
    public T get(int index) {
        return items[(head + index) % items.length];
    }

    public void clear() {
        // Old items stay in the array and are simply overwritten by later adds.
        size = 0;
        head = 0;
    }
}
