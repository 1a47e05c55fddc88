package com.norlano.lib.core;

import android.graphics.Bitmap;

/**
 * Loads the images the scene draws, by their file names under assets/.
 */
public interface AssetLoader {
    Bitmap loadBitmap(String file);
}
