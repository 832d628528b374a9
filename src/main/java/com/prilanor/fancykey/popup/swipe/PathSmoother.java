package com.prilanor.fancykey.popup.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

// SKELETON: to be written (issue 9)
public interface PathSmoother {
    void smooth(PointBuffer<Vector2> points, Array<Vector2> out);
}
