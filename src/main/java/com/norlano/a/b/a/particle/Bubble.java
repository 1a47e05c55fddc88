/*
 * Scrolls a rectangle right at a fixed speed; once past a threshold it is pulled back by its own
 * width and index flips between 0 and 1, and advanceAndCheckWrap returns true so the caller can
 * react, while reset and setX place it directly.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.objects.Rectangle;

public class Bubble extends Rectangle {
    float wrapThreshold;
    public float scale;
    public int index = 0;
    float width;
    float height;

    public Bubble(float x, float y, float width, float height, float speed, int index) {
        super(x, y, width, height);
        velocity.set(speed, 0f);
        initialVelocity.set(velocity);
        // Java's % keeps the sign, so a negative index stays negative: -3 gives -1.
        this.index = index % 2;
        this.scale = 1f;
        this.width = width;
        this.height = height;
        // With scale 1 the threshold is worldSize times 0, so any x above 0 triggers a wrap.
        this.wrapThreshold = BaseScene.worldSize * (1f - this.scale);
    }

    public void reset(float x, int index) {
        location.x = x;
        this.index = index % 2;
    }

    // Returns true when the bubble passed the threshold and was shifted back by its width.
    public boolean advanceAndCheckWrap(float deltaTime) {
        location.add(velocity.x * deltaTime, 0f);
        if (location.x > wrapThreshold) {
            location.x -= bounds.width;
            this.index = (this.index + 1) % 2;
            return true;
        }
        return false;
    }

    public void setX(float x) {
        location.x = x;
    }
}
