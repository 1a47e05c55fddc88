package com.norlano.app.engine.objects;

import com.norlano.a.a.vector.Vector2;

/**
 * A part at location (its lower left corner) with its size in bounds; velocity and
 * initialVelocity are for the subclasses that move.
 */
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
