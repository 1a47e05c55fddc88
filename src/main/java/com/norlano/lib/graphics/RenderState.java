package com.norlano.lib.graphics;

/**
 * Where a renderer is in its life; the renderer starts Initialized.
 */
public enum RenderState {
    Initialized
}
