/*
 * Robolectric tests that create the wallpaper service and its engine, then drive the renderer with
 * a recording GL stub to check where quads are drawn, how settings change motion and colour, and
 * which sounds play. setUp registers one second of media for every sound id from hohohoooo to
 * sleighbells2 and maps each data source back to its id, so playing() can name the started
 * players. frame() advances the shadow clock before each draw so time-based updates see the
 * elapsed milliseconds.
 */
package com.norlano.lw.santami.lite.crosspromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;

import com.norlano.a.b.a.particle.*;
import com.norlano.a.b.a.sound.ChristmasScene;
import com.norlano.a.b.a.sound.SoundIds;
import com.norlano.stubs.gl.RecordingGL;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SceneFramesTest {
    private final RecordingGL rec = new RecordingGL();
    private final Map<DataSource, Integer> sounds = new HashMap<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private SharedPreferences prefs;
    private SensorController e;
    private ChristmasScene s;

    @Before
    public void setUp() {
        SantaMissionImpossibleWS ws = Robolectric.buildService(SantaMissionImpossibleWS.class).create().get();
        // Assumes that the sound ids run contiguously between these two constants.
        for (int id = SoundIds.hohohoooo; id <= SoundIds.sleighbells2; id++) {
            DataSource d = DataSource.toDataSource("android.resource://" + ws.getPackageName() + "/" + id);
            sounds.put(d, id);
            // Each sound lasts 1000 ms with no preparation delay, so idling one second ends a
            // song.
            ShadowMediaPlayer.addMediaInfo(d, new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Collects every player the scene creates, for playing() and for the release check.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        prefs = ws.getSharedPreferences("com.norlano.lw.santami.lite.gle", 0);
        e = (SensorController) ws.onCreateEngine();
        e.renderer.onSurfaceCreated(rec.gl, null);
        e.renderer.onSurfaceChanged(rec.gl, 480, 800);
        s = e.renderer.scene;
    }

    private void frame(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // Clearing the record makes each assertion see only the quads from this frame.
        rec.reset();
        e.renderer.onDrawFrame(rec.gl);
    }

    private void at(float x, float y, float w, float h) {
        for (RecordingGL.Quad q : rec.quads)
            if (Math.abs(q.x - x) + Math.abs(q.y - y) + Math.abs(q.width - w) + Math.abs(q.height - h) < 1e-3) return;
        fail("nothing drawn at " + x + ", " + y + " in " + rec.quads);
    }

    private List<Integer> playing() {
        List<Integer> ids = new ArrayList<>();
        for (MediaPlayer p : players)
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) ids.add(sounds.get(shadowOf(p).getDataSource()));
        return ids;
    }

    /** Ends the sleigh's state before the given one at the next frame. */
    private void enter(int state) {
        s.sleigh.state = state - 1;
        s.sleigh.stateTime = 999;
        frame(20);
    }

    @Test
    public void framesDrawEveryPartWhereItStandsShiftedByTheTilt() {
        // 23 textures are loaded when the surface is created.
        assertEquals(23, rec.textures.size());
        // World speed 0 stops motion, so the positions read after the frame are the ones that were
        // drawn.
        prefs.edit().putInt("key_pref_world_speed", 0).commit();
        e.renderer.yaw = .5f;
        e.renderer.pitch = -.25f;
        frame(100);
        // Expected shift for the yaw and pitch above. Moon and twinkles move by a third of it;
        // sleigh, ground, trees and snow move by all of it; poses and stars do not move.
        float nx = 20, ny = -10;
        Set<Integer> kinds = new HashSet<>();
        for (RecordingGL.Quad q : rec.quads) kinds.add(q.texture);
        for (Flicker f : s.twinkles) {
            at(f.position.x + nx / 3, f.position.y + ny / 3, 6, 6);
            kinds.remove(f.texture.id);
        }
        // the other kinds but the waiting comets and the ho-ho-ho bubble
        assertEquals(18, kinds.size());
        at(0, 0, 240, 320);
        // The first quad drawn is the full background at 240 by 320, using a texture sized 8 by
        // 16.
        assertArrayEquals(new int[]{8, 16}, Arrays.copyOf(rec.textures.get(rec.quads.get(0).texture), 2));
        assertEquals(29 + nx, s.sleigh.location.x, 1e-4);
        assertEquals(28 + 144 + ny, s.sleigh.location.y, 1e-4);
        at(s.sleigh.location.x, s.sleigh.location.y, 48, 24);
        at(s.moon.position.x + nx / 3, s.moon.position.y + ny / 3, 40, 40);
        at(s.ground.position.x + 256 + nx, ny, 256, 48);
        for (Swarm t : s.trees)
            for (Cell c : t.cells) at(t.position.x + c.position.x + nx, t.position.y + c.position.y + ny, 9.6f, 9.6f);
        for (Raindrop r : s.snow) at(r.position.x + nx, r.position.y + ny, 3 * r.tilt, 3 * r.tilt);
        for (Sprite p : s.poses) at(p.location.x, p.location.y, p.bounds.width, p.bounds.height);
        for (Star p : s.stars) at(p.location.x, p.location.y, 4, 4);
    }

    @Test
    public void worldSpeedAndSkyLightChangeWhatIsDrawn() {
        prefs.edit().putInt("key_pref_world_speed", 100).putInt("key_pref_sky_light", 80).commit();
        Streak cloud = s.clouds[2];
        cloud.position.x = 0;
        frame(100);
        // At speed 100 the cloud moves 1.4 in 100 ms and the sleigh's state time advances .1.
        assertEquals(1.4f, cloud.position.x, 1e-4);
        assertEquals(.1f, s.sleigh.stateTime, 1e-4);
        // Sky light 80 tints the first quad to .8 grey with full alpha.
        assertArrayEquals(new float[]{.8f, .8f, .8f, 1}, rec.quads.get(0).color, 0);
        prefs.edit().putInt("key_pref_world_speed", 0).commit();
        frame(100);
        // At speed 0 neither the cloud nor the sleigh's state time moves.
        assertEquals(1.4f, cloud.position.x, 0);
        assertEquals(.1f, s.sleigh.stateTime, 1e-4);
    }

    @Test
    public void musicPlaysTheEnabledSongsInTurnAndReleaseFreesEveryPlayer() {
        // With song 4 disabled, the songs seen in turn are 0, 8 and then 0 again, each ending
        // after its one second.
        prefs.edit().putBoolean("key_pref_screen_music_song_4", false).commit();
        s.playMusic(true);
        for (int song : new int[]{0, 8, 0}) {
            assertEquals(List.of(SoundIds.s00_jingle_bells + song), playing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        s.playMusic(false);
        assertFalse(s.musicPlaying);
        assertEquals(List.of(), playing());
        s.playMusic(true);
        // Releasing while music plays moves every created player to END.
        s.release();
        for (MediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
    }

    @Test
    public void channelsAndActiveDecideWhichSoundsPlay() {
        // Idling lets the sleigh bells player finish preparing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.sleighbellsReady);
        enter(2);
        assertEquals(List.of(), playing());
        // A double tap adds the bells and the ho-ho-ho, and the speech bubble is drawn on the next
        // frame.
        e.onDoubleTap(null);
        assertEquals(List.of(SoundIds.sleighbells, SoundIds.hohohoooo), playing());
        frame(20);
        at(s.bubble.position.x, s.bubble.position.y, 40, 20);
        // Resetting the scene stops every sound.
        s.reset();
        assertEquals(List.of(), playing());
        // With both switches off, state 4 plays nothing. State 2 still plays the bells, so the
        // bells are not gated by these keys. Turning ho-ho-ho back on brings it back in state 4.
        prefs.edit().putBoolean("key_pref_sound_doubleclick", false).putBoolean("key_pref_sound_hohoho", false).commit();
        enter(4);
        assertEquals(List.of(), playing());
        enter(2);
        assertEquals(List.of(SoundIds.sleighbells), playing());
        prefs.edit().putBoolean("key_pref_sound_hohoho", true).commit();
        enter(4);
        assertEquals(List.of(SoundIds.sleighbells, SoundIds.hohohoooo), playing());
    }
}
