/*
 * Keeps a GL loop for a wallpaper surface, fed by the host's engine callbacks. Each callback
 * writes its state into the GLThread's fields while holding that thread's monitor, then calls
 * notifyAll. The thread waits on that same monitor until it has a surface, a nonzero size, no
 * pause, and either continuous mode or a pending request. It then calls the renderer outside the
 * lock and swaps buffers. setRenderer has to run before any other method, because each one
 * synchronizes on glThread.
 */
package com.norlano.lib.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper engine that renders a FrameRenderer on its own GL thread through EGL on the
 * engine's surface, as GLSurfaceView does for a view. Render mode 1 draws continuously, 0 only
 * when requestRender is called. While paused or without a surface the EGL context and surface
 * are given up; the next ones start with onSurfaceCreated and onSurfaceChanged again.
 */
public class WallpaperEngine extends WallpaperService.Engine {
    private GLThread glThread;

    public WallpaperEngine(BaseWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor needs the enclosing
        // service instance, given by this qualified super call.
        service.super();
    }

    /**
     * Creates and starts the thread that every other method locks on.
     */
    public void setRenderer(FrameRenderer renderer) {
        glThread = new GLThread(renderer);
        glThread.start();
    }

    public void setRenderMode(int mode) {
        synchronized (glThread) {
            glThread.renderMode = mode;
            glThread.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (glThread) {
            glThread.renderRequested = true;
            glThread.notifyAll();
        }
    }

    /**
     * Setting paused makes the loop's ready test fail, so the thread gives up its EGL surface and
     * context until it is resumed.
     */
    public void onPause() {
        synchronized (glThread) {
            glThread.paused = true;
            glThread.notifyAll();
        }
    }

    public void onResume() {
        synchronized (glThread) {
            glThread.paused = false;
            // The request means even render mode 0 draws one frame on resume, showing current
            // state.
            glThread.renderRequested = true;
            glThread.notifyAll();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible)
            onResume();
        else
            onPause();
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        synchronized (glThread) {
            glThread.holder = holder;
            glThread.notifyAll();
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (glThread) {
            glThread.width = width;
            glThread.height = height;
            // sizeChanged makes the loop call renderer.onSurfaceChanged with these numbers before
            // its next frame.
            glThread.sizeChanged = true;
            glThread.renderRequested = true;
            glThread.notifyAll();
        }
        super.onSurfaceChanged(holder, format, width, height);
    }

    /** Returns once the GL thread has let go of the surface, since the host frees it next. */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        synchronized (glThread) {
            glThread.holder = null;
            glThread.notifyAll();
            // The GL thread clears eglSurface in releaseSurface or in run's finally block, and
            // both call notifyAll; an interrupt stops the wait early.
            while (glThread.eglSurface != null) {
                try {
                    glThread.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // exit is checked first in the loop, so the thread releases its surface and terminates the
        // display before join returns.
        synchronized (glThread) {
            glThread.exit = true;
            glThread.notifyAll();
        }
        try {
            glThread.join();
        } catch (InterruptedException e) {
        }
    }

    private static class GLThread extends Thread {
        private final FrameRenderer renderer;
        SurfaceHolder holder;
        int width;
        int height;
        int renderMode = 1;
        /**
         * Starting true lets the first ready pass draw even in mode 0.
         */
        boolean renderRequested = true;
        boolean sizeChanged;
        boolean paused;
        boolean exit;
        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLContext eglContext;
        EGLSurface eglSurface;

        GLThread(FrameRenderer renderer) {
            super("WallpaperGLThread");
            this.renderer = renderer;
        }

        @Override
        public void run() {
            try {
                // Off a device this throws UnsatisfiedLinkError: the thread ends below.
                egl = (EGL10) EGLContext.getEGL();
                eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(eglDisplay, new int[2]);
                EGLConfig[] configs = new EGLConfig[1];
                // Asks for 8-bit red, green and blue with a 16-bit depth buffer, and keeps only
                // the first matching config.
                egl.eglChooseConfig(eglDisplay, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE}, configs, 1, new int[1]);
                EGLConfig config = configs[0];
                while (true) {
                    GL10 gl;
                    boolean created = false;
                    boolean changed;
                    int w;
                    int h;
                    synchronized (this) {
                        while (true) {
                            if (exit) {
                                if (eglSurface != null)
                                    releaseSurface();
                                egl.eglTerminate(eglDisplay);
                                return;
                            }
                            // width and height are 0 until onSurfaceChanged reports a size, so
                            // nothing is created or drawn before then.
                            boolean ready = holder != null && !paused && width > 0 && height > 0;
                            if (!ready && eglSurface != null)
                                releaseSurface();
                            if (ready && (renderMode == 1 || renderRequested))
                                break;
                            wait();
                        }
                        // A new context is made with every new surface, so textures and buffers
                        // from the old one are gone. created triggers onSurfaceCreated and the
                        // forced sizeChanged triggers onSurfaceChanged, letting the renderer
                        // rebuild.
                        if (eglSurface == null) {
                            eglContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT, null);
                            eglSurface = egl.eglCreateWindowSurface(eglDisplay, config, holder, null);
                            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                            created = true;
                            sizeChanged = true;
                        }
                        gl = (GL10) eglContext.getGL();
                        // Copied while locked so the renderer gets a consistent size even if the
                        // engine updates the fields during drawing.
                        changed = sizeChanged;
                        w = width;
                        h = height;
                        sizeChanged = false;
                        renderRequested = false;
                    }
                    // Called outside the lock so engine callbacks are not held up while a frame
                    // renders.
                    if (created)
                        renderer.onSurfaceCreated(gl, config);
                    if (changed)
                        renderer.onSurfaceChanged(gl, w, h);
                    renderer.onDrawFrame(gl);
                    egl.eglSwapBuffers(eglDisplay, eglSurface);
                }
            } catch (Throwable t) {
                Log.w("WallpaperEngine", "GL thread ended", t);
            } finally {
                // Whatever happened, nobody is left waiting for the surface to be let go.
                synchronized (this) {
                    eglSurface = null;
                    notifyAll();
                }
            }
        }

        /** Drops the EGL surface and context; called holding this thread's lock. */
        private void releaseSurface() {
            // The context is unbound from the thread before it and the surface are destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglDestroyContext(eglDisplay, eglContext);
            eglSurface = null;
            eglContext = null;
            // Wakes onSurfaceDestroyed, which waits for eglSurface to become null.
            notifyAll();
        }
    }
}
