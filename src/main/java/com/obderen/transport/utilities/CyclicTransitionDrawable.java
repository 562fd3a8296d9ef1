package com.obderen.transport.utilities;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Layers that, once started, cross-fade from each one to the next, hold, and loop back to the
 * first.
 */
public class CyclicTransitionDrawable extends LayerDrawable {

	private int transitionMs;
	private int pauseMs;
	private long startTime;
	private boolean running;

	public CyclicTransitionDrawable(Drawable[] drawables) {
		super(drawables);
		for (Drawable d : drawables) {
			d.mutate();
		}
	}

	/**
	 * Each fade lasts transitionMs, then the new layer holds for pauseMs.
	 */
	public void startTransition(int transitionMs, int pauseMs) {
		this.transitionMs = transitionMs;
		this.pauseMs = pauseMs;
		startTime = SystemClock.uptimeMillis();
		running = true;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!running) {
			super.draw(canvas);
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		long step = elapsed / (transitionMs + pauseMs);
		long inStep = elapsed % (transitionMs + pauseMs);
		Drawable from = getDrawable((int) (step % getNumberOfLayers()));
		Drawable to = getDrawable((int) ((step + 1) % getNumberOfLayers()));
		int alpha = from == to || inStep >= transitionMs ? 255
				: (int) (255 * inStep / transitionMs);
		if (from != to) {
			from.setAlpha(255 - alpha);
			from.draw(canvas);
		}
		to.setAlpha(alpha);
		to.draw(canvas);
		invalidateSelf();
	}
}
