package com.norlano.lib.gl;

/**
 * The GL resources of one surface; the renderer makes a new one for each surface it gets.
 */
public class GlResources {
}
