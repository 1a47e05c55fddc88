package com.norlano.app.engine.objects;

import com.norlano.a.a.vector.Vector2;

// SKELETON
public class Rectangle {
    public final Vector2 location;
    public final Vector2 velocity = new Vector2();
    public final Vector2 initialVelocity = new Vector2();
    public final Bounds bounds = new Bounds();

    public Rectangle(float x, float y, float width, float height) {
        location = new Vector2(x, y);
        bounds.width = width;
        bounds.height = height;
    }

    public static class Bounds {
        public float width;
        public float height;
    }
}
