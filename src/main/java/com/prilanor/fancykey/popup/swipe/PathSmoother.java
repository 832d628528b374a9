package com.prilanor.fancykey.popup.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/** Turns the recorded drag points into the path the trail draws. */
public interface PathSmoother {
    /** Clears out, then fills it with the smoothed path in drag order. */
    void smooth(PointBuffer<Vector2> points, Array<Vector2> out);
}
