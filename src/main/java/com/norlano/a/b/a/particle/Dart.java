/*
 * Places a rectangle at a fixed origin plus an offset given on each move and counts elapsed time
 * from timeStart; velocity is zeroed, so the dart never moves on its own.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.objects.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Dart extends Rectangle {
    Vector2 origin;
    Vector2 tail;
    public float elapsed = 0;
    float maxTravel;
    float width;
    float height;
    float scale;

    public Dart(float x, float y, float width, float height, float speed, float timeStart) {
        super(x, y, width, height);
        location.set(x, y);
        origin = new Vector2(x, y);
        tail = new Vector2(x, y);
        velocity.set(0, 0);
        this.elapsed = timeStart;
        this.scale = 1.0F;
        this.width = width;
        this.height = height;
        this.maxTravel = BaseScene.worldSize * this.scale;
    }

    /**
     * The offset comes y before x: move(dt, 5, 2) places the dart at origin plus (2, 5).
     */
    public void move(float deltaTime, float y, float x) {
        location.set(origin);
        location.add(x, y);
        elapsed += deltaTime;
    }
}
