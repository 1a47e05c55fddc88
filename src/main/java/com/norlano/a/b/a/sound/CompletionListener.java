/*
 * When a MediaPlayer finishes, calls the owner's stopMusic and then starts nextSong only if
 * musicPlaying is still set once stopMusic returns.
 */
package com.norlano.a.b.a.sound;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final ChristmasScene owner;

    CompletionListener(ChristmasScene owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.stopMusic();
        if (owner.musicPlaying) {
            owner.nextSong();
        }
    }
}
