/*
 * Rectangle moving horizontally at its constructor speed, which wraps from past the right edge to
 * off the left. It also adds up elapsed time, starting from timeStart.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.shape.Rectangle;

public class Streak extends Rectangle {
	int frame = 0;
	public float elapsed = 0;
	
	public Streak(float x, float y, float width, float height, float vx, float timeStart) {
		super(x, y, width, height);
		currentVelocity.set(vx, 0);
		elapsed = timeStart;
		baseVelocity.set(currentVelocity);
	}
	public void advance(float elapsed) {
		position.add(currentVelocity.x * elapsed, 0);
		if(position.x > BaseScene.width) {
			// Subtracting its own width makes it re-enter fully off-screen: with scene width W, x
			// = W+5 lands at 5 - w.
			position.x = position.x - BaseScene.width - dimensions.width;
		}
		this.elapsed += elapsed;
	}
}
