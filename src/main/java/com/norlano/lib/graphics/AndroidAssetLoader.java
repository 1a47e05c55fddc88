package com.norlano.lib.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlano.lib.core.AssetLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the images from the app's assets. The images ship with the app, so one that can't be
 * read is a packaging fault and fails loudly.
 */
public class AndroidAssetLoader implements AssetLoader {
    private final AssetManager assets;

    public AndroidAssetLoader(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public Bitmap loadBitmap(String file) {
        try (InputStream in = assets.open(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read asset " + file, e);
        }
    }
}
