/*
 * The start test follows this order: it opens the launcher activity, shows an install dialog if
 * one is up, opens the settings and rate-prompt activities, and ends with the wallpaper. Each
 * screen goes through show(), which lets the main looper run, gathers the visible texts, lays out
 * a view that was never laid out, draws it into a bitmap and hands it to save(). wallpaper()
 * registers the sound media and then makes the host's engine calls before the renderer calls,
 * because the renderer is built by the engine. It runs a second of frames on a shadow clock it
 * advances by hand, prints the last frame's textures and sleigh state, and has picture() paint
 * that frame. It tears the engine down at the end.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlano.a.b.a.sound.ChristmasScene;
import com.norlano.a.b.a.sound.SoundIds;
import com.norlano.stubs.gl.RecordingGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the app in its host, Robolectric, the way Android does: the launcher screen as the
 * launcher starts it, the settings screen and the rate prompt as their callers start them, the
 * wallpaper's engine as the wallpaper picker creates it. Prints what each screen shows and what
 * the scene draws, and writes target/screen-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, the same as a real
        // launch does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        show("main", main);
        // Holds null when no dialog was shown; the cancel removes the dialog before the next
        // activity opens.
        Dialog install = ShadowDialog.getLatestDialog();
        if (install != null && install.isShowing()) {
            show("install-dialog", install.getWindow().getDecorView());
            install.cancel();
        }
        show("settings", Robolectric.buildActivity(SantaMISettings.class,
                new Intent(main, SantaMISettings.class)).setup().get());
        show("rate-prompt", Robolectric.buildActivity(OneActivity.class,
                new Intent(main, OneActivity.class).putExtra("dialogTheme", true)).setup().get());
        wallpaper();
    }

    /**
     * The wallpaper picker's calls on the service and its engine, then the renderer calls of the
     * engine's GL thread with the GL stand-in: a second of frames at the stored frame rate.
     */
    private static void wallpaper() throws IOException {
        SantaMissionImpossibleWS service = Robolectric.buildService(SantaMissionImpossibleWS.class).create().get();
        // The device's media: each raw sound plays for a second.
        for (int id = SoundIds.hohohoooo; id <= SoundIds.sleighbells2; id++) {
            // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay, so the players
            // the scene opens find their sources known.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + service.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        SensorController engine = (SensorController) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // These are the wallpaper host's calls in its order: create, surface created, surface
        // sized to 480 x 800, then shown.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        RecordingGL rec = new RecordingGL();
        // The EGLConfig is null because the recorder needs none.
        engine.renderer.onSurfaceCreated(rec.gl, null);
        engine.renderer.onSurfaceChanged(rec.gl, 480, 800);
        // Integer milliseconds per frame: at 30 fps, 33_333_333 ns gives 33, the loop runs 31
        // frames (0, 33, … 990), and the printout says 1000 / 33 = 30. Under 1 ms this would be 0
        // and the loop would never advance.
        long frame = engine.renderer.frameIntervalNanos / 1000000;
        for (long ms = 0; ms < 1000; ms += frame) {
            // The clock moves one interval before each draw, so the renderer finds its frame time
            // has passed.
            ShadowSystemClock.advanceBy(Duration.ofMillis(frame));
            // Clearing before each draw leaves rec holding only the last frame's textures use and
            // quads.
            rec.reset();
            engine.renderer.onDrawFrame(rec.gl);
        }
        ChristmasScene scene = engine.renderer.scene;
        System.out.println("== wallpaper == " + rec.textures.size() + " textures, " + rec.quads.size()
                + " quads in the last frame, " + (1000 / frame) + " frames a second");
        // A TreeMap, so the printout lists textures in ascending id order.
        Map<Integer, List<RecordingGL.Quad>> byTexture = new TreeMap<>();
        for (RecordingGL.Quad quad : rec.quads) {
            byTexture.computeIfAbsent(quad.texture, k -> new ArrayList<>()).add(quad);
        }
        for (Map.Entry<Integer, List<RecordingGL.Quad>> entry : byTexture.entrySet()) {
            // The texture's entry holds width at [0] and height at [1]; picture() reads its colour
            // from [2].
            int[] size = rec.textures.get(entry.getKey());
            System.out.println("   texture " + entry.getKey() + " (" + size[0] + "x" + size[1] + "): "
                    + entry.getValue().size() + " quads, first " + entry.getValue().get(0));
        }
        System.out.printf("   sleigh in state %d at (%.1f, %.1f), hologram %b, sound %b, music %b%n", scene.sleigh.state,
                scene.sleigh.location.x, scene.sleigh.location.y, engine.renderer.hologramMode,
                engine.renderer.soundEnabled, engine.renderer.musicEnabled);
        picture(rec);
        // The teardown mirrors the setup in reverse: hidden, surface gone, engine destroyed.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
    }

    /** Paints each quad of the last frame in its texture's average colour, the view's 240 x 320 twice. */
    private static void picture(RecordingGL rec) throws IOException {
        // 480 x 640 is twice the 240 x 320 view in each direction.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (RecordingGL.Quad q : rec.quads) {
            // Robolectric's native graphics keep a bitmap's pixels in the host's BGRA order, where a
            // device keeps the RGBA that the scene uploads: red and blue come back swapped here.
            int c = rec.textures.get(q.texture)[2];
            // Each channel is the texture colour times the quad's tint, and alpha is the tint's
            // fourth value scaled to 0–255.
            paint.setARGB((int) (255 * q.color[3]), (int) (Color.blue(c) * q.color[0]),
                    (int) (Color.green(c) * q.color[1]), (int) (Color.red(c) * q.color[2]));
            // Flips y from GL's bottom-left origin to the canvas's top-left: a quad at y 0 and
            // height 20 spans rows 600 to 640.
            canvas.drawRect(2 * q.x, 2 * (320 - q.y - q.height), 2 * (q.x + q.width), 2 * (320 - q.y), paint);
        }
        save("wallpaper", bitmap);
    }

    private static void save(String name, Bitmap bitmap) throws IOException {
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void show(String name, Activity activity) throws IOException {
        show(name, activity.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws IOException {
        // Running 100 ms of main-looper work first lets posted layout and text updates land before
        // reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " ==" + texts);
        // A width of 0 means nothing laid the view out, as with a dialog's decor view: it is
        // measured exactly 480 wide and at most 800 tall.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // createBitmap throws if either size is still 0, so a view that measures to zero height
        // fails here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        save(name, bitmap);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view's whole subtree is skipped, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing; each text found goes on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
