package com.norlano.lw.santami.lite.crosspromo;

class FrameRunnable implements Runnable {
    final GameRenderer renderer;

    FrameRunnable(GameRenderer gamerenderer) {
        renderer = gamerenderer;
    }

    @Override
    public void run() {
        // Asks the wallpaper engine to draw one more frame.
        renderer.listener.requestRender();
    }
}
