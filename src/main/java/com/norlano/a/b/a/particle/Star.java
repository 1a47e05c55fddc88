/*
 * Rectangle whose location is recomputed on each advance as its fixed position plus a shared
 * offset, with elapsed counting up from timeStart.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.objects.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Star extends Rectangle {
    Vector2 position;
    public float elapsed = 0;
    public int frame = 0;
    float starWidth;
    float starHeight;
    float threshold;
    public float scale;

    public Star(float x, float y, float width, float height, float timeStart) {
        super(x, y, width, height);
        location.set(x, y);
        position = new Vector2(x, y);
        velocity.set(0, 0);
        this.elapsed = timeStart;
        this.frame = 0;
        this.scale = 1.0F;
        this.starWidth = width;
        this.starHeight = height;
        // With scale fixed at 1 here, threshold equals worldSize.
        this.threshold = BaseScene.worldSize * this.scale;
    }

    public void advance(float deltaTime, Vector2 globalOffset) {
        location.set(position);
        location.add(globalOffset);
        elapsed += deltaTime;
    }
}
