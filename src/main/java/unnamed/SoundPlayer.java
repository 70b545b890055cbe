package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Holds up to 16 prefetched players and lets at most one play at a time.
 */
public final class SoundPlayer {
    /** Array of loaded Player objects. */
    private Player[] players;

    /** Type of each loaded player (0=MIDI, 1=AMR, 2=MP3). */
    private byte[] playerTypes;

    /** Number of loaded players. */
    private int playerCount;

    /** Currently playing player ID, or -1 if none. */
    private int currentIndex = -1;

    /**
     * Construct a SoundPlayer with room for 16 players.
     */
    public SoundPlayer() {
        players = new Player[16];
        playerTypes = new byte[16];
        playerCount = 0;
    }

    /**
     * Load a sound from a byte array. Creates and prefetches the Player.
     */
    public final int loadPlayer(byte[] data, int type) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            // Ids start at 1; slot 0 is never filled. The count is bumped first so the new player
            // gets the next id.
            playerCount++;

            // Sound type
            switch (type) {
                case 2:
                    // MP3 player
                    Player mp3 = Manager.createPlayer(bais, "audio/mp3");
                    // Prefetching here keeps the later start call from waiting on media setup.
                    mp3.prefetch();
                    players[playerCount] = mp3;
                    playerTypes[playerCount] = 2;
                    break;

                case 1:
                    // AMR player
                    Player amr = Manager.createPlayer(bais, "audio/amr");
                    amr.prefetch();
                    players[playerCount] = amr;
                    playerTypes[playerCount] = 1;
                    break;

                case 0:
                    // MIDI player
                    Player midi = Manager.createPlayer(bais, "audio/midi");
                    midi.prefetch();
                    players[playerCount] = midi;
                    playerTypes[playerCount] = 0;
                    break;

                default:
                    playerCount--;
                    return -1;
            }

            return playerCount;
        } catch (Exception ex) {
            // Undoes the early increment, so a failed load leaves the count and ids unchanged and
            // returns -1.
            playerCount--;
            return -1;
        }
    }

    /**
     * Start playback of the sound with the given ID.
     *
     * @param soundId sound id from loadPlayer()
     */
    public final void play(int soundId) {
        if (soundId <= playerCount) {
            // Stop any currently playing sound first
            stop(currentIndex);

            try {
                switch (playerTypes[soundId]) {
                    case 2:
                    case 1:
                    case 0:
                        players[soundId].start();
                        // Set only after start returns, so a failed start leaves no sound marked
                        // as current.
                        currentIndex = soundId;
                        break;

                    default:
                        // Unknown type, do nothing
                        break;
                }
            } catch (Exception e) {
                // Ignore playback errors
            }
        }
    }

    /**
     * Stop playback of the sound with the given ID.
     *
     * @param soundId sound id to stop
     */
    public final void stop(int soundId) {
        // Acts only on the current sound. stop(-1) or stopping another id does nothing.
        if (soundId <= playerCount && currentIndex != -1 && soundId == currentIndex) {
            try {
                switch (playerTypes[soundId]) {
                    case 2:
                    case 1:
                    case 0:
                        players[soundId].stop();
                        // Deallocation releases the player's resources, so the next start has to
                        // acquire them again.
                        players[soundId].deallocate();
                        currentIndex = -1;
                        break;

                    default:
                        // Unknown type, do nothing
                        break;
                }
            } catch (Exception e) {
                // Ignore stop errors
            }
        }
    }

    /**
     * Check whether the sound's player is in the STARTED state (400).
     *
     * @param soundId sound id
     * @return true if started
     */
    public final boolean isPlaying(int soundId) {
        try {
            if (players[soundId].getState() != Player.STARTED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
