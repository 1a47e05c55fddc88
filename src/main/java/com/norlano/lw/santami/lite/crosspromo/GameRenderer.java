/*
 * Draws the animated scene for the wallpaper and paces frames. The constructor sets default
 * fields, and the sensor controller then overwrites most of them from preferences.
 * onSurfaceCreated builds the scene once, pushes those fields into it and rebuilds GL resources
 * when the context changes. onSurfaceChanged resizes the viewport. onDrawFrame waits until
 * frameInterval seconds have passed, then advances and draws with the elapsed time. Pitch and yaw
 * are written by the sensor thread and read here, both under frameLock, and the scene is null
 * until the first onSurfaceCreated.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;

import com.norlano.lib.core.AssetLoader;
import com.norlano.a.b.a.sound.ChristmasScene;
import com.norlano.lib.gl.GlResources;
import com.norlano.lib.graphics.AndroidAssetLoader;
import com.norlano.lib.graphics.GameView;
import com.norlano.lib.graphics.RenderState;
import com.norlano.lib.wallpaper.FrameRenderer;
import com.norlano.lib.wallpaper.WallpaperEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer
    implements FrameRenderer {

    public GameRenderer(SantaMissionImpossibleWS service, Context context, WallpaperEngine engine)
    {
    	this.service = service;
        yaw = 0.0F;
        pitch = 0.0F;
    	sceneLock = new Object();
        frameLock = new Object();
        handler = new Handler();
        panX = 0.0F;
        panY = 0.0F;
        state = RenderState.Initialized;
        lastFrameTime = SystemClock.elapsedRealtime();
        worldSpeed = 0.4F;
        skyLight = 0.45F;
        frameTimer = 0.0F;
        frameCount = 0;
        targetFps = 41;
        // targetFps and frameInterval are assigned again further down, so only the last assignment
        // of each remains.
        frameInterval = targetFps/1000.f;
        hologramMode = true;
        soundEnabled = true;
        doubleClickSound = true;
        musicLock = new Object();
        musicEnabled = false;
        songEnabled = new boolean[12];
        frameTask = new FrameRunnable(this);
        
        this.context = context;
        listener = engine;
        targetFps = 60;
        frameInterval = targetFps/1000.f;
        viewport = new GameView(240, 320);        
        // This is about 1/60 s in nanoseconds, since 1e9 / 60 ≈ 16,666,667.
        frameIntervalNanos = 16666668L;
        // With frameInterval at 0 the wait loop in onDrawFrame never sleeps; the controller's
        // loadSettings then sets it from the graphics-performance preference.
        frameInterval = 0.0F;
        assets = new AndroidAssetLoader(service.getAssets());        
    }

    public ChristmasScene createScene()
    {
        return new ChristmasScene(viewport, assets, service);
    }

    @Override
    public void onDrawFrame(GL10 gl10)
    {
        long now = SystemClock.elapsedRealtime();
        // elapsed is seconds since the last frame, from millisecond elapsedRealtime.
        float elapsed = (now - lastFrameTime) / 1000F;
        // The sensor thread updates pitch and yaw under the same lock, so the pair is read
        // together.
        synchronized(frameLock)
        {
            scene.setTilt(pitch, yaw);
        }
        // Sleep until the configured frame interval has passed
        for(; elapsed < frameInterval; elapsed = (now - lastFrameTime) / 1000F)
        {
            try
            {
            	// Sleeps 85% of the remaining time in milliseconds so it wakes slightly early and
            	// checks again; with under 3 ms left it stops waiting. Example: frameInterval
            	// 0.0222 s and elapsed 0.010 s give a 10 ms sleep.
            	int sleepMillis = (int)((frameInterval - elapsed)*850);
            	if(sleepMillis <= 2)
                    break;
                Thread.sleep(sleepMillis);
            }
            catch(Exception e)
            {
            }
            // now must be read again after each sleep, because the loop's update step computes
            // elapsed from it.
            now = SystemClock.elapsedRealtime();
        }

        // elapsed, including any wait, is the step passed to advance and draw.
        lastFrameTime = now;
        scene.advance(elapsed);
        scene.draw(elapsed, panX);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height)
    {
    	// Uses the scene created in onSurfaceCreated and redoes its GL setup for the new size.
    	viewport.onSurfaceChanged(width, height);
        scene.setupGl();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig)
    {
    	viewport.onSurfaceCreated(gl10);    	    	        
    	glResources = new GlResources();
        // The scene outlives surface recreation, so renderer fields are copied into it only on
        // first creation; later changes reach it through the controller's preference listener.
        if(scene == null)
        {
        	scene = createScene();
            scene.setWorldSpeed(worldSpeed);
            scene.setAnimSpeed(worldSpeed);
            scene.setSkyLight(skyLight);
            // Sound plays on its own only when sound is on and not limited to double taps.
            scene.setActive(soundEnabled && !doubleClickSound);
            scene.setChannelEnabled(0, sleighSoundOn);
            scene.setChannelEnabled(1, hohohoSoundOn);
            // Only songs 0, 4 and 8 keep their loaded value; every other index is forced off
            // before being passed to the scene.
            for(int i = 0; i < 12; i++)
            {
                if(i != 0 && i != 4 && i != 8)
                    songEnabled[i] = false;
                scene.setSongEnabled(i, songEnabled[i]);
            }            
        }        
    	// The first GL object seen is stored and compared on later calls.
    	if(glContext == null)
    	{
        	glContext = gl10;
        } else
        if(!glContext.equals(gl10))
        {
            // A new GL context needs the scene's GL resources rebuilt
            scene.loadTextures();            
            scene.buildSprites();
        }                        	                
        // GL state is set up on every surface creation, whether or not the scene was just built.
        scene.setupGl();
        
        // Restarting the frame clock keeps the time spent on setup out of the first frame's
        // elapsed value.
        lastFrameTime = SystemClock.elapsedRealtime();
        frameCount = 0;
        frameTimer = 0.0F;        
    }

    public void release()
    {
    }

    private final Runnable frameTask;
    ChristmasScene scene;
    Object sceneLock;
    /**
     * Guards pitch and yaw between the sensor thread and onDrawFrame.
     */
    Object frameLock;
    /**
     * Held by the controller while it updates and tests the shake window.
     */
    Object musicLock;
    GL10 glContext;
    public float panX;
    public float panY;
    public Display display;
    private GlResources glResources;
    RenderState state;
    long lastFrameTime;
    float worldSpeed;
    float skyLight;
    float frameTimer;
    int frameCount;
    int targetFps;
    /**
     * Minimum seconds between frames; 0 turns off the wait in onDrawFrame.
     */
    float frameInterval;
    boolean hologramMode;
    boolean soundEnabled;
    boolean doubleClickSound;
    boolean musicEnabled;
    /**
     * Twelve entries, of which only indexes 0, 4 and 8 can hold true.
     */
    boolean songEnabled[];

    boolean sleighSoundOn;
    boolean hohohoSoundOn;

    final SantaMissionImpossibleWS service; 
    
	/**
	 * Radians, clamped by the controller to ±π/5 from the gyroscope or ±π/4 from the
	 * accelerometer.
	 */
	float yaw;
    /**
     * Radians, clamped by the controller to between -π/10 and π/8.
     */
    float pitch;
    GameView viewport;
    Context context; 
    /**
     * Nanosecond form of frameInterval, set by the controller together with it.
     */
    long frameIntervalNanos;
    Handler handler;
    /**
     * The engine whose requestRender FrameRunnable calls.
     */
    WallpaperEngine listener;
    AssetLoader assets;


}
