/*
 * Wallpaper engine that feeds preferences, motion sensors and touch into the GameRenderer it
 * creates. The constructor writes default preferences on first run, builds the renderer, copies
 * settings into it and registers sensors. Gyroscope events integrate angular rate into the
 * renderer's pitch and yaw. Accelerometer events either set the tilt directly when there is no
 * gyroscope or fill a short window of shake samples whose detection toggles music. Sensor
 * registration is recomputed on pause, resume and hologram or music preference changes. Tilt is
 * written under the renderer's frameLock and shake state under its musicLock.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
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

/**
 * Acts as its own preference, sensor and gesture listener, so a single unregisterListener(this)
 * call removes every sensor at once.
 */
class SensorController extends WallpaperEngine
    implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{

    public SensorController(SantaMissionImpossibleWS service, BaseWallpaperService context)
    {
        super(service);
        sensorValues = new float[4];
        rotationFactor = 0.0002F;
        orientation = 0;
        shakeSensitivity = 3;
        recentShakeCount = 0;
        // -1 means no sample yet; addShakeSample then sets a start time from the first sample.
        lastShakeTime = -1L;
        shakeSamples = new ArrayList<ShakeSample>();
        paused = false;
        shakeArmed = true;
        this.service = service;
        // The same object receives both basic gestures and double-tap callbacks.
        gestureDetector = new GestureDetector(service, this);
        gestureDetector.setOnDoubleTapListener(this);
        // This is the file whose changes this engine listens to.
        preferences = service.getSharedPreferences("com.norlano.lw.santami.lite.gle", Context.MODE_PRIVATE);
        sensorManager = (SensorManager)service.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null)
        {
            // Either may be null on devices without it, and every use checks.
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // A missing pref_version means the file was never set up; the defaults written depend on
        // whether a gyroscope exists.
        int prefVersion = preferences.getInt("pref_version", -1);
        int versionCode = SantaMissionImpossibleWS.getVersionCode(service);
        if(prefVersion == -1)
            SantaMissionImpossibleWS.setDefaultPreferences(preferences, gyroscope, versionCode);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes this flag synchronously each time an engine is created.
        editor.putBoolean("pref_previewislaunched", true);
        editor.commit();
        // Registered before the renderer exists; onSharedPreferenceChanged ignores changes until
        // both the renderer and its scene are set.
        preferences.registerOnSharedPreferenceChangeListener(this);
        windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Passing this engine lets the renderer's frame task request renders through it.
        renderer = new GameRenderer(service, context, this);
        renderer.display = display;
        orientation = 0;
        // Must follow the renderer assignment, because loadSettings does nothing while renderer is
        // null; it can also register the accelerometer for music.
        loadSettings();
        setRenderer(renderer);
        setRenderMode(1);
        // hologramMode was just loaded, so tilt sensors are registered to match it.
        updateHologramSensors();
        // orientation holds a Surface rotation constant that the sensor handlers compare against
        // to detect a screen rotation.
        if(display != null)
            orientation = renderer.display.getOrientation();
    }

    /**
     * Keeps shakeSamples as a window of at most 0.5 s ending at the newest sample, and keeps
     * recentShakeCount equal to the number of shaking samples in it. A sample is added only when
     * more than 1 s has passed since lastShakeTime.
     */
    private void addShakeSample(ShakeSample sample)
    {
        if(shakeSamples.size() > 0)
        {
	        do {
	            if(shakeSamples.size() == 0)
	                break;
	            // Drops samples from the front until the oldest is within 500,000,000 ns of the
	            // new one; for example, with a new sample at 1.2 s, one at 0.6 s is dropped and
	            // one at 0.8 s is kept.
	            if(sample.timestamp - shakeSamples.get(0).timestamp <= 500000000L)
	                break;
	            if(shakeSamples.get(0).isShake)
	                recentShakeCount--;
	            shakeSamples.remove(0);
	        } while(true);
        }
        // For a first sample at t, lastShakeTime becomes t - 0.5 s, so samples are only accepted
        // from t + 0.5 s on.
        if(lastShakeTime == -1L)
            lastShakeTime = sample.timestamp - 500000000L;
        // After a detected shake, samples are ignored for 1 s, so one shake cannot fire twice.
        if(sample.timestamp - lastShakeTime > 1000000000L)
        {
            // The counter rises only for samples that are actually added, matching the decrement
            // when a sample is removed.
            if(sample.isShake)
                recentShakeCount++;
            shakeSamples.add(sample);
        }
    }

    /**
     * Measures the length of the acceleration vector in m/s² and tests its distance from gravity.
     * For example, readings (0, 0, 14) give a length of 14 and a deviation of 4.19, which is over
     * the default sensitivity of 3. If reading values fails, d stays 0 and the deviation of 9.81
     * counts as a shake for any sensitivity up to 9.
     */
    private boolean isShakeEvent(SensorEvent event)
    {
    	double d=0;
    	try
        {
        	float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            d = Math.sqrt(x * x + y * y + z * z);
        }
        catch(Exception exception) { }
        // Deviation of the acceleration magnitude from gravity
        return Math.abs(d - 9.81F) > shakeSensitivity;
    }

    /**
     * A shake needs more than 3 samples, at least 75% of them shaking, spanning at least
     * 200,000,000 ns (0.2 s). Example: 8 samples with 6 shaking passes; with 5 it does not. On
     * success the window empties and lastShakeTime starts the 1 s cooldown.
     */
    boolean detectShake()
    {
        // With the minimum of 4 samples, 3 must be shaking, because 0.75 × 4 = 3.
        boolean shaken = shakeSamples.size() > 3 && recentShakeCount >= 0.75D * shakeSamples.size() && shakeSamples.get(shakeSamples.size() - 1).timestamp - shakeSamples.get(0).timestamp >= 200000000L;
        if(shaken)
        {
            lastShakeTime = shakeSamples.get(shakeSamples.size() - 1).timestamp;
            shakeSamples.clear();
            recentShakeCount = 0;
        }
        return shaken;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onDestroy()
    {
        // The scene is released before the renderer, while renderer is still set.
        super.onDestroy();
        if(renderer != null && renderer.scene != null)
            renderer.scene.release();
        try
        {
            if(renderer != null)
                renderer.release();
            // Errors while removing listeners are swallowed, so renderer is still cleared
            // afterwards.
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            // A setting changed during a pause may have registered sensors again.
            if(sensorManager != null)
                sensorManager.unregisterListener(this);
        }
        catch(Exception exception) { }
        // With renderer null, late sensor events, preference changes and touches return early.
        renderer = null;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        // Double tap plays the scene's sounds only while sound is enabled; returning false leaves
        // the event unconsumed.
        if(renderer != null && renderer.scene != null && renderer.soundEnabled)
            renderer.scene.playSounds();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        // None of these gesture callbacks consume events or act on them; only double tap does.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
    }

    /**
     * Home-screen page offsets are ignored here, and panX is not updated from them.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
    {
    }

    @Override
    public void onPause()
    {
        // paused makes onSensorChanged drop any events that are already queued.
        paused = true;
        // The first shake after resuming passes true to playMusic again.
        shakeArmed = true;
        // One call removes every sensor, since this object is the listener for both.
        if(sensorManager != null)
            sensorManager.unregisterListener(this);
        if(renderer != null && renderer.scene != null)
            renderer.scene.reset();
        // With 0, the first gyroscope event after a resume only records its timestamp, so the time
        // spent paused is not added to the tilt.
        lastSensorTime = 0L;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        try
        {
            // Old samples would sit next to new ones across the pause, so the shake window starts
            // empty.
            shakeSamples.clear();
            lastShakeTime = -1L;
            recentShakeCount = 0;
        }
        catch(Exception exception) { }
        // Cleared before sensors are registered, so the first new events are handled.
        paused = false;
        // The gyroscope is used only in hologram mode. Orientation is refreshed first so a
        // rotation during the pause does not zero yaw and pitch on the first event.
        if(renderer.hologramMode)
        {
        	if(sensorManager != null)
            {
        		if(gyroscope != null)
        		{
                    if(display != null)
                        orientation = display.getOrientation();
                    sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }
        // The accelerometer is needed for shake music, or for tilt when hologram mode has no
        // gyroscope; the else branch covers the tilt case when music is off.
        if(renderer.musicEnabled && sensorManager != null && accelerometer != null)
        	sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        else 
        	if(renderer.hologramMode && sensorManager != null && gyroscope == null && accelerometer != null)
        	{
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        // Reset again so the first gyroscope event after resuming starts a fresh interval.
        lastSensorTime = 0L;
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
    	// Drops events after onDestroy or during a pause.
    	if (renderer == null || paused) return;
        
    	// Gyroscope angular rates in rad/s times elapsed seconds are summed into pitch and yaw, with
    	// axes swapped and signs flipped to match the screen rotation.
    	if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
        {
            // The axis mapping depends on screen rotation, so a rotation resets the accumulated
            // tilt to 0.
            if(orientation != display.getOrientation())
            {
                orientation = display.getOrientation();
                renderer.yaw = 0.0F;
                renderer.pitch = 0.0F;
            }
            long timestamp = event.timestamp;
            // The first event after a reset only supplies the starting timestamp.
            if(lastSensorTime != 0L)
            {
                // Elapsed time in seconds from nanosecond timestamps
                float dt = (float)((timestamp - lastSensorTime) * 9.999999717180685E-10D);
                synchronized(renderer.frameLock)
                {
                	switch(orientation)
                    {
                    default:
                        break;

                    case Surface.ROTATION_0:
                        // Example: at ROTATION_0, 10 ms between events and values[0] = 0.5 rad/s
                        // add 0.005 rad to pitch.
                        renderer.pitch += dt * event.values[0];
                        renderer.yaw -= dt * event.values[1];
                        break;

                    case Surface.ROTATION_90:
                        renderer.yaw -= dt * event.values[0];
                        renderer.pitch -= dt * event.values[1];
                        break;

                    case Surface.ROTATION_180:
                        renderer.pitch -= dt * event.values[0];
                        renderer.yaw += dt * event.values[1];
                        break;

                    case Surface.ROTATION_270:
                        renderer.yaw += dt * event.values[0];
                        renderer.pitch += dt * event.values[1];
                        break;
                    }
                    // Clamps pitch to between -π/10 (-0.314) and π/8 (0.393), and yaw to ±π/5
                    // (0.628).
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
            lastSensorTime = timestamp;
        }
        else if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // Without a gyroscope the accelerometer drives the hologram tilt
            if(renderer.hologramMode && gyroscope == null)
            {
                // As on the gyroscope path, a screen rotation resets the tilt before new values
                // are applied.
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
                        renderer.yaw = (float)(event.values[2] * Math.PI / 180D);
                        renderer.pitch = -(float)((30F + event.values[1]) * Math.PI / 180D);
                        break;

                    case Surface.ROTATION_90:
                        renderer.pitch = (float)((-30F + event.values[2]) * Math.PI / 180D);
                        renderer.yaw = (float)(event.values[1] * Math.PI / 180D);
                        break;

                    case Surface.ROTATION_180:
                        renderer.yaw = -(float)(event.values[2] * Math.PI / 180D);
                        renderer.pitch = (float)((-30F + event.values[1]) * Math.PI / 180D);
                        break;

                    case Surface.ROTATION_270:
                        renderer.pitch = -(float)((30F + event.values[2]) * Math.PI / 180D);
                        renderer.yaw = -(float)(event.values[1] * Math.PI / 180D);
                        break;
                    }
                    // Pitch uses the same range as the gyroscope path, but yaw is allowed up to
                    // ±π/4 (0.785).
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
            // Shake detection runs separately from the tilt above, so one accelerometer event can
            // feed both.
            if(renderer.musicEnabled && accelerometer != null)
            {
            	boolean shaking = isShakeEvent(event);
                // The window and its counter are changed and tested as one step under musicLock.
                synchronized(renderer.musicLock)
                {
                	try
                    {
                        addShakeSample(new ShakeSample(this, event.timestamp, shaking));
                        // On each detected shake, playMusic receives shakeArmed, which then flips,
                        // so successive shakes alternate true and false. Errors here, such as a
                        // missing scene, are swallowed.
                        if(detectShake())
                        {
                            renderer.scene.playMusic(shakeArmed);
                            shakeArmed = !shakeArmed;
                        }
                    }
                    catch(Exception exception) { }                	
                } 

            }
        }
    }

    @Override
    public void onShowPress(MotionEvent event)
    {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key)
    {
        // Every branch needs the renderer and the scene; a change made before the scene exists
        // updates neither the renderer fields nor the scene. The checks are separate ifs, so each
        // key is tested against all of them.
        if(renderer != null && renderer.scene != null && preferences != null)
        {
            if(key.equalsIgnoreCase("key_pref_world_speed"))
            {
                // Stored as an integer percent; the default 35 gives 0.35, used for both world and
                // animation speed.
                float speed = preferences.getInt("key_pref_world_speed", 35) / 100F;
                renderer.scene.setWorldSpeed(speed);
                renderer.scene.setAnimSpeed(speed);
            }
            if(key.equalsIgnoreCase("key_pref_sky_light"))
            {
                float skyLight = preferences.getInt("key_pref_sky_light", 25) / 100F;
                renderer.scene.setSkyLight(skyLight);
            }
            if(key.equalsIgnoreCase("pref_key_graphicsperformance"))
            {
                // The preference is a frame rate in text form; the default "45" gives
                // frameInterval 1/45 ≈ 0.0222 s and frameIntervalNanos of about 22,222,222 ns.
                renderer.frameIntervalNanos = (long)(1.0F / Integer.parseInt(preferences.getString("pref_key_graphicsperformance", "45")) * 1E09F);
                renderer.frameInterval = 1.0F / Integer.parseInt(preferences.getString("pref_key_graphicsperformance", "45"));
            }
            if(key.equalsIgnoreCase("key_pref_hologram"))
            {
                // Re-registers or unregisters the tilt sensors; switching off also zeroes the
                // tilt.
                renderer.hologramMode = preferences.getBoolean("key_pref_hologram", false);
                updateHologramSensors();
            }
            if(key.equalsIgnoreCase("key_pref_sound"))
            {
                // Both sound keys re-read both flags, because whether sound plays on its own
                // depends on the pair.
                renderer.soundEnabled = preferences.getBoolean("key_pref_sound", true);
                renderer.doubleClickSound = preferences.getBoolean("key_pref_sound_doubleclick", true);
                renderer.scene.setActive(renderer.soundEnabled && !renderer.doubleClickSound);
            }
            if(key.equalsIgnoreCase("key_pref_sound_doubleclick"))
            {
                renderer.soundEnabled = preferences.getBoolean("key_pref_sound", true);
                renderer.doubleClickSound = preferences.getBoolean("key_pref_sound_doubleclick", true);
                renderer.scene.setActive(renderer.soundEnabled && !renderer.doubleClickSound);
            }
            if(key.equalsIgnoreCase("key_pref_sound_sleigh"))
            {
                // Channel 0 carries the sleigh sound and channel 1 the ho-ho-ho sound, matching
                // onSurfaceCreated.
                renderer.sleighSoundOn = preferences.getBoolean("key_pref_sound_sleigh", true);
                renderer.scene.setChannelEnabled(0, preferences.getBoolean("key_pref_sound_sleigh", true));
            }
            if(key.equalsIgnoreCase("key_pref_sound_hohoho"))
            {
                renderer.hohohoSoundOn = preferences.getBoolean("key_pref_sound_hohoho", false);
                renderer.scene.setChannelEnabled(1, preferences.getBoolean("key_pref_sound_hohoho", false));
            }
            if(key.equalsIgnoreCase("key_pref_music"))
            {
                // updateMusicSensor clears the shake window and then registers or releases the
                // accelerometer.
                renderer.musicEnabled = preferences.getBoolean("key_pref_music", true);
                updateMusicSensor();
            }
            if(key.contains("key_pref_screen_music_song_"))
            {
                // The index is the text after the prefix; for example,
                // key_pref_screen_music_song_4 gives 4.
                int song = Integer.parseInt(key.substring("key_pref_screen_music_song_".length()));
                boolean stored = preferences.getBoolean(key, true);
                boolean enabled = false;
                // Only songs 0, 4 and 8 can be enabled
                if(song != 0 && song != 4 && song != 8)
                    renderer.songEnabled[song] = false;
                else
                    enabled = stored;
                renderer.scene.setSongEnabled(song, enabled);
            }
            // Sensitivity is the deviation from 9.81 m/s² that a reading must exceed to count as
            // shaking.
            if(key.contains("pref_key_shakesensibility"))
                shakeSensitivity = Integer.parseInt(preferences.getString("pref_key_shakesensibility", "3"));
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        // Gestures are detected only once the scene exists, while the base engine still receives
        // every event.
        if(renderer != null && renderer.scene != null)
        {
            gestureDetector.onTouchEvent(event);
        }
        super.onTouchEvent(event);
    }

    /**
     * Copies every preference into the renderer's fields before the scene exists; onSurfaceCreated
     * later pushes them into the scene. Its defaults match those in onSharedPreferenceChanged.
     */
    void loadSettings()
    {
        if(renderer != null)
        {
            renderer.musicEnabled = preferences.getBoolean("key_pref_music", true);
            // Runs during construction, so the accelerometer can already be registered for music
            // before the first resume.
            updateMusicSensor();
            for(int i = 0; i < 12; i++)
            {
                // Songs other than 0, 4 and 8 are stored as false whatever the preference says.
                renderer.songEnabled[i] = preferences.getBoolean("key_pref_screen_music_song_" + i, true);
                if(i != 0 && i != 4 && i != 8)
                    renderer.songEnabled[i] = false;
            }

            // Integer percents become fractions; for example, the sky-light default 25 gives 0.25.
            renderer.worldSpeed = preferences.getInt("key_pref_world_speed", 35) / 100F;
            renderer.skyLight = preferences.getInt("key_pref_sky_light", 25) / 100F;
            renderer.frameIntervalNanos = (long)(1.0F / Integer.parseInt(preferences.getString("pref_key_graphicsperformance", "45")) * 1E09F);
            renderer.frameInterval = 1.0F / Integer.parseInt(preferences.getString("pref_key_graphicsperformance", "45"));
            renderer.hologramMode = preferences.getBoolean("key_pref_hologram", false);
            renderer.soundEnabled = preferences.getBoolean("key_pref_sound", true);
            renderer.doubleClickSound = preferences.getBoolean("key_pref_sound_doubleclick", true);
            renderer.sleighSoundOn = preferences.getBoolean("key_pref_sound_sleigh", true);
            renderer.hohohoSoundOn = preferences.getBoolean("key_pref_sound_hohoho", false);
            shakeSensitivity = Integer.parseInt(preferences.getString("pref_key_shakesensibility", "3"));
        }
    }

    /**
     * The tilt source is the gyroscope when present and otherwise the accelerometer.
     */
    void updateHologramSensors()
    {
        if(renderer != null)
        {
            if(renderer.hologramMode)
            {
                if(sensorManager != null && gyroscope != null)
                {
                    sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
                } else
                if(sensorManager != null && accelerometer != null)
                    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            } else
            {
                // With hologram mode off, the tilt is zeroed so the scene returns to a level view.
                renderer.yaw = 0.0F;
                renderer.pitch = 0.0F;
                // The accelerometer is kept while music still needs it for shake detection.
                if(sensorManager != null && gyroscope != null)
                    sensorManager.unregisterListener(this, gyroscope);
                else
                if(sensorManager != null && accelerometer != null && !renderer.musicEnabled)
                    sensorManager.unregisterListener(this, accelerometer);
            }
        }
    }

    /**
     * Always clears the shake window first, so samples from before a toggle cannot complete a
     * shake.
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
            // When music is off, the accelerometer stays registered only if hologram mode uses it
            // for tilt, that is, hologram mode on without a gyroscope.
            if(renderer.musicEnabled)
            {
                if(sensorManager != null && accelerometer != null)
                {
                    // Re-arming makes the first shake after music is enabled pass true to
                    // playMusic.
                    shakeArmed = true;
                    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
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
    /**
     * Nanosecond timestamp of the last gyroscope event; 0 means none since the last pause or
     * resume.
     */
    private long lastSensorTime;
    /**
     * Rotation seen at the last check; a change resets pitch and yaw.
     */
    private int orientation;
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private Sensor accelerometer;
    private SharedPreferences preferences;
    private Display display;
    /**
     * Allowed deviation from gravity in m/s² before a reading counts as shaking.
     */
    private int shakeSensitivity;
    /**
     * Number of samples in shakeSamples whose isShake is true.
     */
    private int recentShakeCount;
    /**
     * Sensor timestamp in nanoseconds of the last detected shake, or -1 before any sample.
     */
    private long lastShakeTime;
    /**
     * Ordered from oldest to newest and kept within 0.5 s by addShakeSample.
     */
    private List<ShakeSample> shakeSamples;
    boolean paused;
    /**
     * The value passed to the next playMusic call, flipped after each shake.
     */
    boolean shakeArmed;
    final SantaMissionImpossibleWS service;
    GameRenderer renderer;


}
