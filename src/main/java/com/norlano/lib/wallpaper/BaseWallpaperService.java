package com.norlano.lib.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Base of the wallpaper services whose engines are WallpaperEngines.
 */
public abstract class BaseWallpaperService extends WallpaperService {
}
