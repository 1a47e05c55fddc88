/*
 * Rectangle whose position is set again to its constructor coordinates.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.shape.Rectangle;

public class Dot extends Rectangle {
	public Dot(float x, float y, float w, float h) {
		super(x, y, w, h);
		position.set(x, y);
	}
}
