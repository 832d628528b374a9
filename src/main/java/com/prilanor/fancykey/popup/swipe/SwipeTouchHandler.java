/*
 * Turns libGDX touch input into particle feedback and a point path for the trail. A first-finger
 * press starts a fresh tap effect from the pool and registers it with the renderer. A drag hands
 * off to the shared swipe effect and appends points that lie far enough apart. Release, or
 * releaseEffects, lets both effects end and empties the path. After each change the buffered
 * points are smoothed into the array that the renderer reads on every frame, and every key event
 * is reported as handled.
 */
package com.prilanor.fancykey.popup.swipe;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.EffectsManager;
import com.prilanor.fancykey.utils.ColorUtils;

import java.util.Random;

public class SwipeTouchHandler extends InputAdapter {
	/**
	 * A copy of the swipe effect's emitter list, used only to tint its first emitter.
	 */
	private Array<ParticleEmitter> emitters;
	private ApplicationListener listener;
	private ParticleEffect swipeEffect;
	private ParticleEffectPool effectPool;
	private PooledEffect tapEffect;
	private Vector2 lastPoint = new Vector2();
	/**
	 * Touch points kept for smoothing, in y-up screen coordinates.
	 */
	private PointBuffer<Vector2> points;
	private PathSmoother smoother = new BasicPathSmoother();
	/**
	 * Output of smoothPath that SwipeRenderer hands to the trail on every frame, so it has to be
	 * refilled after each change to points.
	 */
	private Array<Vector2> smoothed;
	int downX;
	int downY;

	public SwipeTouchHandler(ParticleEffect effect, ParticleEffectPool pool, ApplicationListener listener) {
		super();
		this.listener = listener;
		swipeEffect = effect;
		effectPool = pool;
		emitters = new Array<ParticleEmitter>(effect.getEmitters());
		applyEmitterTint();

		points = new PointBuffer<Vector2>(10, Vector2.class);
		smoothed = new Array<Vector2>(true, 10, Vector2.class);
		// Smoothing the empty buffer up front gives the renderer an empty path from the start.
		smoothPath();
	}

	public Array<Vector2> getSmoothedPath() {
		return smoothed;
	}

	public void smoothPath() {
		try {
			smoother.smooth(points, smoothed);
		} catch (Exception e) {
			FkLog.warn(e.getLocalizedMessage());
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		downX = x;
		downY = y;

		switch (pointer) {
		case 0:
			// Dropping the pool's free effects makes obtain build a new copy of the template; a
			// freed effect would still hold only the single emitter that applyTapTint left it.
			effectPool.clear(); // Reset pool for fresh tap point

			try {
				tapEffect = effectPool.obtain();
				// The listener must be the SwipeRenderer, because the cast below throws otherwise
				// and the catch only logs it.
				if (tapEffect != null) {
					// Touch y grows downward while the camera is y-up, hence height - y.
					tapEffect.setPosition(x, Gdx.graphics.getHeight() - y);
					((SwipeRenderer) listener).getActiveEffects().add(tapEffect);
					applyTapTint();
					tapEffect.start();
				}

			} catch (Exception e) {
				FkLog.error(e.getLocalizedMessage());
			}

			Vector2 touchPoint = new Vector2(x, Gdx.graphics.getHeight() - y);

			// A press starts a new path from this single point.
			if (points != null) {
				points.clear();
				points.add(touchPoint);
			}

			lastPoint = touchPoint;
			smoothPath();
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		try {
			if (swipeEffect != null) {
				// allowCompletion lets each effect end instead of repeating.
				swipeEffect.allowCompletion();
			}

			if (tapEffect != null) {
				tapEffect.allowCompletion();
			}
		} catch (Exception e) {
			FkLog.error(e.getLocalizedMessage());
		}

		// Runs for any pointer, unlike press and drag; clearing the points and smoothing again
		// empties the trail on the next frame.
		if (points != null) {
			points.clear();
		}
		smoothPath();
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		switch (pointer) {
		case 0:
			try {
				if (tapEffect != null) {
					// A drag ends the tap effect and hands the feedback over to the swipe effect.
					tapEffect.allowCompletion();
				}
				
				if (swipeEffect != null) {
					// NOTE: Screen (0,0) coordinates are top-left, so invert y
					// value as Libgdx has flipped y-down

					if (points != null && points.size == 1)
						swipeEffect.start();

					// The swipe effect follows every drag event, even events too short to add a
					// point.
					swipeEffect.setPosition(x, Gdx.graphics.getHeight() - y);
				}
			} catch (Exception e) {
				FkLog.error(e.getLocalizedMessage());
			}

			Vector2 point = new Vector2(x, Gdx.graphics.getHeight() - y);

			// A point too close to the last kept one falls through to default and returns false.
			if (isFarEnough(point)) {
				if (points != null) {
					points.add(point);
				}

				lastPoint = point;
				smoothPath();
				return true;
			}
		default:
			return false;
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// All key events are reported as handled.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	public void applyEmitterTint() {
		if (emitters != null) {
			if (emitters.size > 0) {
				ParticleEmitter emitter = emitters.get(0);
				if (emitter != null) {
					// Moves the first two hex digits to the end before Color.valueOf parses the
					// string, so "ff112233" becomes "112233ff".
					String skinRgba = ColorUtils.toRgba(Constant.skinColor);
					if (skinRgba != null) {
						if (skinRgba.length() > 2) {
							skinRgba = skinRgba.substring(2) + skinRgba.substring(0, 2);
							Color skinColor = Color.valueOf(skinRgba);
							// Two RGB stops, white at the start and then the skin color.
							emitter.getTint().setColors(new float[]{1.0f, 1.0f, 1.0f, skinColor.r, skinColor.g, skinColor.b});
						}
					}
				}
			}
		}
	}

	private boolean isFarEnough(Vector2 point) {
		float deltaX = point.x - lastPoint.x;
		float deltaY = point.y - lastPoint.y;
		float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

		// Jumps of 100 or more always count, jumps from 20 to 99 count only while just the press
		// point is buffered, and jumps under 20 never count; so with only the press point a
		// 30-pixel move is kept, and later moves need 100.
		if (distance < 100) {
			if (points.size > 1 || distance < 20) {
				return false;
			}
		}

		return true;
	}

	private void applyTapTint() {
		if (tapEffect == null)
			return;
		if (tapEffect.getEmitters() == null)
			return;
		if (tapEffect.getEmitters().size > 0) {
			int emitterIndex = 0;
			if (tapEffect.getEmitters().size > 1) {
				// With several emitters, one is picked at random on each tap.
				Random r = new Random();
				emitterIndex = r.nextInt(tapEffect.getEmitters().size);
			}

			ParticleEmitter emitter = tapEffect.getEmitters().get(emitterIndex);

			if (emitter != null) {
				// Only emitters with these names take the current tap color; others keep their own
				// tint.
				if ("fallingstar".equals(emitter.getName()) || "circle".equals(emitter.getName())) {
					String rgba = ColorUtils.toRgba(EffectsManager.INSTANCE.getCurrentTapFxColor());
					if (rgba.length() > 2) {
						rgba = rgba.substring(2) + rgba.substring(0, 2);
						Color color = Color.valueOf(rgba);
						float[] tint = new float[]{color.r, color.g, color.b};
						emitter.getTint().setColors(tint);
					}
				}

				// The effect is cut down to the chosen emitter, so each tap shows the particles of
				// one emitter.
				tapEffect.getEmitters().clear();
				tapEffect.getEmitters().add(emitter);
			}
		}

	}

	public void releaseEffects() {
		// Does the same cleanup as touchUp without a touch event; SwipeRenderer.resetTouch calls
		// it.
		try {
			if (swipeEffect != null) {
				swipeEffect.allowCompletion();
			}

			if (tapEffect != null) {
				tapEffect.allowCompletion();
			}
		} catch (Exception e) {
			FkLog.error(e.getLocalizedMessage());
		}

		if (points != null) {
			points.clear();
		}
		smoothPath();
	}

}
