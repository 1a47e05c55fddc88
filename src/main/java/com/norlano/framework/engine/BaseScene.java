package com.norlano.framework.engine;

/**
 * The scene size the parts built on shape.Rectangle measure against; the scene sets it.
 */
public class BaseScene {
    public static float width;
    public static float height;
}
