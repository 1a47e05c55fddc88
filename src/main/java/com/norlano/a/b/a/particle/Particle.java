package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.graphics.Texture;
import com.norlano.framework.engine.shape.Rectangle;

import java.util.Random;

/**
 * A particle: a part with a colour (colorIndex, which picks its texture from textures), a life of
 * life seconds of which timeRemaining are left, and a brightness (intensity).
 */
public class Particle extends Rectangle {
    protected Random random;
    public int colorIndex;
    public float life;
    public float timeRemaining;
    public Texture texture;
    public Texture[] textures;
    public float intensity;

    public Particle(float x, float y, float w, float h, float vx, float vy, float scale, float intensity,
                    float rotation, int colorIndex, float life, Texture[] textures, Random random) {
        super(x, y, w, h);
        currentVelocity.set(vx, vy);
        baseVelocity.set(currentVelocity);
        this.intensity = intensity;
        this.colorIndex = colorIndex;
        this.life = timeRemaining = life;
        this.textures = textures;
        texture = textures[colorIndex];
        this.random = random;
    }

    // Moves by the velocity and counts the life down; subclasses animate in their own way.
    public void animate(float elapsed) {
        position.add(currentVelocity.x * elapsed, currentVelocity.y * elapsed);
        timeRemaining -= elapsed;
    }
}
