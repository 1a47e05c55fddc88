/*
 * Rectangle with a type index: randomizeType picks 0 to 2 and never repeats the previous pick,
 * while randomizeSprite picks 3 to 10.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.shape.Rectangle;

public class Cell extends Rectangle {
	public int type, lastType;
	
	public Cell(float x, float y, float w, float h) {
		super(x, y, w, h);
	}
	public void randomizeType() {
		type = (int) (3 * Math.random());
		if(type == lastType) {
			type = (type + 1) % 3;
		}
		lastType = type;
	}
	public void randomizeSprite() {
		type = (int) (8 * Math.random());
		type += 3;
	}
}
