/*
 * A moving rectangle carrying ten Cell offsets scaled by zoomFactor, which wraps after passing the
 * scene's right edge. Cells 0 to 4 hold sprite types 3 to 10 and cells 5 to 9 hold types 0 to 2.
 * In a blinking swarm, advance re-rolls those five every 0.5 to 1 time units and sets red, green
 * and blue to their average tint. On each wrap about one swarm in five becomes blinking with fresh
 * cells, and the rest stop blinking and return to white.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.shape.Rectangle;

public class Swarm extends Rectangle {
	float zoom;
	public float red = 1, green = 1, blue = 1;
	float resetX, baseWidth, baseHeight;
	public Cell cells[];
	public boolean blinking;
	
	float frameTimer = 2;
	
	public Swarm(float x, float y, float w, float h, float vx, float zoomFactor) {
		super(x, y, w, h);
		currentVelocity.set(vx, 0);
		baseVelocity.set(currentVelocity);	
		zoom = 1;
		// zoom is 1, so a wrap moves the swarm back by the scene width plus its own width.
		resetX = BaseScene.width * zoom;
		baseWidth = w;
		baseHeight = h;
		cells = new Cell[10];
		cells[0] = new Cell(19 * zoomFactor, 57 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[1] = new Cell(23 * zoomFactor, 92 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[2] = new Cell(90 * zoomFactor, 51 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[3] = new Cell(80 * zoomFactor, 82 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[4] = new Cell(70 * zoomFactor, 118 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[5] = new Cell(54 * zoomFactor, 158 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[6] = new Cell(40 * zoomFactor, 129 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[7] = new Cell(60 * zoomFactor, 101 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[8] = new Cell(35 * zoomFactor, 78 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		cells[9] = new Cell(55 * zoomFactor, 48 * zoomFactor, 24 * zoomFactor, 24 * zoomFactor);
		
		// Replaces the default 2 with a first blink delay of 0.5 to 1.
		frameTimer = (float) (.5 + .5 * Math.random());
		
		// About 20% of swarms start out blinking.
		if(Math.random() > .8f) {
			blinking = true; 
		} else {
			blinking = false;
		}
		for(int i = 5; i < 10; ++i) {
			cells[i].randomizeType();
		}
		for(int i = 0; i < 5; ++i) {
			cells[i].randomizeSprite();
		}
	}
	public void advance(float elapsed) {
		position.add(currentVelocity.x * elapsed, 0);
		if(blinking) {
			frameTimer -= elapsed;
			if(frameTimer <= 0) {
				frameTimer = (float) (.5 + .5 * Math.random());
				red = 0;
				green = 0;
				blue = 0;
				// overall tint is the average of the blinking cells' colours
				for(int i = 5; i < 10; ++i) {
					cells[i].randomizeType();
					// lastType equals the type just chosen. For types 0,0,1,2,2 red sums to
					// 1+1+0.7+0.7+0.7 = 4.1, which gives 0.82 after dividing by 5.
					if(cells[i].lastType == 0) {
						red += 1;
						green += .7f;
						blue += .7f;
					} else if(cells[i].lastType == 1) {
						red += .7f;
						green += 1;
						blue += .7f;
					} else {
						red += .7f;
						green += .7f;
						blue += 1;
					}
				}
				// Five cells are averaged, so each channel ends between 0.7 and 1.
				red /= 5;
				green /= 5;
				blue /= 5;
			}
		}
		if(position.x > BaseScene.width) {
			position.x = position.x - resetX - dimensions.width;
			if(Math.random() > .8f) {
				blinking = true;
				for(int i = 5; i < 10; ++i) {
					cells[i].randomizeType();
				}
				for(int i = 0; i < 5; ++i) {
					cells[i].randomizeSprite();
				}
				// Returning skips the white reset, so the tint keeps its last value until the next
				// blink.
				return;
			}
			blinking = false;
			red = 1;
			green = 1;
			blue = 1;
		}
	}
}
