package com.norlano.app.engine;

// SKELETON
public class BaseScene {
    public static float worldSize = 320;
}
