/*
 * Flies a rectangle along a fixed velocity after a wait: progress rises at 2 per second to 1, then
 * falls back, and dropping below 0 calls respawn for a new wait and start point. delay starts at
 * 0, so the first flight begins on the first update from the constructor position.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.objects.Rectangle;

public class Comet extends Rectangle {
    public float progress;
    public float delay;
    public boolean alternate = false;
    public boolean moving;
    private float currentSpeed;
    private float speed;

    public Comet(float x, float y, float width, float height) {
        super(x, y, width, height);
        location.set(x, y);
        velocity.set(-480f, -170.5f);
        this.moving = false;
        this.speed = 2f;
        this.currentSpeed = this.speed;
    }

    // Waits a random delay, then restarts from a random point in the upper right area.
    public void respawn() {
        // The wait falls in [5, 15) seconds.
        this.delay = (float) (5.0 + 10.0 * Math.random());
        if (!this.alternate) {
            // Upper right area: with worldSize 900, x lands in [600, 900) and y in [390, 690).
            location.x = (float) (Math.random() * BaseScene.worldSize / 3.0);
            location.x += (2.0F * BaseScene.worldSize) / 3.0F;
            location.y = (float) (Math.random() * BaseScene.worldSize / 3.0);
            location.y += (1.3F * BaseScene.worldSize) / 3.0F;
        } else {
            // Alternate area: with worldSize 900, x lands in [562.5, 900) and y in [300, 600).
            location.x = (float) (Math.random() * 3.0 * BaseScene.worldSize / 8.0);
            location.x += (5.0F * BaseScene.worldSize) / 8.0F;
            location.y = (float) (Math.random() * BaseScene.worldSize / 3.0);
            location.y += BaseScene.worldSize / 3.0F;
        }
        this.progress = 0f;
        this.currentSpeed = this.speed;
    }

    public void update(float dt) {
        this.delay -= dt;
        if (this.delay < 0.0f) {
            this.moving = true;
            location.add(velocity.x * dt, velocity.y * dt);
            this.progress += currentSpeed * dt;
            if (this.progress >= 1.0f) {
                // Rising then falling at speed 2 means one flight lasts about 1 s, covering
                // roughly -480 in x and -170 in y.
                this.currentSpeed = -this.speed;
            }
            if (this.progress < 0.0f) {
                respawn();
                this.moving = false;
            }
        }
    }
}
