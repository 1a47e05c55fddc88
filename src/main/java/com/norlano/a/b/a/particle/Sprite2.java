/*
 * Rectangle holding alpha, scale, size and an integer type, created with zero velocity; nothing
 * here changes these fields.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.shape.Rectangle;

public class Sprite2 extends Rectangle {
	public float alpha = 0;
	public float scale = 1;
	float velocity = -1f;
	float size;
	public int type;
	
	public Sprite2(final float px, final float py, final float sx, final float sy, final float s, final int t) {
		super(px, py, sx, sy);
		currentVelocity.set(0, 0);
		size = s;
		type = t;
	}
}
