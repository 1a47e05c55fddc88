package com.norlano.lib.wallpaper;

import android.service.wallpaper.WallpaperService;

// SKELETON: the engine helper replaces this with the GL thread.
public class WallpaperEngine extends WallpaperService.Engine {
    public WallpaperEngine(BaseWallpaperService service) {
        service.super();
    }

    public void setRenderer(FrameRenderer renderer) {
    }

    public void setRenderMode(int mode) {
    }

    public void requestRender() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
