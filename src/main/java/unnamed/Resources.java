/*
 * Global static store shared by the screens. Fonts and images are filled in by screens such as
 * GameScreen and HelpScreen, which test several of them for null before loading. The constants are
 * computed once through Version.fromWhole and Version.parse, and maxPower also goes through
 * FixedMath.multiply. Static fields initialize in textual order, so strikerMass must stay declared
 * before maxPower and pocketRadius before halfPocketRadius.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

public final class Resources {
  // Global fonts
  public static BitmapFont REGULAR_FONT;
  public static BitmapFont SMALL_FONT;
  public static BitmapFont FANCY_FONT;

  public static Sprite2 boardSprite = null;
  public static Image titleImage = null;
  public static Image helpButton = null;
  public static Image backgroundImage = null;
  public static Image helpFrame = null;
  public static Image downArrow = null;
  public static Image titleBackground = null;
  public static int bannerY = 0;

  public static final int strikerRadius = Version.fromWhole(21);
  public static final int strikerMass = Version.fromWhole(15);
  public static final int coinRadius = Version.fromWhole(16);
  public static final int coinMass = Version.fromWhole(11);
  public static final int tableSize = Version.fromWhole(580);
  public static final int baselineLength = Version.fromWhole(340);
  public static final int pocketRadius = Version.fromWhole(35);
  public static final int baselineInset = Version.fromWhole(50);
  public static final int halfPocketRadius = pocketRadius >> 1;

  public static final int rowHeight = Version.fromWhole(23);
  public static final int centreCircleRadius = Version.fromWhole(23 * 3 + 18);
  public static final int wideWidth = Version.fromWhole(130 * 10);
  public static final int tallHeight = Version.fromWhole(70 * 10);
  public static final int maxPower = FixedMath.multiply(
      Version.fromWhole(200 * 10), strikerMass);
  public static final int cushionRestitution = Version.parse("0.703");
  public static final int coinRestitution = Version.parse("0.904");
  public static final int panelWidth = Version.fromWhole(110 * 10);

  public static SoundPlayer music;

  static {
    // The music player is created when the class is first used and set to loopCount -1. On either
    // failure the trace is printed and music stays null, so callers such as GameScreen test it
    // before use.
    try {
      music = SoundPlayer.createMidi("/music.mid");
      music.loopCount = -1;
    } catch (IOException e1) {
      e1.printStackTrace();
    } catch (MediaException e2) {
      e2.printStackTrace();
    }
  }
}
