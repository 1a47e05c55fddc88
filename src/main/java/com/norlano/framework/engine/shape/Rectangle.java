package com.norlano.framework.engine.shape;

import com.norlano.a.a.vector.Vector2;

/**
 * A part at position (its lower left corner) with its size in dimensions. baseVelocity is its
 * velocity at speed 1; update(speed) makes currentVelocity that velocity at the given speed.
 */
public class Rectangle {
    public final Vector2 position;
    public final Vector2 currentVelocity = new Vector2();
    public final Vector2 baseVelocity = new Vector2();
    public final Dimensions dimensions = new Dimensions();

    public Rectangle(float x, float y, float width, float height) {
        position = new Vector2(x, y);
        dimensions.width = width;
        dimensions.height = height;
    }

    public void update(float speed) {
        currentVelocity.set(baseVelocity.x * speed, baseVelocity.y * speed);
    }

    public static class Dimensions {
        public float width;
        public float height;
    }
}
