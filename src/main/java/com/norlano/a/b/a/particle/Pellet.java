/*
 * Plain rectangle whose inherited location is set to the given x and y.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.objects.Rectangle;

public class Pellet extends Rectangle {
    public Pellet(float x, float y, float width, float height) {
        super(x, y, width, height);
        location.set(x, y);
    }
}
