/*
 * Moves a rectangle rightward from near its anchor with an x speed that grows by 4 on each step,
 * and sends it back to the anchor once it passes a wrap line, where speed and bob start over and,
 * for random types, a new type is drawn. The caller supplies the anchor and calls step once per
 * frame.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.objects.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Bouncer extends Rectangle {
    float wrapX;
    public float elapsed = 0;
    public float bob = 0;
    float bobDirection = -1;
    float baseSpeed;
    float range;
    Vector2 anchor;
    boolean randomType;
    public int type;

    public Bouncer(float x, float y, float width, float height, Vector2 anchor, float speed, int type) {
        super(x, y, width, height);
        this.anchor = anchor;
        // range is speed plus up to 40; with speed 100, range falls in [100, 140), so the start
        // and reset x speed u falls in [30, 44), while v is a y speed in [-2, 2).
        this.range = 40f * (float) Math.random() + speed;
        float u = range * (float) Math.random() / 10f + 30f;
        float v = 4f * ((float) Math.random() - 0.5f);
        baseSpeed = u;
        velocity.set(u, v);
        // A type of -1 means a new random type is picked on every wrap.
        if (type == -1) {
            randomType = true;
            this.type = (int) (Math.random() * 6.0);
        } else {
            randomType = false;
            this.type = type;
        }
        elapsed = (float) Math.random();
        // The first wrap line sits only speed past the anchor, while later ones use range, set
        // again on each wrap.
        wrapX = anchor.x + speed;
        location.x = anchor.x + (float) Math.random() * speed + 108f;
        location.y = ((float) Math.random() - 0.5f) * 5f + anchor.y - 8f - 60f;
    }

    public void step(float deltaTime) {
        location.add(velocity.x * deltaTime, velocity.y * deltaTime);
        velocity.x += 4f;
        // bob changes faster as x speed grows and turns around at 0.4 and 1.4; starting at 0 with
        // direction -1, the first step puts it below 0.4 and turns it upward.
        bob += bobDirection * deltaTime * velocity.x / 100.0f;
        if (bob >= 1.4f) bobDirection = -1;
        if (bob <= 0.4f) bobDirection = 1;
        if (location.x > wrapX) {
            location.y = anchor.y - 8f;
            location.x = anchor.x + 30f;
            wrapX = range + anchor.x;
            if (randomType) {
                this.type = (int) (Math.random() * 6.0);
            }
            velocity.x = baseSpeed;
            bob = 0f;
        }
        elapsed += deltaTime;
    }
}
