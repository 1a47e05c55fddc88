package com.norlano.lib.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * The viewport the scene draws through: the scene works in the virtual size, and the surface's
 * real size (the virtual one until the surface reports its own) and GL are kept here.
 */
public class GameView {
    public final int virtualWidth;
    public final int virtualHeight;
    public int width;
    public int height;
    public GL10 gl;

    public GameView(int width, int height) {
        virtualWidth = this.width = width;
        virtualHeight = this.height = height;
    }

    public void onSurfaceCreated(GL10 gl) {
        this.gl = gl;
    }

    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
