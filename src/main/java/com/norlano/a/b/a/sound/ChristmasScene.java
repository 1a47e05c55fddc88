package com.norlano.a.b.a.sound;

import com.norlano.lib.core.AssetLoader;
import com.norlano.lib.graphics.GameView;
import com.norlano.lw.santami.lite.crosspromo.SantaMissionImpossibleWS;

// SKELETON: the scene helper replaces this.
public class ChristmasScene {
    boolean musicPlaying;
    boolean sleighbellsReady;

    public ChristmasScene(GameView view, AssetLoader assets, SantaMissionImpossibleWS service) {
    }

    public void loadTextures() {}
    public void buildSprites() {}
    public void setupGl() {}
    public void advance(float dt) {}
    public void draw(float dt, float panX) {}
    public void setScale(float pitch, float yaw) {}
    public void prepareFrame(float skyLight) {}
    public void scaleWaves(float speed) {}
    public void setAnimSpeed(float speed) {}
    public void setActive(boolean active) {}
    public void setChannelEnabled(int channel, boolean on) {}
    public void setSongEnabled(int song, boolean on) {}
    public void playMusic(boolean start) {}
    void stopMusic() {}
    void nextSong() {}
    public void pause() {}
    public void reset() {}
    public void release() {}
}
