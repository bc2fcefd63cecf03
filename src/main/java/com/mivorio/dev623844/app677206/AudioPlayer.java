/*
 * Holds only the State enum of the player's four states and cannot be instantiated.
 */
package com.mivorio.dev623844.app677206;

/**
 * The audio player, as its broadcasts name it.
 */
public final class AudioPlayer {
    public enum State {
        Preparing, Playing, Paused, Stopped
    }

    private AudioPlayer() {
    }
}
