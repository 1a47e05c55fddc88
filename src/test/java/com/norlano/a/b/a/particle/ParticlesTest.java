/*
 * Unit tests of how the particle types move, wrap, respawn and pick types in a 240 x 320 scene
 * with a world size of 320. Each test builds its objects directly, steps them with fixed time
 * deltas, and checks positions, ranges and counters. Random outcomes are checked with repeated
 * runs and the half-open range helper in(). Setup resets the shared static sizes before every
 * test.
 */
package com.norlano.a.b.a.particle;

import static org.junit.Assert.*;

import com.norlano.a.a.vector.Vector2;
import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.graphics.Texture;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class ParticlesTest {
    @Before
    public void setUp() {
        // These are static fields on two different BaseScene classes; they outlive a test, so they
        // are set again before each one.
        BaseScene.width = 240;
        BaseScene.height = 320;
        com.norlano.app.engine.BaseScene.worldSize = 320;
    }

    /**
     * The upper bound is exclusive, so a check that must allow 1 passes a slightly larger bound,
     * as at 387.
     */
    private static void in(float v, float lo, float hi) {
        assertTrue(v + " in [" + lo + ", " + hi + ")", v >= lo && v < hi);
    }

    @Test
    public void sleighCyclesItsStatesStoppingAtItsClampsAndReindeerTakeTheirPoses() {
        // Each state change appends one digit, which works only while states stay in 0–9. The loop
        // stops once the sequence has gone 7, 0, 1, so one full cycle and the start of the next
        // are recorded.
        Sleigh s = new Sleigh(29, 28, 48, 24, 0, 0);
        String states = "0";
        while (!states.endsWith("701")) {
            s.update(.05f, new Vector2(5, 7));
            // The displacement stays within ±66 in x and ±100 in y on every step.
            assertTrue(s.displacement.x <= 66 && s.displacement.x >= -66 && s.displacement.y <= 100 && s.displacement.y >= -100);
            // Subtracting '0' turns the last recorded character back into its digit for the
            // compare.
            if (s.state != states.charAt(states.length() - 1) - '0') {
                states += s.state;
                if (s.state == 4 || s.state == 6) {
                    // States 4 and 6 are the two clamps: x 84 with y 52 or 122 at the moment of
                    // entry.
                    assertEquals(84, s.position.x, 1e-3);
                    assertEquals(s.state == 4 ? 52 : 122, s.position.y, 1e-3);
                }
                // On each return to state 0, the new duration is drawn in [20, 30).
                if (s.state == 0) in(s.stateDuration, 20, 30);
            }
        }
        assertEquals("0123456701", states);
        Sprite pose = new Sprite(0, 0, 64, 32, 0);
        Reindeer r = new Reindeer(1, 2, 64, 32, 0, 0, pose);
        r.advance(1, 20, 10);
        pose.advance(1, r.location);
        assertEquals(94 + 11, pose.location.x, 0);
        assertEquals(63 + 22, pose.location.y, 0);
        assertEquals(32, pose.velocity.y, 0);
        // The pose's x moves by -12, its y velocity rises from 32 to 88, and its bounds height
        // stays 32.
        r.frame = 1;
        r.updateFrame();
        pose.advance(1, r.location);
        assertEquals(82 + 11, pose.location.x, 0);
        assertEquals(88, pose.velocity.y, 0);
        assertEquals(32, pose.bounds.height, 0);
    }

    @Test
    public void cometsRespawnInTheirRangesAfterFlight() {
        // Runs the same checks for both spawn modes.
        for (boolean alternate : new boolean[]{false, true}) {
            Comet c = new Comet(0, 0, 24, 6);
            c.alternate = alternate;
            c.update(.1f);
            assertTrue(c.moving);
            while (c.moving) c.update(.1f);
            // Each pass checks the current spawn and then respawns it, for 100 spawns.
            for (int i = 0; i < 100; i++, c.respawn()) {
                in(c.delay, 5, 15);
                // With a world size of 320, the normal mode spans x in [213.3, 320) and y in
                // [138.7, 245.3); the alternate mode spans x in [200, 320) and y in [106.7,
                // 213.3).
                in(c.location.x, alternate ? 200 : 320 * 2 / 3f, 320);
                in(c.location.y, alternate ? 320 / 3f : 320 * 1.3f / 3, alternate ? 320 * 2 / 3f : 320 * 2.3f / 3);
            }
        }
    }

    @Test
    public void bouncersWrapAtTheirAnchorAndTrailRunsItsRing() {
        Vector2 a = new Vector2(10, 20);
        Bouncer b = new Bouncer(0, 0, 6, 6, a, 60, -1);
        in(b.range, 60, 100);
        float max = 0;
        // max is updated after every step, and the loop ends on the third wrap.
        for (int wraps = 0; wraps < 3; max = Math.max(max, b.location.x)) {
            b.step(.05f);
            // A wrap shows as x landing exactly on 40, with y 12, the base speed and no bob.
            if (b.location.x == 40) {
                wraps++;
                assertEquals(12, b.location.y, 0);
                assertEquals(b.baseSpeed, b.velocity.x, 0);
                assertEquals(0, b.bob, 0);
                in(b.type, 0, 6);
            }
        }
        // Between wraps, x never reaches the anchor's x 10 plus the range.
        in(max, 40, 10 + b.range);
        ParticleTrail t = new ParticleTrail(3, 10);
        // ParticleTrail(3, 10) holds 40 points.
        assertEquals(40, t.getCount());
        t.update(.5f);
        // The head moves backwards around the ring: one update takes it from 0 to 39, and 40
        // updates bring it back to 0.
        assertEquals(39, t.head);
        assertEquals(116, t.points[39].x, 0);
        assertEquals(-53, t.points[39].y, 0);
        assertEquals(108, t.points[0].x, 0);
        for (int i = 0; i < 39; i++) t.update(.5f);
        assertEquals(0, t.head);
    }

    @Test
    public void snowDriftsAndDiesRaindropsSwayAndRespawn() {
        Snowflake f = new Snowflake(0, 0, 6, 6, 1, 1, .5f, 1, 1, 1, 0, null, new Random());
        // After 1 s the flake's x is 58.5 and it is still alive.
        f.update(1);
        assertEquals(58.5f, f.location.x, 1e-4);
        assertEquals(1, f.alive);
        f.location.x = 419;
        f.update(.1f);
        // Past the right side at x 419, it dies and its red drops to 0.475.
        assertEquals(0, f.alive);
        assertEquals(.475f, f.red, 1e-6);
        Raindrop r = new Raindrop(100, 100, 4, 4, 0);
        r.update(1);
        for (int i = 0; i < 40; i++) {
            float y = r.pos.y;
            r.move(.05f, 0);
            float c = (float) Math.cos(r.phase);
            assertEquals(r.pos.x + 15 * c, r.position.x, 1e-3);
            // The drawn x sways 15 around pos.x by cos(phase), and tilt runs from 0.7 at cos 1 to
            // 1 at cos -1.
            assertEquals(1 - (1 + c) * .15f, r.tilt, 1e-6);
            // y only grows on a respawn, which puts the drop at y 384.
            if (r.pos.y > y) assertEquals(384, r.pos.y, 0);
        }
        r.pos.x = 300;
        // An x of 300, past the 240 width, respawns the drop with x in [0, 240) and y 384.
        r.move(0, 0);
        in(r.pos.x, 0, 240);
        assertEquals(384, r.pos.y, 0);
    }

    @Test
    public void swarmsWrapAndTintByTheirCellsWhoseTypesFollowTheirRules() {
        Swarm s = new Swarm(0, 0, 45, 73, 10, .4f);
        // Blinking with a timer of 0 makes the next advance retype the cells.
        s.blinking = true;
        s.frameTimer = 0;
        s.advance(.01f);
        int reds = 0;
        for (int i = 5; i < 10; i++) reds += s.cells[i].type == 0 ? 1 : 0;
        // Cells 5–9 give 1 each when of type 0 and 0.7 otherwise; with 2 of type 0, red is (2 +
        // 2.1) / 5 = 0.82.
        assertEquals((reds + .7f * (5 - reds)) / 5, s.red, 1e-6);
        assertEquals(2.4f, s.red + s.green + s.blue, 1e-5);
        s.position.x = 239;
        s.advance(.2f);
        // At x 239, a 0.2 s advance wraps the 45-wide swarm to -44.
        assertEquals(-44, s.position.x, 1e-4);
        Cell c = new Cell(0, 0, 1, 1);
        for (int i = 0; i < 100; i++) {
            int last = c.lastType;
            c.randomizeType();
            // randomizeType never repeats the last type, records the new one, and stays in [0, 3);
            // randomizeSprite moves the type into [3, 11).
            assertTrue(c.type != last && c.type == c.lastType);
            in(c.type, 0, 3);
            c.randomizeSprite();
            in(c.type, 3, 11);
        }
    }

    @Test
    public void flickersStayInTheirIntensityRange() {
        // A fixed seed makes the 20 flickers the same on every run.
        Random random = new Random(7);
        Texture[] t = {new Texture(1), new Texture(2), new Texture(3)};
        for (int n = 0; n < 20; n++) {
            Flicker f = new Flicker(0, 0, 6, 6, t, random);
            in(f.position.x, -18, 258);
            in(f.position.y, 64, 336);
            assertSame(t[f.colorIndex], f.texture);
            float min = 1;
            for (int i = 0; i < 400; i++) {
                f.animate(.02f);
                in(f.intensity, .3f, 1.0001f);
                min = Math.min(min, f.intensity);
            }
            // Over 400 steps of 0.02 s (8 s), each flicker dips below 0.4 at least once.
            assertTrue(min < .4f);
        }
    }

    @Test
    public void stripsAndStreaksWrapByTheirWidth() {
        Tether t = new Tether(-17, 0, 256, 48, 20);
        t.advance(1);
        // After 1 s the strip sits at -253, and setY then changes y alone.
        assertEquals(-253, t.position.x, 0);
        t.setY(5);
        assertEquals(-253, t.position.x, 0);
        assertEquals(5, t.position.y, 0);
        Streak s = new Streak(235, 0, 100, 20, 10, 2);
        s.advance(1);
        // The streak from 235 wraps to -95, and its elapsed reads 3.
        assertEquals(-95, s.position.x, 0);
        assertEquals(3, s.elapsed, 0);
        Bubble b = new Bubble(0, 30, 256, 64, 6, 0);
        // The first advance wraps the bubble to -250 and steps its index to 1; the second neither
        // wraps nor steps the index.
        assertTrue(b.advanceAndCheckWrap(1));
        assertEquals(-250, b.location.x, 0);
        assertEquals(1, b.index);
        assertFalse(b.advanceAndCheckWrap(1));
        assertEquals(1, b.index);
    }
}
