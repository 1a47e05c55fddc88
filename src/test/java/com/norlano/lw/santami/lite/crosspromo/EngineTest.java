/*
 * Robolectric tests of the wallpaper engine from the service the host creates. Each test stores
 * settings, adds shadow sensors, builds an engine through engine() and shows it through shown(),
 * feeds sensor events and preference commits, and checks the renderer's and the scene's fields.
 * Settings and sensors have to be in place before engine() runs, since the engine reads its
 * preferences and registers listeners as it is created. The Scene subclass puts itself in place of
 * the renderer's scene so that the calls the engine makes on it land in a log. The tests share the
 * service's preference file, the sensor manager and a GL recorder, all fresh for each test.
 */
package com.norlano.lw.santami.lite.crosspromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.norlano.a.b.a.sound.ChristmasScene;
import com.norlano.stubs.gl.RecordingGL;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Radians: the pitch runs from -18° to 22.5°, the yaw limit is 36°, and D is one degree.
     */
    private static final float PITCH_MIN = -0.31415927f, PITCH_MAX = 0.3926991f, YAW = 0.62831855f, D = (float) Math.PI / 180;
    private SantaMissionImpossibleWS service;
    private SharedPreferences prefs;
    private SensorManager sm;
    /**
     * Set only when engine() adds them; otherwise null.
     */
    private Sensor gyro, acc;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty recorder.
     */
    private final RecordingGL rec = new RecordingGL();

    /** Records the calls whose effect is the scene's own business. */
    static class Scene extends ChristmasScene {
        String log = "";

        Scene(SensorController e) {
            // Built from the renderer's viewport, assets and service, it then takes the place of
            // the renderer's scene, so the engine's later calls reach this object.
            super(e.renderer.viewport, e.renderer.assets, e.service);
            e.renderer.scene = this;
        }

        /**
         * These overrides only log and skip the real sound, reset and release behaviour.
         */
        @Override public void playSounds() { log += "sounds "; }
        @Override public void reset() { log += "reset "; }
        @Override public void release() { log += "release "; }
    }

    @Before
    public void setUp() {
        service = Robolectric.buildService(SantaMissionImpossibleWS.class).create().get();
        // Mode 0 is MODE_PRIVATE; this is the same file whose edits the engine observes.
        prefs = service.getSharedPreferences("com.norlano.lw.santami.lite.gle", 0);
        sm = service.getSystemService(SensorManager.class);
    }

    private SensorController engine(boolean withGyro, boolean withAcc) {
        // Adding a sensor before onCreateEngine lets the engine find it when it registers.
        if (withGyro) shadowOf(sm).addSensor(gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        if (withAcc) shadowOf(sm).addSensor(acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorController e = (SensorController) service.onCreateEngine();
        e.onCreate(e.getSurfaceHolder());
        return e;
    }

    /** The host's surface and visibility calls, then the renderer calls of the engine's GL thread. */
    private SensorController shown(SensorController e) {
        SurfaceHolder h = e.getSurfaceHolder();
        e.onSurfaceCreated(h);
        e.onSurfaceChanged(h, PixelFormat.RGBX_8888, 480, 800);
        e.onVisibilityChanged(true);
        e.renderer.onSurfaceCreated(rec.gl, null);
        e.renderer.onSurfaceChanged(rec.gl, 480, 800);
        return e;
    }

    private void send(Sensor s, long t, float... v) {
        // Delivers the event to the listeners registered for that sensor.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setTimestamp(t).setValues(v).build(), s);
    }

    private void stored(SharedPreferences.Editor ed) {
        // A stored pref_version marks the edits as existing settings instead of a first run, which
        // writes defaults and the version, as the first test checks.
        ed.putInt("pref_version", 1).commit();
    }

    /** One accelerometer reading per 50 ms, x shaking; gives the indices where the music turned on or off. */
    private String shake(SensorController e, String pattern) {
        String out = "";
        for (int i = 0; i < pattern.length(); i++) {
            boolean was = e.renderer.scene.musicPlaying;
            // Readings come 50 ms apart from 1 s: z is 20 for a shake and 9.81, gravity at rest,
            // otherwise.
            send(acc, 1_000_000_000L + i * 50_000_000L, 0, 0, pattern.charAt(i) == 'x' ? 20 : 9.81f);
            // The result records each toggle by index, for example "15 on 40 off ".
            if (e.renderer.scene.musicPlaying != was) out += i + (was ? " off " : " on ");
        }
        return out;
    }

    @Test
    public void createdEngineWritesFirstRunDefaultsAndRegistersSensors() {
        SensorController e = engine(true, true);
        assertTrue(prefs.getBoolean("pref_previewislaunched", false) && prefs.contains("pref_version"));
        GameRenderer r = e.renderer;
        assertTrue(r.hologramMode && r.hohohoSoundOn && r.musicEnabled && r.soundEnabled && r.sleighSoundOn);
        // The first-run defaults are 60 fps and a world speed of 0.35.
        assertEquals(1 / 60f, r.frameInterval, 1e-7);
        assertEquals(0.35f, r.worldSpeed, 0);
        assertTrue(shadowOf(sm).hasListener(e, gyro) && shadowOf(sm).hasListener(e, acc));
    }

    @Test
    public void storedSettingsWithHologramAndMusicOffRegisterNoSensor() {
        // With stored settings, hologram and the hohoho sound are off unless set, and turning
        // music off too leaves no sensor registered.
        stored(prefs.edit().putBoolean("key_pref_music", false));
        SensorController e = engine(true, true);
        assertFalse(e.renderer.hologramMode || e.renderer.hohohoSoundOn);
        // These stored settings give 45 fps.
        assertEquals(1 / 45f, e.renderer.frameInterval, 1e-7);
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }

    @Test
    public void firstSurfaceBuildsSceneOnceAndNewContextRebuildsTextures() {
        // Percent settings become fractions: 50 gives a world speed of 0.5, and 80 gives a sky
        // light of 0.8.
        stored(prefs.edit().putInt("key_pref_world_speed", 50).putInt("key_pref_sky_light", 80).putBoolean("key_pref_sound_doubleclick", false)
                .putBoolean("key_pref_sound_sleigh", false).putBoolean("key_pref_sound_hohoho", true).putBoolean("key_pref_screen_music_song_4", false));
        SensorController e = shown(engine(false, true));
        ChristmasScene s = e.renderer.scene;
        assertEquals(0.5f, s.worldSpeed, 0);
        assertEquals(0.5f, s.animSpeed, 0);
        assertEquals(0.8f, s.skyLight, 0);
        assertTrue(s.active);
        // Matches sleigh off and hohoho on.
        assertArrayEquals(new boolean[]{false, true}, s.channelEnabled);
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, false, false, true, false, false, false}, s.songEnabled);
        assertFalse(rec.textures.isEmpty());
        assertTrue(rec.calls.contains("glViewport[0, 0, 480, 800]"));
        // Creating the surface again with the same GL keeps the scene and uploads no textures.
        rec.reset();
        e.renderer.onSurfaceCreated(rec.gl, null);
        assertSame(s, e.renderer.scene);
        assertFalse(rec.calls.toString().contains("glTexImage2D"));
        RecordingGL other = new RecordingGL();
        // A different GL means a new context, so the textures are uploaded again.
        e.renderer.onSurfaceCreated(other.gl, null);
        assertFalse(other.textures.isEmpty());
    }

    @Test
    public void frameWaitsForTheFpsInterval() throws Exception {
        // 20 fps is a 50 ms interval; the check allows a few milliseconds less.
        stored(prefs.edit().putString("pref_key_graphicsperformance", "20"));
        SensorController e = shown(engine(false, true));
        long t0 = e.renderer.lastFrameTime;
        // The draw blocks this thread while it waits on the shadow clock, so a second thread
        // advances that clock 1 ms per real millisecond.
        Thread clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(1);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                }
            } catch (InterruptedException x) {
            }
        });
        clock.start();
        e.renderer.onDrawFrame(rec.gl);
        // Interrupting breaks the sleep and ends the thread, and join waits for it to stop.
        clock.interrupt();
        clock.join();
        assertTrue(e.renderer.lastFrameTime - t0 >= 47);
    }

    @Test
    public void gyroscopeIsIntegratedPerRotationClampedAndDrawn() {
        SensorController e = shown(engine(true, false));
        // Rotation 0 turns rates (1, 2) over 0.1 s into a pitch of 0.1 and a yaw of -0.2; each
        // further rotation swaps and negates the axes.
        float[][] want = {{0.1f, -0.2f}, {-0.2f, -0.1f}, {-0.1f, 0.2f}, {0.2f, 0.1f}};
        long t = 1_000_000_000L;
        for (int r = 0; r < 4; r++) {
            shadowOf(e.renderer.display).setRotation(r);
            // The zero-rate reading sets the time base, so the next one integrates over 100 ms.
            send(gyro, t += 100_000_000L, 0, 0, 0);
            send(gyro, t += 100_000_000L, 1, 2, 0);
            assertEquals(want[r][0], e.renderer.pitch, 1e-5);
            assertEquals(want[r][1], e.renderer.yaw, 1e-5);
        }
        // 100 rad/s over 0.1 s is 10 rad, far past the limits, so pitch and yaw clamp.
        send(gyro, t += 100_000_000L, 100, -100, 0);
        assertEquals(PITCH_MIN, e.renderer.pitch, 0);
        assertEquals(YAW, e.renderer.yaw, 0);
        send(gyro, t += 100_000_000L, -100, 100, 0);
        assertEquals(PITCH_MAX, e.renderer.pitch, 0);
        assertEquals(-YAW, e.renderer.yaw, 0);
        // Moving the clock a second on lets the frame draw at once and pass the angles to the
        // scene.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        e.renderer.onDrawFrame(rec.gl);
        assertEquals(PITCH_MAX, e.renderer.scene.pitch, 0);
        assertEquals(-YAW, e.renderer.scene.yaw, 0);
    }

    @Test
    public void accelerometerSetsAnglesWithoutGyroscope() {
        stored(prefs.edit().putBoolean("key_pref_hologram", true).putBoolean("key_pref_music", false));
        SensorController e = engine(false, true);
        for (int r = 0; r < 4; r++) {
            shadowOf(e.renderer.display).setRotation(r);
            float v = r < 2 ? 20 : -20;
            // Readings (0, -v, v) give a pitch of -10° and a yaw of 20° or -20° by rotation.
            send(acc, 0, 0, -v, v);
            assertEquals(-10 * D, e.renderer.pitch, 1e-5);
            assertEquals(r % 2 == 0 ? 20 * D : -20 * D, e.renderer.yaw, 1e-5);
        }
        // Larger readings clamp the pitch, while the yaw stops at ±45°.
        send(acc, 0, 0, 60, -60);
        assertEquals(PITCH_MAX, e.renderer.pitch, 0);
        assertEquals(-45 * D, e.renderer.yaw, 1e-6);
        send(acc, 0, 0, -60, 60);
        assertEquals(PITCH_MIN, e.renderer.pitch, 0);
        assertEquals(45 * D, e.renderer.yaw, 1e-6);
    }

    @Test
    public void shakesToggleMusicAfterTheirWindowAndCooldown() {
        SensorController e = shown(engine(false, true));
        // A steady shake turns music on at reading 15 and off at 40.
        assertEquals("15 on 40 off ", shake(e, "x".repeat(50)));
        e.onVisibilityChanged(false);
        // After hiding and showing, 13 calm readings and then shakes turn music on at index 18,
        // the sixth shake.
        e.onVisibilityChanged(true);
        assertEquals("18 on ", shake(e, ".".repeat(13) + "x".repeat(8)));
    }

    @Test
    public void doubleTapPausesSceneOnlyWhileSoundIsOn() {
        SensorController e = shown(engine(false, false));
        Scene s = new Scene(e);
        for (int n = 0; n < 2; n++) {
            for (int i = 0; i < 3; i++)
                e.onTouchEvent(MotionEvent.obtain(1000, 1000 + i * 100, i == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN, 10, 10, 0));
            prefs.edit().putBoolean("key_pref_sound", false).commit();
        }
        assertEquals("sounds ", s.log);
    }

    @Test
    public void everyPreferenceChangeReachesRendererAndScene() {
        SensorController e = shown(engine(true, true));
        GameRenderer r = e.renderer;
        ChristmasScene s = r.scene;
        // One commit of many keys; each change still has to reach the renderer or the scene.
        prefs.edit().putInt("key_pref_world_speed", 70).putInt("key_pref_sky_light", 10).putString("pref_key_graphicsperformance", "30")
                .putBoolean("key_pref_sound_sleigh", false).putBoolean("key_pref_sound_hohoho", false).putBoolean("key_pref_screen_music_song_4", false)
                .putString("pref_key_shakesensibility", "20").commit();
        assertEquals(0.7f, s.worldSpeed, 0);
        assertEquals(0.7f, s.animSpeed, 0);
        assertEquals(0.1f, s.skyLight, 0);
        assertEquals(1 / 30f, r.frameInterval, 1e-7);
        // 1/30 s is 33_333_333 ns, within 5 ns.
        assertEquals(33_333_333L, r.frameIntervalNanos, 5);
        assertFalse(r.sleighSoundOn || r.hohohoSoundOn || s.channelEnabled[0] || s.channelEnabled[1] || s.songEnabled[4]);
        // A shake setting of 20 keeps 20 shaking readings from toggling music.
        assertEquals("", shake(e, "x".repeat(20)));
        prefs.edit().putBoolean("key_pref_sound_doubleclick", false).commit();
        // Turning off only double-tap sound leaves the scene active; turning off sound stops it.
        assertTrue(s.active);
        prefs.edit().putBoolean("key_pref_sound", false).commit();
        assertFalse(s.active || r.soundEnabled);
        // Turning hologram off resets the pitch to 0 and unregisters the gyroscope.
        r.pitch = 0.1f;
        prefs.edit().putBoolean("key_pref_hologram", false).commit();
        assertFalse(r.hologramMode || shadowOf(sm).hasListener(e, gyro));
        assertEquals(0, r.pitch, 0);
        prefs.edit().putBoolean("key_pref_music", false).commit();
        assertFalse(r.musicEnabled || shadowOf(sm).hasListener(e, acc));
    }

    @Test
    public void pauseResumeAndDestroyDriveSensorsAndScene() {
        SensorController e = shown(engine(true, true));
        Scene s = new Scene(e);
        // Sets a time base before the pause.
        send(gyro, 1_000_000_000L, 0, 0, 0);
        e.onVisibilityChanged(false);
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        e.onVisibilityChanged(true);
        assertTrue(shadowOf(sm).hasListener(e, gyro) && shadowOf(sm).hasListener(e, acc));
        send(gyro, 9_000_000_000L, 1, 1, 0);
        // The pitch stays 0, so the reading after the resume does not integrate over the 8 s gap.
        assertEquals(0, e.renderer.pitch, 0);
        e.onVisibilityChanged(false);
        // The music toggle happens while the engine is hidden.
        prefs.edit().putBoolean("key_pref_music", false).commit();
        prefs.edit().putBoolean("key_pref_music", true).commit();
        e.onSurfaceDestroyed(e.getSurfaceHolder());
        e.onDestroy();
        // The scene sees two resets and then one release across the hidden toggle, the surface
        // loss and the destroy.
        assertEquals("reset reset release ", s.log);
        // Destroying the engine clears its renderer and every sensor listener.
        assertNull(e.renderer);
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }
}
