package com.norlano.lib.core;

// SKELETON
public interface AssetLoader {
}
