/*
 * Builds the trail's path in one pass over the point buffer, oldest point first. It clears out
 * first and then appends to it.
 */
package com.prilanor.fancykey.popup.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * One pass of Chaikin corner cutting: the first and last points stay, and each segment gives two
 * points at a quarter and three quarters of its length. For example, 3 points give 6.
 */
public class BasicPathSmoother implements PathSmoother {
    @Override
    public void smooth(PointBuffer<Vector2> points, Array<Vector2> out) {
        out.clear();
        for (int i = 0; i < points.size; i++) {
            Vector2 point = points.get(i);
            if (i > 0) {
                Vector2 previous = points.get(i - 1);
                // cpy leaves the buffered point alone, because libGDX's lerp changes the vector it
                // is called on.
                out.add(previous.cpy().lerp(point, 0.25f));
                out.add(previous.cpy().lerp(point, 0.75f));
            }
            // A single point is both first and last but is added only once, and an empty buffer
            // leaves out empty.
            if (i == 0 || i == points.size - 1) {
                // The end points go in as the buffer's own objects, not as copies.
                out.add(point);
            }
        }
    }
}
