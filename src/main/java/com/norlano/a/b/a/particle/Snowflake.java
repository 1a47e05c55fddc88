/*
 * Builds a snowflake on one of five depth layers, where type picks a scale that sets drift speed,
 * the stored speed and sway values and a grey tone for red, green and blue; a random sprite is
 * chosen when sprites is given. update only drifts it right and marks it dead past the world edge.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.graphics.TextureRegion;
import com.norlano.app.engine.objects.Rectangle;

import java.util.Random;

public class Snowflake extends Rectangle {
    Random random;
    public int type;
    public int layer;
    /**
     * Indexed by type, so type must be 0 to 4 or the constructor's lookups throw.
     */
    public static final float[] SCALES = {1.0f, 0.65f, 0.4f, 0.3f, 0.0f};
    public static final float[] DRIFT_SCALES = {0.5f, 0.365f, 0.29f, 0.23f, 0.0f};
    public float depthScale = 1.0f;
    float driftSpeed;
    float tint = 1.0f;
    float glow = 1.0f;
    public int variant;
    float baseR = 1.0f;
    public float red = 1.0f;
    float shade = 1.0f;
    float baseG = 1.0f;
    public float green = 1.0f;
    float baseB = 1.0f;
    public float blue = 1.0f;
    public float tone;
    float baseY;
    float smoothing = 0.5f;
    public float speed;
    float minSpeed;
    float maxSpeed;
    public float sway = 1.0f;
    public float velocityX;
    public float velocityY;
    float swayFactorX;
    float swayFactorY;
    public float swayX;
    public float swayY;
    public float fadeOffset = 0.0f;
    public TextureRegion[] sprites;
    public int spriteIndex;
    public TextureRegion sprite;
    public int alive;
    public float windX = 1.0f;
    public float windY = 1.0f;
    public int frameIndex;

    public Snowflake(float x, float y, float width, float height, float swayX, float swayY, float minSpeed, float maxSpeed, int type, int layer, int variant, TextureRegion[] sprites, Random random) {
        super(x, y, width, height);
        this.variant = variant;
        this.baseY = y;
        this.fadeOffset = 0.0f;
        this.random = random;
        this.type = type;
        this.layer = layer;
        this.depthScale = 1.0f;
        // With smoothing 0.5 this is 90 times the layer scale, e.g. 58.5 units per second for type
        // 1.
        this.driftSpeed = 180.0f * this.smoothing * SCALES[this.type];
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        // nextFloat is in [0, 1), so speed falls in [minSpeed, maxSpeed) and then scales the
        // inherited bounds size and the layer scale.
        this.speed = minSpeed + ((maxSpeed - minSpeed) * random.nextFloat());
        this.velocityX = bounds.width * this.speed * SCALES[this.type];
        this.velocityY = bounds.height * this.speed * SCALES[this.type];
        this.swayFactorX = swayX;
        this.swayFactorY = swayY;
        this.swayX = swayX * SCALES[this.type] * this.sway * this.speed;
        this.swayY = swayY * SCALES[this.type] * this.sway * this.speed;
        this.sprites = sprites;
        if (this.sprites != null) {
            // nextFloat stays below 1, so the index stays below the array length; an empty array
            // throws on the read.
            this.spriteIndex = (int) (this.sprites.length * random.nextFloat());
            this.sprite = this.sprites[this.spriteIndex];
        }
        // The last layer has a scale of zero and is never drawn.
        if (this.type == SCALES.length - 1) {
            this.alive = 0;
        } else {
            this.alive = 1;
        }
        if (this.type == 0) {
            this.tone = 0.0f;
        } else {
            // Type 1 gives 0.475, type 2 gives 0.85, type 3 gives 1.0 and type 4 gives 1.45, while
            // type 0 is forced to 0.
            this.tone = 1.0f - (1.5f * (SCALES[this.type] - SCALES[3]));
        }
        this.baseR = 1.0f;
        this.baseG = 1.0f;
        this.baseB = 1.0f;
        this.red = this.baseR * this.tone;
        this.green = this.baseG * this.tone;
        this.blue = this.baseB * this.tone;
        this.frameIndex = 0;
    }

    public void update(float dt) {
        // Drift uses driftSpeed alone; velocityX, velocityY and the sway values are left untouched
        // here.
        location.add(this.driftSpeed * dt, 0.0f);
        // Dead once 100 units past the world's right edge; nothing in this class sets alive back
        // to 1.
        if (location.x > 100.0f + BaseScene.worldSize) {
            this.alive = 0;
        }
    }
}
