/*
 * Runs an eight-state cycle: each update puts location at position plus globalOffset, adding
 * displacement in the moving states 2, 3, 5 and 6, and once stateTime exceeds stateDuration the
 * state advances modulo 8 and startState sets up motion and timing. Moving states fold their
 * offset into position when the next state starts, and the anchor stays at the rest point.
 */
package com.norlano.a.b.a.particle;

import com.norlano.app.engine.BaseScene;
import com.norlano.app.engine.objects.Rectangle;
import com.norlano.a.a.vector.Vector2;

public class Sleigh extends Rectangle {
    public Vector2 position;
    Vector2 displacement;
    public float stateTime = 0;
    public int state = 0;
    public float stateDuration;
    private boolean active = true;
    float startX;
    float startY;
    public float limitY = 100f;
    public float limitX = 68f;
    float maxSpeed;
    float sleighWidth;
    float sleighHeight;
    public Vector2 anchor;
    public float scale;

    public Sleigh(float x, float y, float width, float height, float speed, float timeStart) {
        super(x, y, width, height);
        location.set(x, y);
        position = new Vector2(x, y);
        startX = x;
        startY = y;
        displacement = new Vector2(0, 0);
        anchor = new Vector2(0, 0);
        velocity.set(0, 0);
        this.stateTime = timeStart;
        this.state = 0;
        this.stateDuration = 5.0F;
        this.active = true;
        this.scale = 1.0F;
        this.sleighWidth = width;
        this.sleighHeight = height;
        this.maxSpeed = BaseScene.worldSize * this.scale;
    }

    // Sets up motion and duration for the state just entered.
    private void startState(Vector2 globalOffset) {
        // When inactive nothing changes here, so the state number still advances in update but
        // velocity, displacement and duration stay as left, and each skipped state lasts the old
        // duration.
        if (!active) {
            return;
        }
        switch (state) {
            case 0:
                position.set(29.0F * scale, 28.0F * scale);
                location.set(position);
                location.add(globalOffset);
                stateDuration = 20f + (float) Math.random() * 10f;
                break;
            case 1:
                position.set(18.0F * scale, 22.0F * scale);
                stateDuration = 1f;
                break;
            case 2:
                velocity.set(330f, 500f);
                displacement.set(0, 0);
                // stateTime starts at 2 against 6.7, so this state lasts 4.7 s; at 330 and 500 per
                // second both clamps in update are hit after 0.2 s.
                stateTime = 2f;
                stateDuration = 6.7f;
                break;
            case 3:
                // Folds the state 2 offset into position, e.g. (18, 22) plus (66, 100) gives (84,
                // 122) at scale 1.
                position.add(displacement);
                displacement.set(0, 0);
                velocity.set(0f, -280f);
                stateTime = 2f;
                stateDuration = 3.5f;
                break;
            case 4:
                stateDuration = 120f + (float) Math.random() * 60f;
                // Folds in the -70 drop, leaving position at (84, 52) at scale 1, held for 120 to
                // 180 s.
                position.add(displacement);
                velocity.set(0f, 0f);
                displacement.set(0, 0);
                break;
            case 5:
                displacement.set(0f, 0f);
                velocity.set(0f, 280f);
                stateTime = 2f;
                stateDuration = 3.5f;
                break;
            case 6:
                // Folds in the +70 rise from state 5, returning position to (84, 122) at scale 1
                // for a 0.7 s move back of up to (-66, -100).
                position.add(displacement);
                velocity.set(-330f, -500f);
                displacement.set(0, 0);
                stateTime = 3.5f;
                stateDuration = 4.2f;
                break;
            case 7:
                // Position is reset rather than folded, so the offset left from state 6 is
                // dropped.
                position.set(18.0F * scale, 22.0F * scale);
                displacement.set(0, 0);
                velocity.set(0f, 0f);
                stateTime = 0f;
                stateDuration = 3.0F;
                break;
        }
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    public void update(float deltaTime, Vector2 globalOffset) {
        location.set(position);
        location.add(globalOffset);
        // The anchor stays at the rest position used by states 1 and 7, plus the offset, whatever
        // the state.
        anchor.set(18.0F * scale, 22.0F * scale);
        anchor.add(globalOffset);
        switch (state) {
            case 2:
                displacement.add(velocity.x * deltaTime, velocity.y * deltaTime);
                location.add(displacement);
                if (displacement.x > scale * 66.0F) {
                    displacement.x = scale * 66.0F;
                    velocity.x = 0f;
                }
                if (displacement.y > 100.0F * scale) {
                    displacement.y = 100.0F * scale;
                    velocity.y = 0f;
                }
                break;
            case 3:
                displacement.add(0f, velocity.y * deltaTime);
                location.add(displacement);
                if (displacement.y < scale * -70f) {
                    displacement.y = scale * -70f;
                    velocity.y = 0f;
                    // Copying stateTime lets the duration check below pass in this same call when
                    // deltaTime is positive, so state 3 ends once the drop reaches -70, after
                    // about 0.25 s at 280 per second.
                    stateDuration = stateTime;
                }
                break;
            case 5:
                displacement.add(0f, velocity.y * deltaTime);
                location.add(displacement);
                if (displacement.y > 70f * scale) {
                    displacement.y = 70f * scale;
                    velocity.y = 0f;
                }
                break;
            case 6:
                displacement.add(velocity.x * deltaTime, velocity.y * deltaTime);
                location.add(displacement);
                if (displacement.x < scale * -66.0F) {
                    displacement.x = scale * -66.0F;
                    velocity.x = 0f;
                }
                if (displacement.y < scale * -100.0F) {
                    displacement.y = scale * -100.0F;
                    velocity.y = 0f;
                }
                break;
        }
        stateTime += deltaTime;
        // The constructor's initial state 0 lasts 5 s minus timeStart before state 1 starts.
        if (stateDuration < stateTime) {
            stateTime = 0f;
            state++;
            state %= 8;
            startState(globalOffset);
        }
    }
}
