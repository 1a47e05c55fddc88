package com.norlano.framework.engine.shape;

import com.norlano.a.a.vector.Vector2;

// SKELETON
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
