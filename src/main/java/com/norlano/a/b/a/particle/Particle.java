package com.norlano.a.b.a.particle;

import com.norlano.framework.engine.graphics.Texture;
import com.norlano.framework.engine.shape.Rectangle;

import java.util.Random;

// SKELETON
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
        this.textures = textures;
        this.random = random;
    }

    public void animate(float elapsed) {
    }
}
