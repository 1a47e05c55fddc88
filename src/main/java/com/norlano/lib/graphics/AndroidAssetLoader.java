package com.norlano.lib.graphics;

import android.content.res.AssetManager;

import com.norlano.lib.core.AssetLoader;

// SKELETON
public class AndroidAssetLoader implements AssetLoader {
    public AndroidAssetLoader(AssetManager assets) {
    }
}
