package com.norlano.a.b.a.sound;

import com.norlano.lib.core.AssetLoader;
import com.norlano.lib.graphics.GameView;
import com.norlano.lw.santami.lite.crosspromo.SantaMissionImpossibleWS;

// SKELETON: the scene helper replaces this.
public class ChristmasScene {
    // Observable state that the engine's tests read; the real scene keeps these names.
    public boolean musicPlaying;
    public boolean sleighbellsReady;
    public boolean active;
    public final boolean[] channelEnabled = new boolean[2];
    public final boolean[] songEnabled = new boolean[12];
    public int currentSong;
    public float animSpeed;
    public float waveScale;
    public float skyLight;
    public float pitch;
    public float yaw;

    public ChristmasScene(GameView view, AssetLoader assets, SantaMissionImpossibleWS service) {
    }

    public void loadTextures() {}
    public void buildSprites() {}
    public void setupGl() {}
    public void advance(float dt) {}
    public void draw(float dt, float panX) {}
    public void setScale(float pitch, float yaw) { this.pitch = pitch; this.yaw = yaw; }
    public void prepareFrame(float skyLight) { this.skyLight = skyLight; }
    public void scaleWaves(float speed) { waveScale = speed; }
    public void setAnimSpeed(float speed) { animSpeed = speed; }
    public void setActive(boolean active) { this.active = active; }
    public void setChannelEnabled(int channel, boolean on) { channelEnabled[channel] = on; }
    public void setSongEnabled(int song, boolean on) { songEnabled[song] = on; }
    public void playMusic(boolean start) { musicPlaying = start; }
    void stopMusic() {}
    void nextSong() {}
    public void pause() {}
    public void reset() {}
    public void release() {}
}
