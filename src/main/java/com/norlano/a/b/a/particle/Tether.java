/*
 * Rectangle moving horizontally that steps back by its own width whenever it passes floor; setY
 * moves it up or down only.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.shape.Rectangle;

public class Tether extends Rectangle {
	public float depth;
	float width, height, floor;
	
	public Tether(float sx, float sy, float w, float h, float vx) {
		super(sx, sy, w, h);
		currentVelocity.set(vx, 0);
		baseVelocity.set(currentVelocity);	
		depth = 1;
		width = w;
		height = h;
		// With depth 1, floor is 0, so any positive x triggers the step; for width 100, x = 3
		// becomes -97.
		floor = BaseScene.width * (1 - depth);
	}
	public void advance(float elapsed) {
		position.add(currentVelocity.x * elapsed, 0);
		if(position.x > floor) {
			position.x -= dimensions.width;
		}
	}
	public void setY(float v) {
		position.y = v;
	}
}
