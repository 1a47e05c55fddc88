package com.norlano.lib.gl;

// SKELETON
public class GlResources {
}
