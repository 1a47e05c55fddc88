/*
 * Places a rectangle at its stored position plus an offset given on each advance, and drives a
 * linked Sprite by writing one of two fixed position and velocity pairs into it based on frame.
 * The caller changes frame, then calls updateFrame for the sprite to follow.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.objects.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Reindeer extends Rectangle {
    private Sprite sprite;
    Vector2 position;
    public float elapsed = 0;
    public int frame = 0;
    public float frameRate;
    float reindeerWidth;
    float reindeerHeight;
    float threshold;
    public float scale;

    public Reindeer(float x, float y, float width, float height, float speed, float timeStart, Sprite sprite) {
        super(x, y, width, height);
        location.set(x, y);
        position = new Vector2(x, y);
        velocity.set(0, 0);
        this.elapsed = timeStart;
        this.frame = 0;
        this.sprite = sprite;
        this.frameRate = 20.0F;
        // Runs after sprite is assigned, since updateFrame writes into it; a null sprite throws
        // here.
        updateFrame();
        this.scale = 1.0F;
        this.reindeerWidth = width;
        this.reindeerHeight = height;
        this.threshold = BaseScene.worldSize * this.scale;
    }

    public void updateFrame() {
        // Any frame other than 0 selects the second pair.
        if (this.frame == 0) {
            sprite.setPositionAndVelocity(94.0F, 63.0F, 64.0F, 32.0F);
        } else {
            sprite.setPositionAndVelocity(82.0F, 20.0F, 88.0F, 88.0F);
        }
    }

    /**
     * The offset comes y before x.
     */
    public void advance(float deltaTime, float globalOffsetY, float globalOffsetX) {
        location.set(position);
        location.add(globalOffsetX, globalOffsetY);
        elapsed += deltaTime;
    }
}
