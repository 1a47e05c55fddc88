package com.norlano.framework.engine.graphics;

// SKELETON
public class Texture {
}
