/*
 * Sets the owner's sleighbellsReady flag once a MediaPlayer reports it is prepared, so the owner
 * can tell playback may begin.
 */
package com.norlano.a.b.a.sound;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final ChristmasScene owner;

    PreparedListener(ChristmasScene owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        owner.sleighbellsReady = true;
    }
}
