package com.norlano.lw.santami.lite.crosspromo;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.norlano.lib.wallpaper.BaseWallpaperService;
import com.norlano.lib.wallpaper.WallpaperEngine;

import java.util.ArrayList;
import java.util.List;

class SensorController extends WallpaperEngine
    implements android.content.SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener, android.view.GestureDetector.OnDoubleTapListener, android.view.GestureDetector.OnGestureListener
{

    /**
     * Live wallpaper engine. It turns gyroscope or accelerometer readings into the renderer's yaw
     * and pitch for hologram mode, detects shakes to trigger music, and copies preference changes
     * into the renderer.
     */
    public SensorController(SantaMissionImpossibleWS santamissionimpossiblews, BaseWallpaperService service)
    {
        super(santamissionimpossiblews);
        sensorValues = new float[4];
        rotationFactor = 0.0002F;
        orientation = 0;
        shakeSensitivity = 3;
        recentShakeCount = 0;
        lastShakeTime = -1L;
        shakeSamples = new ArrayList();
        paused = false;
        shakeArmed = true;
        activity = santamissionimpossiblews;
        gestureDetector = new GestureDetector(santamissionimpossiblews, this);
        gestureDetector.setOnDoubleTapListener(this);
        // Mode 0 is MODE_PRIVATE. This is the file whose changes this engine listens to.
        preferences = santamissionimpossiblews.getSharedPreferences("com.norlano.lw.santami.lite.gle", 0);
        sensorManager = (SensorManager)santamissionimpossiblews.getSystemService("sensor");
        if(sensorManager != null)
        {
            // Types 4 and 1 are TYPE_GYROSCOPE and TYPE_ACCELEROMETER. Either may be null on
            // devices without it, and every use checks.
            gyroscope = sensorManager.getDefaultSensor(4);
            accelerometer = sensorManager.getDefaultSensor(1);
        }
        // A missing pref_version marks a first run. Defaults are written before loadSettings reads
        // them, and they receive the gyroscope (possibly null), so the sensors are looked up
        // first.
        int prefVersion = preferences.getInt("pref_version", -1);
        int versionCode = SantaMissionImpossibleWS.getVersionCode(santamissionimpossiblews);
        if(prefVersion == -1)
            SantaMissionImpossibleWS.setDefaultPreferences(preferences, gyroscope, versionCode);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_previewislaunched", true);
        editor.commit();
        // Registered before the renderer exists; onSharedPreferenceChanged ignores changes until
        // the renderer and its scene are set.
        preferences.registerOnSharedPreferenceChangeListener(this);
        windowManager = (WindowManager)santamissionimpossiblews.getSystemService("window");
        display = windowManager.getDefaultDisplay();
        renderer = new GameRenderer(santamissionimpossiblews, service, this);
        renderer.display = display;
        orientation = 0;
        // loadSettings does nothing without a renderer, so it must follow the renderer's creation.
        // updateHologramSensors then relies on the hologramMode it loaded.
        loadSettings();
        setRenderer(renderer);
        setRenderMode(1);
        updateHologramSensors();
        if(display != null)
            orientation = renderer.display.getOrientation();
    }

    /**
     * Keeps a sliding window of samples no more than 0.5 s (500,000,000 ns) older than the newest,
     * with recentShakeCount equal to the shaking ones inside it.
     */
    private void addShakeSample(ShakeSample shakesample)
    {
        if(shakeSamples.size() > 0)
        {
	        do {
	            if(shakeSamples.size() == 0)
	                break;
	            if(shakesample.timestamp - ((ShakeSample)shakeSamples.get(0)).timestamp <= 500000000L)
	                break;
	            if(((ShakeSample)shakeSamples.get(0)).isShake)
	                recentShakeCount = -1 + recentShakeCount;
	            shakeSamples.remove(0);
	        } while(true);
        }
        // 0x1dcd6500 is 500,000,000 ns. For a first sample at t, lastShakeTime becomes t - 0.5 s,
        // so samples are only accepted from t + 0.5 s on.
        if(lastShakeTime == -1L)
            lastShakeTime = shakesample.timestamp - 0x1dcd6500L;
        // 0x3b9aca00 is 1,000,000,000 ns. After a detected shake, samples are ignored for 1 s, so
        // one shake cannot fire twice.
        if(shakesample.timestamp - lastShakeTime > 0x3b9aca00L)
        {
            if(shakesample.isShake)
                recentShakeCount = 1 + recentShakeCount;
            shakeSamples.add(shakesample);
        }
    }

    /**
     * A reading counts as shaking when the acceleration magnitude differs from 9.81 by more than
     * shakeSensitivity. With the default 3, anything outside 6.81 to 12.81 m/s² counts. If the
     * values cannot be read, d stays 0.
     */
    private boolean isShakeEvent(SensorEvent sensorevent)
    {
    	double d=0;
    	try
        {
        	float f = sensorevent.values[0];
            float f1 = sensorevent.values[1];
            float f2 = sensorevent.values[2];
            d = Math.sqrt(f * f + f1 * f1 + f2 * f2);
        }
        catch(Exception exception) { }
        // Deviation of the acceleration magnitude from gravity
        return Math.abs(d - 9.8100004196166992D) > (double)shakeSensitivity;
    }

    /**
     * A shake needs more than 3 samples, at least 75% of them shaking, spanning at least 0xbebc200
     * = 200,000,000 ns (0.2 s). Example: 8 samples with 6 shaking passes; with 5 it does not. On
     * success the window empties and lastShakeTime starts the 1 s cooldown.
     */
    boolean detectShake()
    {
        boolean flag;
        if(shakeSamples.size() > 3 && (double)recentShakeCount >= 0.75D * (double)shakeSamples.size() && ((ShakeSample)shakeSamples.get(-1 + shakeSamples.size())).timestamp - ((ShakeSample)shakeSamples.get(0)).timestamp >= 0xbebc200L)
            flag = true;
        else
            flag = false;
        if(flag)
        {
            lastShakeTime = ((ShakeSample)shakeSamples.get(-1 + shakeSamples.size())).timestamp;
            shakeSamples.clear();
            recentShakeCount = 0;
        }
        return flag;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public void onDestroy()
    {
        // The scene is released before the renderer. The renderer is nulled last, so a late sensor
        // event returns at the null check in onSensorChanged.
        super.onDestroy();
        if(renderer != null && renderer.scene != null)
            renderer.scene.release();
        try
        {
            if(renderer != null)
                renderer.release();
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            // A setting changed during a pause may have registered sensors again.
            if(sensorManager != null)
                sensorManager.unregisterListener(this);
        }
        catch(Exception exception) { }
        renderer = null;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionevent)
    {
        // Double tap pauses the scene only while sound is enabled; returning false leaves the
        // event unconsumed.
        if(renderer != null && renderer.scene != null && renderer.soundEnabled)
            renderer.scene.pause();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public void onOffsetsChanged(float f, float f1, float f2, float f3, int i, int j)
    {
    }

    @Override
    public void onPause()
    {
        // Unregistering stops all sensors at once. lastSensorTime 0 makes the next gyroscope event
        // only set a baseline, so the paused interval is not integrated. shakeArmed resets so the
        // first shake after resuming passes true.
        paused = true;
        shakeArmed = true;
        if(sensorManager != null)
            sensorManager.unregisterListener(this);
        if(renderer != null && renderer.scene != null)
            renderer.scene.reset();
        lastSensorTime = 0L;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        try
        {
            // The shake window restarts empty so readings from before the pause cannot combine
            // with new ones.
            shakeSamples.clear();
            lastShakeTime = -1L;
            recentShakeCount = 0;
        }
        catch(Exception exception) { }
        paused = false;
        // The gyroscope is used only in hologram mode. Orientation is refreshed first so a
        // rotation during the pause does not zero yaw and pitch on the first event. Rate 1 is
        // SENSOR_DELAY_GAME.
        if(renderer.hologramMode)
        {
        	if(sensorManager != null)
            {
        		if(gyroscope != null)
        		{
                    if(display != null)
                        orientation = display.getOrientation();
                    sensorManager.registerListener(this, gyroscope, 1);
                }
            }
        }
        // The accelerometer serves shake detection for music, or hologram tilt when there is no
        // gyroscope.
        if(renderer.musicEnabled && sensorManager != null && accelerometer != null)
        	sensorManager.registerListener(this, accelerometer, 1);
        else 
        	if(renderer.hologramMode && sensorManager != null && gyroscope == null && accelerometer != null)
        	{
                sensorManager.registerListener(this, accelerometer, 1);
            }
        lastSensorTime = 0L;
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent)
    {
    	// Events can still arrive after onPause or onDestroy; they are ignored here.
    	if (renderer == null || paused) return;
        
    	// Type 4 is the gyroscope. Angular rates in rad/s times elapsed seconds are summed into
    	// pitch and yaw, with axes swapped and signs flipped to match the screen rotation.
    	if(sensorevent.sensor.getType() == 4)
        {
            // A rotation change zeroes the angles, since the summed values belong to the old axes.
            if(orientation != display.getOrientation())
            {
                orientation = display.getOrientation();
                renderer.yaw = 0.0F;
                renderer.pitch = 0.0F;
            }
            long l = sensorevent.timestamp;
            // The first event after a reset only records its timestamp.
            if(lastSensorTime != 0L)
            {
                // Elapsed time in seconds from nanosecond timestamps
                float f = (float)((double)(l - lastSensorTime) * 9.999999717180685E-10D);
                float f1 = sensorevent.values[0];
                float f2 = sensorevent.values[1];
                float f3 = sensorevent.values[2];
                // onDrawFrame holds the same frameLock while reading pitch and yaw.
                synchronized(renderer.frameLock)
                {
                	switch(orientation)
                    {
                    default:
                        break;

                    case Surface.ROTATION_0:
                        renderer.pitch = renderer.pitch + f * sensorevent.values[0];
                        renderer.yaw = renderer.yaw + -f * sensorevent.values[1];
                        break;

                    case Surface.ROTATION_90:
                        renderer.yaw = renderer.yaw + -f * sensorevent.values[0];
                        renderer.pitch = renderer.pitch + -f * sensorevent.values[1];
                        break;

                    case Surface.ROTATION_180:
                        renderer.pitch = renderer.pitch + -f * sensorevent.values[0];
                        renderer.yaw = renderer.yaw + f * sensorevent.values[1];
                        break;

                    case Surface.ROTATION_270:
                        renderer.yaw = renderer.yaw + f * sensorevent.values[0];
                        renderer.pitch = renderer.pitch + f * sensorevent.values[1];
                        break;
                    }
                    // Pitch is limited to -π/10 (-18°) through π/8 (22.5°) and yaw to ±π/5 (36°).
                    // Clamping on every event keeps summed drift from building past them.
                    if(renderer.pitch > 0.3926991F)
                        renderer.pitch = 0.3926991F;
                    if(renderer.pitch < -0.31415927F)
                        renderer.pitch = -0.31415927F;
                    if(renderer.yaw > 0.62831855F)
                        renderer.yaw = 0.62831855F;
                    if(renderer.yaw < -0.62831855F)
                        renderer.yaw = -0.62831855F;                	
                }            
            }
            lastSensorTime = l;
        }
        else if(sensorevent.sensor.getType() == 1)
        {
            // Without a gyroscope the accelerometer drives the hologram tilt
            if(renderer.hologramMode && gyroscope == null)
            {
                // A rotation change zeroes the angles, as in the gyroscope path.
                if(orientation != display.getOrientation())
                {
                    orientation = display.getOrientation();
                    renderer.yaw = 0.0F;
                    renderer.pitch = 0.0F;
                }
                // Readings are not integrated; each event sets the angles directly, taking values
                // as degrees with a 30 offset on the pitch axis. Example: ROTATION_0 with
                // values[2] = 9 gives yaw ≈ 0.157 rad.
                // onDrawFrame holds the same frameLock while reading pitch and yaw.
                synchronized(renderer.frameLock)
                {
                    switch(orientation)
                    {
                    default:
                        break;

                    case Surface.ROTATION_0:
                        renderer.yaw = (float)((double)sensorevent.values[2] * 3.1415926535897931D / 180D);
                        renderer.pitch = -(float)((double)(30F + sensorevent.values[1]) * 3.1415926535897931D / 180D);
                        break;

                    case Surface.ROTATION_90:
                        renderer.pitch = (float)((double)(-30F + sensorevent.values[2]) * 3.1415926535897931D / 180D);
                        renderer.yaw = (float)((double)sensorevent.values[1] * 3.1415926535897931D / 180D);
                        break;

                    case Surface.ROTATION_180:
                        renderer.yaw = -(float)((double)sensorevent.values[2] * 3.1415926535897931D / 180D);
                        renderer.pitch = (float)((double)(-30F + sensorevent.values[1]) * 3.1415926535897931D / 180D);
                        break;

                    case Surface.ROTATION_270:
                        renderer.pitch = -(float)((double)(30F + sensorevent.values[2]) * 3.1415926535897931D / 180D);
                        renderer.yaw = -(float)((double)sensorevent.values[1] * 3.1415926535897931D / 180D);
                        break;
                    }
                    // Pitch has the same limits as the gyroscope path, but yaw here is allowed up to
                    // ±π/4 (45°).
                    if(renderer.pitch > 0.3926991F)
                        renderer.pitch = 0.3926991F;
                    if(renderer.pitch < -0.31415927F)
                        renderer.pitch = -0.31415927F;
                    if(renderer.yaw > 0.7853982F)
                        renderer.yaw = 0.7853982F;
                    if(renderer.yaw < -0.7853982F)
                        renderer.yaw = -0.7853982F;
                }
            }
            // Shake detection runs under musicLock.
            if(renderer.musicEnabled && accelerometer != null)
            {
            	boolean flag = isShakeEvent(sensorevent);
                long l = sensorevent.timestamp;
                synchronized(renderer.musicLock)
                {
                	try
                    {
                        addShakeSample(new ShakeSample(this, l, flag));
                        // Each detected shake passes shakeArmed to playMusic and then flips it, so
                        // successive shakes alternate true and false. onPause and enabling music
                        // reset it to true.
                        if(detectShake())
                        {
                            renderer.scene.playMusic(shakeArmed);
                            boolean flag1 = shakeArmed;
                            boolean flag2 = false;
                            if(!flag1)
                                flag2 = true;
                            shakeArmed = flag2;
                        }
                    }
                    catch(Exception exception) { }                	
                } 

            }
        }
    }

    @Override
    public void onShowPress(MotionEvent motionevent)
    {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s)
    {
        // Changes arriving before the renderer and scene exist are dropped. loadSettings and
        // onSurfaceCreated apply the stored values instead.
        if(renderer != null && renderer.scene != null && preferences != null)
        {
            if(s.equalsIgnoreCase("key_pref_world_speed"))
            {
                // Stored as an integer percent: the default 35 becomes 0.35.
                float f = (float)preferences.getInt("key_pref_world_speed", 35) / 100F;
                renderer.scene.scaleWaves(f);
                renderer.scene.setAnimSpeed(f);
            }
            if(s.equalsIgnoreCase("key_pref_sky_light"))
            {
                float f1 = (float)preferences.getInt("key_pref_sky_light", 25) / 100F;
                renderer.scene.prepareFrame(f1);
            }
            if(s.equalsIgnoreCase("pref_key_graphicsperformance"))
            {
                // The stored string is frames per second. The default "45" gives 1/45 s ≈
                // 22,222,222 ns and frameInterval ≈ 0.0222 s. A non-numeric value throws
                // NumberFormatException.
                renderer.frameIntervalNanos = (long)(1.0F / Integer.valueOf(preferences.getString("pref_key_graphicsperformance", "45")).intValue() * 1E09F);
                renderer.frameInterval = 1.0F / Integer.valueOf(preferences.getString("pref_key_graphicsperformance", "45")).intValue();
            }
            if(s.equalsIgnoreCase("key_pref_hologram"))
            {
                renderer.hologramMode = preferences.getBoolean("key_pref_hologram", false);
                updateHologramSensors();
            }
            if(s.equalsIgnoreCase("key_pref_sound"))
            {
                // Both sound keys are reread together; the scene is active only when sound is on
                // and double-click sound is off.
                renderer.soundEnabled = preferences.getBoolean("key_pref_sound", true);
                renderer.doubleClickSound = preferences.getBoolean("key_pref_sound_doubleclick", true);
                renderer.scene.setActive(renderer.soundEnabled && !renderer.doubleClickSound);
            }
            if(s.equalsIgnoreCase("key_pref_sound_doubleclick"))
            {
                renderer.soundEnabled = preferences.getBoolean("key_pref_sound", true);
                renderer.doubleClickSound = preferences.getBoolean("key_pref_sound_doubleclick", true);
                renderer.scene.setActive(renderer.soundEnabled && !renderer.doubleClickSound);
            }
            if(s.equalsIgnoreCase("key_pref_sound_sleigh"))
            {
                renderer.sleighSoundOn = preferences.getBoolean("key_pref_sound_sleigh", true);
                renderer.scene.setChannelEnabled(0, preferences.getBoolean("key_pref_sound_sleigh", true));
            }
            if(s.equalsIgnoreCase("key_pref_sound_hohoho"))
            {
                renderer.hohohoSoundOn = preferences.getBoolean("key_pref_sound_hohoho", false);
                renderer.scene.setChannelEnabled(1, preferences.getBoolean("key_pref_sound_hohoho", false));
            }
            if(s.equalsIgnoreCase("key_pref_music"))
            {
                renderer.musicEnabled = preferences.getBoolean("key_pref_music", true);
                updateMusicSensor();
            }
            // contains, not equals, so any key holding this prefix matches.
            if(s.contains("key_pref_screen_music_song_"))
            {
                // The text after the prefix is the song index, 0 to 11; a non-numeric suffix
                // throws NumberFormatException.
                int i = Integer.valueOf(s.substring("key_pref_screen_music_song_".length())).intValue();
                boolean flag = preferences.getBoolean(s, true);
                boolean enabled = false;
                // Only songs 0, 4 and 8 can be enabled
                if(i != 0 && i != 4 && i != 8)
                    renderer.songEnabled[i] = false;
                else
                    enabled = flag;
                renderer.scene.setSongEnabled(i, enabled);
            }
            // Also matched with contains.
            if(s.contains("pref_key_shakesensibility"))
                shakeSensitivity = Integer.valueOf(preferences.getString("pref_key_shakesensibility", "3")).intValue();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent motionevent)
    {
        // Gestures are interpreted only once a scene exists; the base engine still gets every
        // event.
        if(renderer != null && renderer.scene != null)
        {
            gestureDetector.onTouchEvent(motionevent);
        }
        super.onTouchEvent(motionevent);
    }

    /**
     * Copies every stored setting into the renderer and does nothing before the renderer exists.
     * Only songs 0, 4 and 8 may stay enabled.
     */
    void loadSettings()
    {
        if(renderer != null)
        {
            renderer.musicEnabled = preferences.getBoolean("key_pref_music", true);
            updateMusicSensor();
            for(int i = 0; i < 12; i++)
            {
                boolean flag1 = preferences.getBoolean((new StringBuilder("key_pref_screen_music_song_")).append(i).toString(), true);
                renderer.songEnabled[i] = flag1;
                if(i != 0 && i != 4 && i != 8)
                    renderer.songEnabled[i] = false;
            }

            renderer.worldSpeed = (float)preferences.getInt("key_pref_world_speed", 35) / 100F;
            renderer.skyLight = (float)preferences.getInt("key_pref_sky_light", 25) / 100F;
            renderer.frameIntervalNanos = (long)(1.0F / Integer.valueOf(preferences.getString("pref_key_graphicsperformance", "45")).intValue() * 1E09F);
            renderer.frameInterval = 1.0F / Integer.valueOf(preferences.getString("pref_key_graphicsperformance", "45")).intValue();
            renderer.hologramMode = preferences.getBoolean("key_pref_hologram", false);
            renderer.soundEnabled = preferences.getBoolean("key_pref_sound", true);
            renderer.doubleClickSound = preferences.getBoolean("key_pref_sound_doubleclick", true);
            renderer.sleighSoundOn = preferences.getBoolean("key_pref_sound_sleigh", true);
            renderer.hohohoSoundOn = preferences.getBoolean("key_pref_sound_hohoho", false);
            shakeSensitivity = Integer.valueOf(preferences.getString("pref_key_shakesensibility", "3")).intValue();
        }
    }

    /**
     * Hologram on prefers the gyroscope and falls back to the accelerometer. Hologram off zeroes
     * the angles and stops the hologram sensor, but keeps the accelerometer while music needs it
     * for shakes.
     */
    void updateHologramSensors()
    {
        if(renderer != null)
        {
            if(renderer.hologramMode)
            {
                if(sensorManager != null && gyroscope != null)
                {
                    sensorManager.registerListener(this, gyroscope, 1);
                } else
                if(sensorManager != null && accelerometer != null)
                    sensorManager.registerListener(this, accelerometer, 1);
            } else
            {
                renderer.yaw = 0.0F;
                renderer.pitch = 0.0F;
                if(sensorManager != null && gyroscope != null)
                    sensorManager.unregisterListener(this, gyroscope);
                else
                if(sensorManager != null && accelerometer != null && !renderer.musicEnabled)
                    sensorManager.unregisterListener(this, accelerometer);
            }
        }
    }

    /**
     * Clears the shake window. Disabling music stops the accelerometer unless hologram mode relies
     * on it because there is no gyroscope.
     */
    void updateMusicSensor()
    {
        if(renderer != null)
        {
            try
            {
                shakeSamples.clear();
                lastShakeTime = -1L;
                recentShakeCount = 0;
            }
            catch(Exception exception) { }
            if(renderer.musicEnabled)
            {
                if(sensorManager != null && accelerometer != null)
                {
                    // Enabling music re-arms so the first shake passes true.
                    shakeArmed = true;
                    sensorManager.registerListener(this, accelerometer, 1);
                }
            } else
            if(sensorManager != null && accelerometer != null && (!renderer.hologramMode || renderer.hologramMode && gyroscope != null))
                sensorManager.unregisterListener(this, accelerometer);
        }
    }

    private final float sensorValues[];
    private float rotationFactor;
    private GestureDetector gestureDetector;
    private WindowManager windowManager;
    private long lastSensorTime;
    private int orientation;
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private Sensor accelerometer;
    private SharedPreferences preferences;
    private Display display;
    private int shakeSensitivity;
    private int recentShakeCount;
    private long lastShakeTime;
    private List shakeSamples;
    boolean paused;
    boolean shakeArmed;
    final SantaMissionImpossibleWS activity;
    GameRenderer renderer;


}
