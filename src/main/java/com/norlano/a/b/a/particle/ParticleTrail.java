/*
 * Keeps a ring buffer that records a wandering path: each update moves head back one slot and
 * writes there the previous head point plus velocity times deltaTime, so reading forward from head
 * runs from newest to oldest. Velocity keeps magnitudes 16 and 14 and only flips signs toward a
 * random target.
 */
package com.norlano.a.b.a.particle;

import com.norlano.a.a.vector.Vector2;

public class ParticleTrail {
    public Vector2[] points;
    public int head;
    int count;
    Vector2 target;
    Vector2 velocity;
    int phase = 0;
    public float scroll = 0;

    public ParticleTrail(int linesCount, int pointsPerLine) {
        // One extra line of slots is added, e.g. 3 lines of 10 points gives 40 slots.
        count = (linesCount + 1) * pointsPerLine;
        target = new Vector2(108f, -60f);
        velocity = new Vector2(16f, 14f);
        points = new Vector2[count];
        for (int i = 0; i < count; ++i) {
            points[i] = new Vector2(108f, -60f);
        }
        head = 0;
    }

    public int getCount() {
        return count;
    }

    // Moves the head back in the ring buffer and steers it toward the target,
    // choosing a new target once the current one has been passed vertically.
    public void update(float deltaTime) {
        // The previous head point is read before head moves, because the new head copies it.
        Vector2 temp = points[head];
        if (phase >= 0) {
            phase = 0;
            head--;
        } else {
            phase++;
        }
        // Wraps a head of -1 to count - 1.
        if (head < 0) {
            head = count + head;
        }
        Vector2 cur = points[head];
        cur.set(temp);
        cur.add(velocity.x * deltaTime, velocity.y * deltaTime);
        if ((velocity.y < 0f && cur.y < target.y) || (velocity.y > 0f && cur.y > target.y)) {
            // A new target has x in [81, 135) and y in [-90, -30) before scroll; every point
            // starts on the first target, so the first update already picks a new one.
            target.set(54f * ((float) Math.random() + 1.5f), 60f * ((float) Math.random() - 1.5f));
            target.x -= scroll;
            if (target.x < cur.x) {
                velocity.x = -Math.abs(velocity.x);
            } else {
                velocity.x = Math.abs(velocity.x);
            }
            if (target.y < cur.y) {
                velocity.y = -Math.abs(velocity.y);
            } else {
                velocity.y = Math.abs(velocity.y);
            }
        }
    }
}
