package com.norlano.app.engine.graphics;

// SKELETON
public class TextureRegion {
}
