/*
 * Stand-in for the handset's javax.microedition.media.Manager, for MicroEmulator only: its own
 * Manager answers null for a type it cannot play, where a handset throws MediaException. Compiled
 * apart from the game, never packed into it, and put ahead of microemu-midp on the class path.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
  /**
   * MIDI goes on to MicroEmulator's own player; any other type cannot be played here.
   */
  public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
    if (!"audio/midi".equals(type)) {
      throw new MediaException("Cannot play " + type);
    }
    MidiAudioPlayer player = new MidiAudioPlayer();
    player.open(stream, type);
    return player;
  }
}
