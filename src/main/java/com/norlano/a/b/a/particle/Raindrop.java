/*
 * A falling drop that keeps its unswayed path in pos and copies it to position on each move, with
 * a cosine sway added. update scales the base velocity by a per-frame factor, and move integrates
 * it and sends the drop back to height+64 when it passes floorY or leaves sideways. spawn picks a
 * new velocity from one of three modes. The static compact flag, shared by all drops, switches
 * between symmetric sideways drift and rightward drift that wraps to the left edge.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.shape.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Raindrop extends Rectangle {
	/**
	 * The last factor passed to update, shared by all drops and reapplied by spawn.
	 */
	static float speed = 1;
	public static boolean compact = false;
	
	public float tilt = 1;	
	float spawnX;
	Vector2 pos;
	float phase;
	float phaseStep;
	float floorY;
	public float fade;
	
	public Raindrop(final float x, final float y, final float width, final float height, final float floorY) {
		super(x, y, width, height);
		spawnX = x;
		pos = new Vector2(x,y);
		final float vx, vy;
		if(!compact) {
			vx = BaseScene.width / 2 * ((float)Math.random() - .5f);
		} else {
			vx = BaseScene.width / 2 * (float)(Math.random()) + BaseScene.width / 4;
		}
		vy = -(BaseScene.height / 4) * (float)(Math.random()) - BaseScene.height / 2;
		currentVelocity.set(vx, vy);
		baseVelocity.set(currentVelocity);
		phase = 0;
		// The sway rate follows the fall speed, so faster drops sway faster; the sign of vy does
		// not matter to cos.
		phaseStep = vy / 200;
		this.floorY = floorY;
		fade = 1;
	}
	@Override
	public void update(float elapsed) {
		speed = elapsed;
		currentVelocity.y = baseVelocity.y * elapsed;
		if(!compact) {
			// Non-compact drift barely changes with the factor: 1 gives 0.995 of base, and 0.25
			// gives 0.5.
			currentVelocity.x = baseVelocity.x * (.5f + .66f * (elapsed - .25f));
		} else {
			currentVelocity.x = baseVelocity.x * elapsed;
		}
	}
	public void move(float time, float wind) {
		phase += phaseStep * time;
		pos.add(currentVelocity.x * time, currentVelocity.y * time);
		position.set(pos);
		// sideways sway, also reused as a scale factor
		tilt = (float)Math.cos(phase);
		position.x += tilt * 15;
		// cos in [-1, 1] becomes a scale of 0.7 to 1, with the widest sway scaled to 0.7 on the
		// right and 1 on the left.
		tilt = 1 - (1 + tilt) * .15f;
		if(!compact) {
			if(pos.y < floorY) {
				pos.y = BaseScene.height + 64;
				fade = 1;
			} else if(pos.x < - 64 || pos.x > BaseScene.width) {
				fade = 1;
				spawnX = BaseScene.width * (float)(Math.random());
				pos.y = BaseScene.height + 64;
				pos.x = spawnX;
			}	
		} else {
			// Compact drops only move right, so they wrap from the right edge to -64 and keep
			// their height.
			if(pos.x > BaseScene.width) {
				pos.x = -64;
				fade = 1;
			} else if(pos.y < floorY) {
				fade = 1;
				pos.y = BaseScene.height + 64;
			}
		}
	}
	/**
	 * Modes 0 to 2 set the ranges for the new velocity; any other mode leaves all four bounds at
	 * zero, which gives a zero vy.
	 */
	public void spawn(final int mode) {
		float bx = 0;
		float by = 0;
		float bw = 0;
		float bh = 0;
		float vx, vy;
		
		if(mode == 0) {
			// Mode 0 gives vy from -h/2 to -3h/4, the same range the constructor uses.
			bx = BaseScene.width / 4;
			by = -(BaseScene.height / 2);
			bw = BaseScene.width / 2;
			bh = BaseScene.height / 4;
		}
		if(mode == 1) {
			bx = BaseScene.width / 5;
			by = -(BaseScene.height / 3);
			bw = BaseScene.width / 4;
			bh = BaseScene.height / 8;
		}
		if(mode == 2) {
			bx = BaseScene.width / 8;
			by = -(BaseScene.height / 5);
			bw = BaseScene.width / 4;
			bh = BaseScene.height / 8;
		}
		if(!compact) {
			vx = BaseScene.width / 2 * ((float)Math.random() - .5f);
		} else {
			vx = bw * (float)(Math.random()) + bx;
		}
		vy = -bh * (float)(Math.random()) + by;
		currentVelocity.set(vx, vy);
		baseVelocity.set(currentVelocity);
		update(speed);
	}
}
