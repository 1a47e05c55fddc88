package com.norlano.a.b.a.sound;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import com.norlano.a.a.vector.Vector2;
import com.norlano.a.b.a.particle.Bouncer;
import com.norlano.a.b.a.particle.Bubble;
import com.norlano.a.b.a.particle.Cell;
import com.norlano.a.b.a.particle.Comet;
import com.norlano.a.b.a.particle.Dart;
import com.norlano.a.b.a.particle.Dot;
import com.norlano.a.b.a.particle.Flicker;
import com.norlano.a.b.a.particle.ParticleTrail;
import com.norlano.a.b.a.particle.Pellet;
import com.norlano.a.b.a.particle.Raindrop;
import com.norlano.a.b.a.particle.Reindeer;
import com.norlano.a.b.a.particle.Sleigh;
import com.norlano.a.b.a.particle.Snowflake;
import com.norlano.a.b.a.particle.Sprite;
import com.norlano.a.b.a.particle.Sprite2;
import com.norlano.a.b.a.particle.Star;
import com.norlano.a.b.a.particle.Streak;
import com.norlano.a.b.a.particle.Swarm;
import com.norlano.a.b.a.particle.Tether;
import com.norlano.app.engine.graphics.TextureRegion;
import com.norlano.framework.engine.BaseScene;
import com.norlano.framework.engine.graphics.Texture;
import com.norlano.lib.core.AssetLoader;
import com.norlano.lib.graphics.GameView;
import com.norlano.lw.santami.lite.crosspromo.SantaMissionImpossibleWS;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper: a night sky with the moon, stars, twinkles, shooting stars and clouds over hills,
 * Christmas trees with lights, a house and snowy ground, blowing and falling snow, and Santa's
 * sleigh with its reindeer, sparks and trail. Each part is a class of the particle package, moved
 * by its own methods and drawn as a textured quad in the view's virtual size. The hologram tilt
 * shifts the near parts by TILT per radian and the sky's parts by a third of that.
 * Sounds: sleigh bells (channel 0) when the sleigh takes off and ho-ho-ho (channel 1) when it
 * stops, on their own while active, and both on pause (the double tap); music plays the enabled
 * songs in turn.
 */
public class ChristmasScene {
    static final String[] IMAGES = {"sky.png", "moon.png", "star.png", "twinkle_0.png", "twinkle_1.png",
            "twinkle_2.png", "comet.png", "cloud.png", "hills_0.png", "hills_1.png", "ground.png", "tree.png",
            "light.png", "ornament.png", "house.png", "flake.png", "snow.png", "sleigh.png", "reindeer.png",
            "nose.png", "sparkle.png", "gift.png", "hohoho.png"};
    static final int SKY = 0, MOON = 1, STAR = 2, TWINKLE = 3, COMET = 6, CLOUD = 7, HILLS = 8, GROUND = 10,
            TREE = 11, LIGHT = 12, ORNAMENT = 13, HOUSE = 14, FLAKE = 15, SNOW = 16, SLEIGH = 17, REINDEER = 18,
            NOSE = 19, SPARKLE = 20, GIFT = 21, HOHOHO = 22;
    static final int[] SONGS = {SoundIds.s00_jingle_bells, SoundIds.s01_deck_the_halls_v_2, SoundIds.s02_silent_night,
            SoundIds.s03_twelve_days_of_christmas2, SoundIds.s04_wewishu, SoundIds.s05_what_child_is_this_3,
            SoundIds.s06_fairy, SoundIds.s07_sleighride, SoundIds.s08_rudolph, SoundIds.s09_we_three_kings,
            SoundIds.s10_i_wonder_as_i_wander, SoundIds.s11_ohlynitj};
    static final float TILT = 40;
    // Colours of the lights and ornaments by their type, and of the sparks by theirs.
    static final float[][] TINTS = {{1, .3f, .3f}, {.3f, 1, .3f}, {.3f, .3f, 1}, {1, 1, .3f}, {1, .3f, 1}, {.3f, 1, 1}};

    public boolean musicPlaying;
    public boolean sleighbellsReady;
    public boolean active;
    public final boolean[] channelEnabled = new boolean[2];
    public final boolean[] songEnabled = new boolean[12];
    public int currentSong;
    public float animSpeed;
    public float worldSpeed;
    public float skyLight;
    public float pitch;
    public float yaw;

    // The tilt shifts of the sky's parts and of the near ones, and where the sleigh's team stands.
    final Vector2 far = new Vector2();
    final Vector2 near = new Vector2();
    final Vector2 group = new Vector2();
    final Vector2 team = new Vector2();
    public Dot moon;
    public Star[] stars;
    public Flicker[] twinkles;
    public Comet[] comets;
    public Streak[] clouds;
    public Bubble hills;
    public Swarm[] trees;
    public Tether ground;
    public Pellet house;
    public Snowflake[] flakes;
    public Raindrop[] snow;
    public Sleigh sleigh;
    public Reindeer[] reindeer;
    public Sprite[] poses;
    public Dart nose;
    public ParticleTrail trail;
    public Bouncer[] sparks;
    public Sprite2 bubble;

    final GameView view;
    final AssetLoader assets;
    final SantaMissionImpossibleWS service;
    final Random random = new Random();
    final int[] textures = new int[IMAGES.length];
    Texture[] twinkleTextures;
    final FloatBuffer square = buffer(0, 0, 1, 0, 0, 1, 1, 1);
    // Bitmaps run top down, so the quad's bottom takes the image's last row.
    final FloatBuffer corners = buffer(0, 1, 1, 1, 0, 0, 1, 0);
    MediaPlayer bells;
    MediaPlayer hohoho;
    MediaPlayer music;

    /**
     * The view already holds the surface's GL, so the textures are loaded and the parts built here;
     * the renderer repeats both only for a new GL context.
     */
    public ChristmasScene(GameView view, AssetLoader assets, SantaMissionImpossibleWS service) {
        this.view = view;
        this.assets = assets;
        this.service = service;
        loadTextures();
        buildSprites();
        bells = new MediaPlayer();
        bells.setOnPreparedListener(new PreparedListener(this));
        try {
            bells.setDataSource(service, Uri.parse("android.resource://" + service.getPackageName() + "/" + SoundIds.sleighbells));
            bells.prepareAsync();
        } catch (Exception exception) {
            // Without its sound the bells never get ready, so they never ring.
        }
        // null if the sound can't be had; it then never plays.
        hohoho = MediaPlayer.create(service, SoundIds.hohohoooo);
    }

    private static FloatBuffer buffer(float... values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    public void loadTextures() {
        GL10 gl = view.gl;
        for (int i = 0; i < IMAGES.length; i++) {
            Bitmap bitmap = assets.loadBitmap(IMAGES[i]);
            gl.glGenTextures(1, textures, i);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(pixels);
            pixels.position(0);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
            bitmap.recycle();
        }
    }

    public void buildSprites() {
        float w = view.virtualWidth, h = view.virtualHeight;
        BaseScene.width = w;
        BaseScene.height = h;
        com.norlano.app.engine.BaseScene.worldSize = h;
        twinkleTextures = new Texture[]{new Texture(textures[TWINKLE]), new Texture(textures[TWINKLE + 1]), new Texture(textures[TWINKLE + 2])};
        TextureRegion[] flakeImages = {new TextureRegion(textures[FLAKE])};

        moon = new Dot(w * .7f, h * .78f, 40, 40);
        stars = new Star[24];
        for (int i = 0; i < stars.length; i++)
            stars[i] = new Star(w * random.nextFloat(), h * (.55f + .45f * random.nextFloat()), 4, 4, random.nextFloat());
        twinkles = new Flicker[10];
        for (int i = 0; i < twinkles.length; i++)
            twinkles[i] = new Flicker(0, 0, 6, 6, twinkleTextures, random);
        // The second comet comes from its alternate area; both wait their first delay.
        comets = new Comet[]{new Comet(0, 0, 24, 6), new Comet(0, 0, 24, 6)};
        comets[1].alternate = true;
        for (Comet c : comets)
            c.respawn();
        clouds = new Streak[3];
        for (int i = 0; i < clouds.length; i++)
            clouds[i] = new Streak(w * random.nextFloat(), h * (.62f + .1f * i), 80, 20, 6 + 4 * i, 0);
        hills = new Bubble(0, 30, 256, 64, 6, 0);
        trees = new Swarm[3];
        for (int i = 0; i < trees.length; i++)
            trees[i] = new Swarm(w * i / 3, 36, 114 * .4f, 182 * .4f, 10, .4f);
        ground = new Tether(0, 0, 256, 48, 20);
        house = new Pellet(w * .6f, 36, 48, 40);
        // Six flakes in each layer but the hidden one, layer 0 the nearest, anywhere along their
        // course, which ends at worldSize + 100.
        flakes = new Snowflake[24];
        for (int i = 0; i < flakes.length; i++)
            flakes[i] = new Snowflake((h + 100) * random.nextFloat(), h * random.nextFloat(), 6, 6, 1, 1, .5f, 1, i % 4, i % 4, 0, flakeImages, random);
        snow = new Raindrop[40];
        for (int i = 0; i < snow.length; i++)
            snow[i] = new Raindrop(w * random.nextFloat(), h * random.nextFloat(), 3, 3, -8);

        // The sleigh's numbers are about its rest place; group puts that place on the screen.
        sleigh = new Sleigh(29, 28, 48, 24, 0, 0);
        reindeer = new Reindeer[2];
        poses = new Sprite[2];
        for (int i = 0; i < reindeer.length; i++) {
            poses[i] = new Sprite(0, 0, 64, 32, 0);
            reindeer[i] = new Reindeer(16 - 40 * i, -37, 64, 32, 0, .2f * i, poses[i]);
        }
        nose = new Dart(156, 80, 6, 6, 0, 0);
        trail = new ParticleTrail(3, 10);
        sparks = new Bouncer[6];
        for (int i = 0; i < sparks.length; i++)
            sparks[i] = new Bouncer(0, 0, 6, 6, sleigh.anchor, 60, -1);
        bubble = new Sprite2(0, 0, 40, 20, 1, 0);
        setWorldSpeed(worldSpeed);
    }

    public void setupGl() {
        GL10 gl = view.gl;
        // The virtual size covers the screen, keeping its shape: what is past the screen's shape is
        // cut off evenly on both sides.
        float vw = view.virtualWidth, vh = view.virtualHeight;
        float s = Math.max(view.width / vw, view.height / vh);
        float w = view.width / s, h = view.height / s;
        gl.glViewport(0, 0, view.width, view.height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof((vw - w) / 2, (vw + w) / 2, (vh - h) / 2, (vh + h) / 2, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * dt is seconds since the last frame. Times are scaled by animSpeed; the parts that keep a
     * base velocity got theirs scaled by worldSpeed, so they take dt as it is.
     */
    public void advance(float dt) {
        float t = dt * animSpeed;
        near.set(yaw * TILT, pitch * TILT);
        far.set(near.x / 3, near.y / 3);
        group.set(near).add(0, view.virtualHeight * .45f);
        for (Star s : stars)
            s.advance(t, far);
        for (int i = 0; i < twinkles.length; i++) {
            twinkles[i].animate(t);
            // A twinkle whose life is over gives way to a new one elsewhere.
            twinkles[i].timeRemaining -= t;
            if (twinkles[i].timeRemaining < 0)
                twinkles[i] = new Flicker(0, 0, 6, 6, twinkleTextures, random);
        }
        for (Comet c : comets)
            c.update(t);
        for (Streak s : clouds)
            s.advance(dt);
        hills.advanceAndCheckWrap(t);
        for (Swarm s : trees)
            s.advance(dt);
        ground.advance(dt);
        // A flake past the right edge comes back at the left.
        for (Snowflake f : flakes) {
            f.update(t);
            if (f.alive == 0) {
                f.location.x = -f.bounds.width;
                f.alive = 1;
            }
        }
        for (Raindrop r : snow)
            r.move(dt, 0);

        int state = sleigh.state;
        sleigh.update(t, group);
        if (active && sleigh.state != state) {
            if (sleigh.state == 2)
                ringBells();
            if (sleigh.state == 4)
                hoHoHo();
        }
        // The team follows the sleigh's moves away from its anchor, the harness place.
        team.set(group).add(sleigh.location).add(-sleigh.anchor.x, -sleigh.anchor.y);
        for (int i = 0; i < reindeer.length; i++) {
            Reindeer r = reindeer[i];
            r.advance(t, team.y, team.x);
            int frame = (int) (r.elapsed * r.frameRate) % 2;
            if (frame != r.frame) {
                r.frame = frame;
                r.updateFrame();
            }
            poses[i].advance(t, r.location);
        }
        nose.move(t, reindeer[0].location.y, reindeer[0].location.x);
        trail.update(t);
        for (Bouncer b : sparks)
            b.step(t);
        bubble.position.set(sleigh.location.x + 20, sleigh.location.y + 30);
        // The ho-ho-ho bubble fades in a second whatever the world speed.
        bubble.alpha = Math.max(0, bubble.alpha - dt);
    }

    public void draw(float dt, float panX) {
        GL10 gl = view.gl;
        // The sky covers the whole view, so nothing needs clearing.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, square);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, corners);
        quad(textures[SKY], 0, 0, BaseScene.width, BaseScene.height, skyLight, skyLight, skyLight, 1);
        gl.glTranslatef(panX, 0, 0);

        gl.glPushMatrix();
        gl.glTranslatef(far.x, far.y, 0);
        quad(textures[MOON], moon.position.x, moon.position.y, moon.dimensions.width, moon.dimensions.height, 1, 1, 1, 1);
        for (Flicker f : twinkles)
            quad(f.texture.id, f.position.x, f.position.y, f.dimensions.width, f.dimensions.height, 1, 1, 1, f.intensity);
        for (Comet c : comets)
            if (c.moving)
                quad(textures[COMET], c.location.x, c.location.y, c.bounds.width, c.bounds.height, 1, 1, 1, Math.min(c.progress, 1));
        for (Streak s : clouds)
            quad(textures[CLOUD], s.position.x, s.position.y, s.dimensions.width, s.dimensions.height, 1, 1, 1, 1);
        gl.glPopMatrix();
        for (Star s : stars)
            quad(textures[STAR], s.location.x, s.location.y, s.bounds.width, s.bounds.height, 1, 1, 1, 1);

        gl.glPushMatrix();
        gl.glTranslatef(near.x, near.y, 0);
        // The strips are two tiles side by side; the hills' tiles take turns.
        for (int i = 0; i < 2; i++) {
            quad(textures[HILLS + (hills.index + i) % 2], hills.location.x + i * hills.bounds.width, hills.location.y, hills.bounds.width, hills.bounds.height, 1, 1, 1, 1);
            quad(textures[GROUND], ground.position.x + i * ground.dimensions.width, ground.position.y, ground.dimensions.width, ground.dimensions.height, 1, 1, 1, 1);
        }
        for (Swarm s : trees) {
            quad(textures[TREE], s.position.x, s.position.y, s.dimensions.width, s.dimensions.height, s.red, s.green, s.blue, 1);
            // Cells 0 to 4 are ornaments, 5 to 9 lights.
            for (int i = 0; i < s.cells.length; i++) {
                Cell c = s.cells[i];
                float[] tint = TINTS[c.type % TINTS.length];
                quad(textures[i < 5 ? ORNAMENT : LIGHT], s.position.x + c.position.x, s.position.y + c.position.y, c.dimensions.width, c.dimensions.height, tint[0], tint[1], tint[2], 1);
            }
        }
        quad(textures[HOUSE], house.location.x, house.location.y, house.bounds.width, house.bounds.height, 1, 1, 1, 1);
        for (Snowflake f : flakes) {
            float scale = Snowflake.SCALES[f.type];
            quad(f.sprite.texture, f.location.x, f.location.y, f.bounds.width * scale, f.bounds.height * scale, f.red, f.green, f.blue, 1);
        }
        for (Raindrop r : snow)
            quad(textures[SNOW], r.position.x, r.position.y, r.dimensions.width * r.tilt, r.dimensions.height * r.tilt, 1, 1, 1, r.fade);
        gl.glPopMatrix();

        // The sleigh's parts stand where their offsets put them, the tilt included.
        for (int i = 0; i < trail.getCount(); i++) {
            // The newest point, at the head, is the brightest.
            float age = (float) ((i - trail.head + trail.getCount()) % trail.getCount()) / trail.getCount();
            quad(textures[SPARKLE], sleigh.anchor.x + trail.points[i].x, sleigh.anchor.y + trail.points[i].y, 2, 2, 1, 1, 1, 1 - age);
        }
        // The sparks' bob pulses their size.
        for (Bouncer b : sparks) {
            float[] tint = TINTS[b.type];
            quad(textures[GIFT], b.location.x, b.location.y, b.bounds.width * b.bob, b.bounds.height * b.bob, tint[0], tint[1], tint[2], 1);
        }
        for (Sprite p : poses)
            quad(textures[REINDEER], p.location.x, p.location.y, p.bounds.width, p.bounds.height, 1, 1, 1, 1);
        quad(textures[SLEIGH], sleigh.location.x, sleigh.location.y, sleigh.bounds.width * sleigh.scale, sleigh.bounds.height * sleigh.scale, 1, 1, 1, 1);
        quad(textures[NOSE], nose.location.x, nose.location.y, nose.bounds.width, nose.bounds.height, 1, 1, 1, 1);
        if (bubble.alpha > 0)
            quad(textures[HOHOHO], bubble.position.x, bubble.position.y, bubble.dimensions.width * bubble.scale, bubble.dimensions.height * bubble.scale, 1, 1, 1, bubble.alpha);
    }

    private void quad(int texture, float x, float y, float w, float h, float r, float g, float b, float a) {
        GL10 gl = view.gl;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glColor4f(r, g, b, a);
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        gl.glScalef(w, h, 1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }

    public void setTilt(float pitch, float yaw) {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    public void setSkyLight(float skyLight) {
        this.skyLight = skyLight;
    }

    public void setWorldSpeed(float speed) {
        worldSpeed = speed;
        for (Streak s : clouds)
            s.update(speed);
        for (Swarm s : trees)
            s.update(speed);
        ground.update(speed);
        for (Raindrop r : snow)
            r.update(speed);
    }

    public void setAnimSpeed(float speed) {
        animSpeed = speed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setChannelEnabled(int channel, boolean on) {
        channelEnabled[channel] = on;
    }

    public void setSongEnabled(int song, boolean on) {
        songEnabled[song] = on;
    }

    void ringBells() {
        if (channelEnabled[0] && sleighbellsReady) {
            bells.seekTo(0);
            bells.start();
        }
    }

    void hoHoHo() {
        if (channelEnabled[1] && hohoho != null) {
            hohoho.seekTo(0);
            hohoho.start();
            bubble.alpha = 1;
        }
    }

    /**
     * Starts the music from the current song, or stops it. musicPlaying stays true while songs
     * follow each other, even if a song's player can't be had.
     */
    public void playMusic(boolean start) {
        stopMusic();
        musicPlaying = start;
        if (start)
            playFrom(currentSong);
    }

    // Stops the song playing, leaving musicPlaying as it is.
    void stopMusic() {
        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }
    }

    void nextSong() {
        playFrom(currentSong + 1);
    }

    // Plays the first enabled song from song on, in turn; with none enabled the music is off.
    private void playFrom(int song) {
        for (int i = 0; i < SONGS.length; i++) {
            int s = (song + i) % SONGS.length;
            if (songEnabled[s]) {
                currentSong = s;
                music = MediaPlayer.create(service, SONGS[s]);
                if (music != null) {
                    music.setOnCompletionListener(new CompletionListener(this));
                    music.start();
                }
                return;
            }
        }
        musicPlaying = false;
    }

    // The double tap: the enabled channels' sounds play now.
    public void playSounds() {
        ringBells();
        hoHoHo();
    }

    // The engine is paused: what plays stops, the music too.
    public void reset() {
        playMusic(false);
        if (sleighbellsReady && bells.isPlaying())
            bells.pause();
        if (hohoho != null && hohoho.isPlaying())
            hohoho.pause();
    }

    public void release() {
        playMusic(false);
        bells.release();
        sleighbellsReady = false;
        if (hohoho != null)
            hohoho.release();
        hohoho = null;
    }
}
