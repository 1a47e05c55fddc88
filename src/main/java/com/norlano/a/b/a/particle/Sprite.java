/*
 * Rectangle whose location is recomputed on each advance as a stored position plus a shared
 * offset; setPositionAndVelocity replaces that position and the velocity, which advance does not
 * use for motion.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.objects.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Sprite extends Rectangle {
    Vector2 position;
    public float elapsed = 0;
    public int frame = 0;

    public Sprite(float x, float y, float width, float height, float timeStart) {
        super(x, y, width, height);
        location.set(x, y);
        position = new Vector2(x, y);
        velocity.set(0, 0);
        // elapsed starts at timeStart and grows by each deltaTime passed to advance.
        this.elapsed = timeStart;
        this.frame = 0;
    }

    public void setPositionAndVelocity(float x, float y, float vx, float vy) {
        position.x = x;
        position.y = y;
        velocity.set(vx, vy);
    }

    public void advance(float deltaTime, Vector2 globalOffset) {
        location.set(position);
        location.add(globalOffset);
        elapsed += deltaTime;
    }
}
