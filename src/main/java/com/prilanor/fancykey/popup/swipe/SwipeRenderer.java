/*
 * Draws touch feedback with libGDX every frame: a swipe particle effect that follows the finger,
 * short-lived tap effects taken from a pool, and a textured trail along the smoothed touch path.
 * create loads the bundled swipe effect and the line texture, and reloadEffect builds the tap pool
 * and installs a SwipeTouchHandler as the input processor. The handler adds tap effects to
 * activeEffects, which render draws and frees once they complete, and the trail is rebuilt from
 * the handler's smoothed points on each frame. dispose releases the GL resources, and it releases
 * the tap template only when that template is not the swipe effect itself.
 */
package com.prilanor.fancykey.popup.swipe;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FkLog;
import com.prilanor.fancykey.controller.EffectStorage;
import com.prilanor.fancykey.controller.SharedPreferenceManager;

import java.io.File;

public class SwipeRenderer implements ApplicationListener {
	/**
	 * Tap effects currently playing; SwipeTouchHandler fills it through getActiveEffects and
	 * drawEffects drains it.
	 */
	private Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<ParticleEffectPool.PooledEffect>();
	private SwipeTouchHandler touchHandler;
	private OrthographicCamera camera;
	private ParticleEffect swipeEffect;
	/** The tap pool's template: swipeEffect, or the stored effect, which owns its textures. */
	private ParticleEffect tapEffect;
	private SwipeTrail trail;

	private Texture lineTexture;
	private ShapeRenderer shapeRenderer;
	private SpriteBatch batch;
	private Context context;


	public SwipeRenderer(Context context) {
		this.context = context;
	}

	@Override
	public void create() {

		trail = new SwipeTrail();
		swipeEffect = new ParticleEffect();

		try {
			// The effect file and its images both come from the internal data folder named by the
			// swipe asset constant.
			swipeEffect.load(Gdx.files.internal("data/" + Constant.swipeAssetDir + "/swipe.p"), Gdx.files.internal("data/" + Constant.swipeAssetDir));
			// Must follow the load, because reloadEffect does nothing while swipeEffect is null.
			reloadEffect();
		} catch (Exception e) {
			FkLog.error(e.getLocalizedMessage());
			// On a load failure create stops here, leaving the texture, batch, shape renderer and
			// camera null.
			return;
		}

		try {
			// Lets the swipe effect end, so nothing plays until a drag calls start.
			swipeEffect.allowCompletion();
		} catch (Exception e) {
			FkLog.error(e.getLocalizedMessage());
		}

		lineTexture = new Texture("data/" + Constant.swipeAssetDir + "/line.png");
		lineTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		shapeRenderer = new ShapeRenderer();
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		// A y-up camera sized to the screen, which is why the handler flips touch y as height - y.
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void resize(int width, int height) {
		if (camera != null) {
			// Rebuilt from Gdx.graphics' current size rather than the width and height passed in.
			camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	@Override
	public void render() {
		try {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// Draw current particle(s)
			camera.update();
			batch.setProjectionMatrix(camera.combined);

			// When the preference is off, neither the swipe effect nor the tap effects are drawn,
			// but the trail below still is.
			if (SharedPreferenceManager.INSTANCE.getSwipeEffectEnable()) {

				// The same frame delta advances the swipe effect and every tap effect.
				float dt = Gdx.graphics.getDeltaTime();
				batch.begin();
				swipeEffect.draw(batch, dt);
				drawEffects(dt);
				batch.end();
			}

			// Standard alpha blending for the trail drawn next.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			lineTexture.bind();
			// The trail is rebuilt from the handler's current smoothed path on every frame, and a
			// path with fewer than two points leaves it empty.
			trail.update(touchHandler.getSmoothedPath());
			trail.render(camera);

		} catch (Exception e) {
			FkLog.warn(e.getLocalizedMessage());
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (batch != null) {
			batch.dispose();
		}

		if (swipeEffect != null) {
			swipeEffect.dispose();
		}

		// tapEffect may be swipeEffect itself, which was already disposed just above.
		if (tapEffect != null && tapEffect != swipeEffect) {
			tapEffect.dispose();
		}

		if (shapeRenderer != null) {
			shapeRenderer.dispose();
		}

		if (lineTexture != null) {
			lineTexture.dispose();
		}

		if (activeEffects != null) {
			freeEffects();
		}
	}

	private void freeEffects() {
		for (PooledEffect effect : activeEffects) {
			effect.dispose();
		}

		activeEffects.clear();
	}

	private void drawEffects(float delta) {
		if (activeEffects != null) {
			try {
				if (activeEffects.size > 0) {
					// Walks backwards so that removeIndex does not shift effects not yet visited.
					for (int i = activeEffects.size - 1; i >= 0; i--) {
						PooledEffect effect = activeEffects.get(i);

						effect.draw(batch, delta);
						if (effect.isComplete()) {

							// Finished effects return to the pool before leaving the active list.
							effect.free();
							activeEffects.removeIndex(i);
						}
					}
				}

			} catch (Exception e) {
				FkLog.warn(e.getLocalizedMessage());
			}
		}

	}

	public Array<PooledEffect> getActiveEffects() {
		// Never returns null; a missing list is created first.
		if (activeEffects == null) {
			activeEffects = new Array<ParticleEffectPool.PooledEffect>();
		}

		return activeEffects;
	}

	public void resetTouch() {
		if (touchHandler != null) {
			// Ends both effects and clears the path without needing a touch event.
			touchHandler.releaseEffects();
		}
	}

	/**
	 * Uses the stored effect file when its directory exists, and otherwise the bundled swipe
	 * effect as the tap template. On a load error the pool is built from an empty effect. Active
	 * effects are dropped without being freed, a new handler replaces the input processor, and a
	 * stored template that is replaced is disposed.
	 */
	public void reloadEffect() {
		if (swipeEffect != null) {
			if (activeEffects == null) {
				activeEffects = new Array<ParticleEffectPool.PooledEffect>();
			} else {
				activeEffects.clear();
			}

			ParticleEffect effect = new ParticleEffect();
			try {
				if (!new File(EffectStorage.getEffectDirectory()).exists()) {
					effect = swipeEffect;
				} else {
					// The stored effect's images are looked up in the same directory as its .p
					// file.
					effect.load(Gdx.files.absolute(EffectStorage.getEffectDirectory() + File.separator + EffectStorage.effectName + ".p"), Gdx.files.absolute(EffectStorage
							.getEffectDirectory()));
				}
			} catch (Exception e) {
				FkLog.error("e: " + e.getLocalizedMessage());
			}

			// A pool of copies of the chosen template, with an initial capacity of 20 and at most
			// 20 free effects kept.
			ParticleEffectPool pool = new ParticleEffectPool(effect, 20, 20);
			// The handler drives the swipe effect during drags and takes tap effects from this
			// pool.
			touchHandler = new SwipeTouchHandler(swipeEffect, pool, this);
			Gdx.input.setInputProcessor(touchHandler);
			// The old template is disposed only after the new one is chosen, and never when it is
			// swipeEffect, which the new handler still drives.
			if (tapEffect != null && tapEffect != swipeEffect) {
				tapEffect.dispose();
			}
			tapEffect = effect;
		}
	}

}
