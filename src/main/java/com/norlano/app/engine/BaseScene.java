package com.norlano.app.engine;

/**
 * The scene size the parts built on objects.Rectangle measure against; the scene sets it.
 */
public class BaseScene {
    public static float worldSize;
}
