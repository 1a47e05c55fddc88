package com.norlano.framework.engine;

// SKELETON
public class BaseScene {
    public static float width = 240;
    public static float height = 320;
}
