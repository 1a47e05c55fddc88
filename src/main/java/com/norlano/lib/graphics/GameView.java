package com.norlano.lib.graphics;

import javax.microedition.khronos.opengles.GL10;

// SKELETON
public class GameView {
    public GameView(int width, int height) {
    }

    public void onSurfaceCreated(GL10 gl) {
    }

    public void onSurfaceChanged(int width, int height) {
    }
}
