package com.norlano.lib.graphics;

// SKELETON
public enum RenderState {
    Initialized
}
