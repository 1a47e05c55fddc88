/*
 * A particle with a random spot, one of three textures and a lifetime. Its intensity dips and then
 * recovers on a repeating timer. x spans from -7.5% to 107.5% of the scene width, and y spans from
 * 20% to 105% of its height.
 */
package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.graphics.Texture;

import java.util.Random;

public class Flicker extends Particle {
	float ramp = 0;
	float period = 0;
	float timer = 0;

	public Flicker(float x, float y, float w, float h, Texture[] texs, Random rng) {
		super(x, y, w, h, 0, 0, 1, 1, 0, 0, 0, texs, rng);
		position.x = random.nextFloat() * BaseScene.width * 1.15f;
		position.x -= BaseScene.width * .075f;
		position.y = random.nextFloat() * BaseScene.height * .85f;
		position.y += BaseScene.height * .2f;
		
		final float randomColor = random.nextFloat();
		final float initLife = 8 * (1.f + .5f * random.nextFloat());
		
		// About 10% of particles get colour 0 with a life of 18 to 24, about 10% get colour 1 with
		// 11.2 to 16, and the rest get colour 2 with 8 to 12.
		if(randomColor < .1f) {
			colorIndex = 0;
			life = timeRemaining = 24 * (1 - .25f * random.nextFloat());
		} else if(randomColor < .2f) {
			colorIndex = 1;
			life = timeRemaining = 16 * (1 - .3f * random.nextFloat());
		} else {
			colorIndex = 2;
			life = timeRemaining = initLife;
		}
		texture = textures[colorIndex];
		ramp = .1f + .1f * random.nextFloat();
		period = .5f + 2.7f * random.nextFloat();
		timer = period;
		// The timer starts at a random point in [-2·ramp, period), so particles are out of step
		// from the first frame.
		timer = random.nextFloat() * (period + 2 * ramp) - 2 * ramp;
		intensity = 1;
	}
	
	@Override
	public void animate(float elapsed) {
		// once the timer runs out: dim over one ramp, brighten over the next, then wait a period
		timer -= elapsed;
		if(timer < 0) {
			if(timer > -ramp) {
				intensity = (timer + ramp) / ramp;
				if(intensity < 0) {
					intensity = 0;
				}
			} else {
				// Past one ramp, intensity climbs back from 0. With ramp 0.1 and timer -0.15 it
				// gives 0.5, and at -0.2 it clamps to 1 and restarts the wait.
				intensity = -(timer + ramp) / ramp;
				if(intensity >= 1) {
					intensity = 1;
					timer = period;
				}
			}
		}
		// Maps 0..1 onto 0.3..1, so a particle never goes fully dark; while waiting, intensity is
		// 1, which this maps to itself.
		intensity = .3f + .7f * intensity;
	}
}
