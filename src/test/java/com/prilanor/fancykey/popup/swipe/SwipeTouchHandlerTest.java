/*
 * Builds a SwipeTouchHandler on the real swipe particle file and a SwipeRenderer, then checks its
 * effects and its path. Construction tints the shared effect from white to the skin colour.
 * touchDown adds one tap effect tinted with the tap colour. Drags keep only some points, and
 * touchUp empties the smoothed path. The second test checks that a full PointBuffer drops its
 * oldest point.
 */
package com.prilanor.fancykey.popup.swipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.controller.EffectsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SwipeTouchHandlerTest {

    @Test
    public void touchesAddTapEffectAndBuildSmoothedPath() {
        // Gdx.graphics stand-in: a screen 1000 pixels high, the only thing the handler reads.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class[]{Graphics.class}, (proxy, method, args) -> 1000);
        ParticleEffect effect = new ParticleEffect();
        effect.loadEmitters(new FileHandle("src/main/assets/data/swipe/swipe.p"));
        SwipeRenderer renderer = new SwipeRenderer(RuntimeEnvironment.getApplication());
        SwipeTouchHandler handler = new SwipeTouchHandler(effect, new ParticleEffectPool(effect, 20, 20), renderer);
        Color skin = rgb(Constant.skinColor);
        // The tint holds two RGB stops: white, then the skin colour set by the handler's
        // constructor.
        assertArrayEquals(new float[]{1, 1, 1, skin.r, skin.g, skin.b},
                effect.getEmitters().first().getTint().getColors(), 0.001f);

        handler.touchDown(100, 500, 0, 0);
        // One pooled effect is active right after the press.
        assertEquals(1, renderer.getActiveEffects().size);
        Color tap = rgb(EffectsManager.INSTANCE.getCurrentTapFxColor());
        assertArrayEquals(new float[]{tap.r, tap.g, tap.b},
                renderer.getActiveEffects().first().getEmitters().first().getTint().getColors(), 0.001f);

        assertFalse(handler.touchDragged(110, 500, 0)); // under 20
        assertTrue(handler.touchDragged(130, 500, 0)); // 30, as the second point
        assertFalse(handler.touchDragged(160, 500, 0)); // 30, later
        assertTrue(handler.touchDragged(230, 500, 0)); // 100
        Array<Vector2> path = handler.getSmoothedPath();
        // These are the kept points 100, 130 and 230, each segment cut at its quarter points with
        // the ends kept: 100..130 gives 107.5 and 122.5, 130..230 gives 155 and 205; 160 is not
        // among them.
        float[] xs = {100, 107.5f, 122.5f, 155, 205, 230};
        assertEquals(xs.length, path.size);
        for (int i = 0; i < xs.length; i++) {
            assertEquals(new Vector2(xs[i], 500), path.get(i));
        }

        handler.touchUp(230, 500, 0, 0);
        // The same Array returned above is emptied in place, not replaced.
        assertEquals(0, path.size);
    }

    @Test
    public void fullBufferDropsOldestPoint() {
        // Capacity 2, so the third add must evict.
        PointBuffer<Vector2> points = new PointBuffer<Vector2>(2, Vector2.class);
        points.add(new Vector2(1, 0));
        points.add(new Vector2(2, 0));
        points.add(new Vector2(3, 0));
        assertEquals(2, points.size);
        // The oldest point (x 1) is gone and the remaining order is kept.
        assertEquals(2, points.get(0).x, 0);
        assertEquals(3, points.get(1).x, 0);
    }

    /**
     * Only r, g and b are compared, so the alpha decoded here plays no part.
     */
    private static Color rgb(int argb) {
        Color color = new Color();
        Color.argb8888ToColor(color, argb);
        return color;
    }
}
