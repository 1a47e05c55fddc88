package com.norlano.app.engine.graphics;

/**
 * An image a part can be drawn with: the GL texture name it was uploaded to.
 */
public class TextureRegion {
    public final int texture;

    public TextureRegion(int texture) {
        this.texture = texture;
    }
}
