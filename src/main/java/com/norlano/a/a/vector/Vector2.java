/*
 * Mutable two-component float vector whose set and add change this instance in place and return
 * it, so calls chain, e.g. v.set(1, 2).add(3, 4) leaves v at (4, 6).
 */
package com.norlano.a.a.vector;

public class Vector2 {
    /**
     * Multiplying degrees by DEG_TO_RAD gives radians, and radians by RAD_TO_DEG gives degrees.
     */
    public static float DEG_TO_RAD = 0.017453294f;
    public static float RAD_TO_DEG = 57.295776f;
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        x = other.x;
        y = other.y;
        return this;
    }

    public Vector2 add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 add(Vector2 in) {
        x += in.x;
        y += in.y;
        return this;
    }
}
