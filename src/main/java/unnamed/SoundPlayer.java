package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * MIDI/AMR player wrapper.
 */
public final class SoundPlayer {
    public int loopCount;
    /**
     * Compared with == below; that holds only because this field is always set from the same
     * string literals, which are interned.
     */
    public String mimeType; // "audio/midi" or "audio/amr"

    private Player player;

    // Global enable flag
    private static boolean soundEnabled = true;

    // Static handle to currently playing sound
    private static SoundPlayer current;

    private SoundPlayer() {
        // The default loop count of 1 plays once.
        loopCount = 1;
    }

    /**
     * Creates a realized and prefetched AMR player for a resource.
     */
    public static SoundPlayer createAmr(String resource) throws IOException, MediaException {
        SoundPlayer src = new SoundPlayer();
        src.player = Manager.createPlayer(ResourceLoader.openCachedStream(resource), "audio/amr");
        // AMR is prefetched at creation; MIDI is only realized here and gets prefetched in
        // playInternal.
        src.player.realize();
        src.player.prefetch();
        src.mimeType = "audio/amr";
        return src;
    }

    /**
     * Creates a realized MIDI player for a resource.
     */
    public static SoundPlayer createMidi(String resource) throws IOException, MediaException {
        SoundPlayer src = new SoundPlayer();
        src.player = Manager.createPlayer(ResourceLoader.openCachedStream(resource), "audio/midi");
        src.player.realize();
        src.mimeType = "audio/midi";
        return src;
    }

    /**
     * Stops the current sound, makes this one current, prepares and starts it.
     * AMR playback is rewound to the start.
     */
    private void playInternal() {
        try {
            // A successful stop() clears current, so the else branch below normally runs and
            // applies loopCount.
            SoundPlayer cur = current;
            if (cur != null) {
                cur.stop();
            }
            if (current == this) {
                if (player.getState() == Player.UNREALIZED) {
                    player.realize();
                }
                player.prefetch();
                if (mimeType == "audio/amr") {
                    player.setMediaTime(0L);
                }
            } else {
                if (mimeType == "audio/midi") {
                    player.prefetch();
                } else if (mimeType == "audio/amr") {
                    player.prefetch();
                }
                current = this;
                player.setLoopCount(loopCount);
                // AMR is rewound so that each play starts at the beginning; MIDI is reset by
                // stop() instead.
                if (mimeType == "audio/amr") {
                    player.setMediaTime(0L);
                }
            }
            player.start();
        } catch (Exception ex) {
            // errors are ignored
        }
    }

    /**
     * Gates playback on the global soundEnabled flag.
     */
    public final void play() {
        if (!soundEnabled) {
            return;
        }
        playInternal();
    }

    /**
     * Stops the player; a MIDI player is also rewound to the start.
     */
    public final void stop() throws MediaException {
        // While sound is disabled this returns without stopping anything.
        if (!soundEnabled) {
            return;
        }
        if (player == null) {
            return;
        }
        try {
            if (mimeType == "audio/midi") {
                player.stop();
                player.realize();
                // A stopped player stays prefetched, so realize leaves its position as it was.
                player.setMediaTime(0L);
            } else if (mimeType == "audio/amr") {
                player.stop();
            }
            // Cleared so that the next play does not treat this player as current.
            current = null;
        } catch (Exception ex) {
            // errors are ignored
        }
    }
}
