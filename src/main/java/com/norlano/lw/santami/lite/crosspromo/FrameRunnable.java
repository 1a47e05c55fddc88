/*
 * Runnable that, when run, asks the renderer's wallpaper engine to render one more frame.
 */
package com.norlano.lw.santami.lite.crosspromo;

class FrameRunnable implements Runnable {
    final GameRenderer renderer;

    FrameRunnable(GameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.listener.requestRender();
    }
}
