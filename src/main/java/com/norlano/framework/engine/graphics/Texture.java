package com.norlano.framework.engine.graphics;

/**
 * An image a particle can be drawn with: the GL texture name it was uploaded to.
 */
public class Texture {
    public final int id;

    public Texture(int id) {
        this.id = id;
    }
}
