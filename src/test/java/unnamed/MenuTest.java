/*
 * Exercises the start flow, the menus and preferences in the emulator through Handset, and calls
 * several of the game's static helpers by reflection. fresh and freshMenu wipe the record stores
 * first, so each test starts as on a first run. Options are checked again after a second start,
 * where they must be read back from the stores.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The start, the menus, the options, help, about and exit, in MicroEmulator. */
public class MenuTest {
  @Test
  public void soundPromptLogosAndMainMenu() throws Exception {
    Handset handset = fresh();
    // The first FIRE answers the sound prompt with sound on; the scene stays in state 0 until the
    // second FIRE skips the logos.
    handset.press(FIRE);
    assertTrue(handset.flag("SOUND"));
    assertEquals(0, get(handset.scene(), "state"));
    handset.press(FIRE);
    handset.waitScene("MenuScreen");
    assertEquals("main", handset.leafId());
    // The main menu has five rows.
    assertEquals(5, ((java.util.Vector<?>) get(handset.leaf(), "children")).size());
    Object[] slots = (Object[]) handset.stat("MenuNode", "slots");
    assertEquals("CMD_SELECT", get(slots[0], "name"));
    // The command name is translated through LocaleManager for English.
    assertEquals("Select", call(handset.type("LocaleManager"), "translate", "CMD_SELECT"));
    // A sound outside the pak is read from its own resource.
    assertNotNull(call(handset.type("ResourceLoader"), "openCachedStream", "/strings_en.txt"));
  }

  @Test
  public void submenusOpenAndGoBack() throws Exception {
    Handset handset = freshMenu();
    // Options, then its row 2, opens the language submenu; each RIGHT_SOFT goes back one level.
    handset.choose(1);
    assertEquals("options", handset.leafId());
    handset.choose(2);
    assertEquals("language", handset.leafId());
    handset.press(RIGHT_SOFT);
    assertEquals("options", handset.leafId());
    handset.press(RIGHT_SOFT);
    assertEquals("main", handset.leafId());
    handset.choose(0);
    handset.choose(1);
    assertEquals("rules", handset.leafId());
    // Choosing two players is recorded on the scene before the rules submenu opens.
    assertEquals(true, get(handset.scene(), "twoPlayers"));
    handset.press(RIGHT_SOFT, RIGHT_SOFT);
    assertEquals("main", handset.leafId());
    // Activating the main menu closes an open submenu through it.
    handset.choose(1);
    call(get(handset.scene(), "menu"), "activate");
    assertEquals("main", handset.leafId());
  }

  @Test
  public void optionsAreStoredPreselectedAndKeptAfterARestart() throws Exception {
    Handset handset = freshMenu();
    handset.choose(1);
    // Difficulty 2 is chosen, then hints row 0 is chosen, and reopening difficulty must show row 2
    // preselected.
    handset.choose(0);
    handset.choose(2);
    assertEquals("options", handset.leafId());
    handset.choose(3);
    handset.choose(0);
    handset.choose(0);
    assertEquals("difficulty", handset.leafId());
    assertEquals(2, handset.selected());
    handset.press(RIGHT_SOFT, RIGHT_SOFT);
    // Exit, then a new start must read both choices back from the record stores.
    handset.choose(4);
    Handset again = Handset.startToMenu();
    assertNotSame(handset.midlet, again.midlet);
    assertEquals(2, again.pref("DIFFICULTY", 0));
    assertTrue(again.flag("HINTS"));
    again.choose(1);
    again.choose(3);
    assertEquals("hints", again.leafId());
    assertEquals(0, again.selected());
  }

  @Test
  public void arabicShowsShapedTextAndItsTitle() throws Exception {
    Handset handset = freshMenu();
    Object englishTitle = handset.stat("Resources", "titleImage");
    handset.choose(1);
    handset.choose(2);
    // Language row 1 is stored as 1 and maps to the locale id "ar".
    handset.choose(1);
    assertEquals(1, handset.pref("LANGUAGE", 0));
    assertEquals("ar", call(handset.type("LocaleManager"), "getLocaleId", 1));
    String exit = (String) call(handset.type("LocaleManager"), "translate", "MENU_EXIT");
    // Translated text comes back already shaped, in the presentation forms that start at U+FE70.
    assertTrue(exit.charAt(0) >= '\uFE70');
    // Switching language loads another title image, and the menu scene shows it.
    assertNotSame(englishTitle, handset.stat("Resources", "titleImage"));
    assertEquals(handset.stat("Resources", "titleImage"), get(handset.scene(), "titleImage"));
    // Yeh with hamza above joins on both sides: beh, yeh with hamza, reh.
    assertEquals("\uFE91\uFE8C\uFEAE", ArabicText.toPresentationForms("\u0628\u0626\u0631"));
  }

  @Test
  public void helpPagesScrollAndGoBack() throws Exception {
    Handset handset = freshMenu();
    // Each of the three help pages has more lines than fit on a page, so DOWN and UP move
    // scrollIndex.
    for (int page = 0; page < 3; page++) {
      handset.choose(2);
      handset.choose(page);
      Object help = handset.waitScene("HelpScreen");
      assertTrue(((String[]) get(help, "text")).length > (Integer) get(help, "pageLines"));
      handset.press(DOWN);
      assertEquals(1, get(help, "scrollIndex"));
      handset.press(UP);
      assertEquals(0, get(help, "scrollIndex"));
      handset.press(RIGHT_SOFT);
      handset.waitScene("MenuScreen");
    }
    // Wrapping keeps every character: a last line of one character, and words wider than a line
    // stay whole.
    Object font = handset.stat("Resources", "REGULAR_FONT");
    // The width of "abc" fits two letters: newlines always break, and a word wider than the line
    // is kept whole.
    int width = (Integer) call(font, "stringWidth", "abc");
    Object wrap = handset.type("GameCanvas");
    assertEquals(Arrays.asList("ab", "cd", "e"), call(wrap, "wrapText", null, "ab\ncd\ne", width, font));
    assertEquals(Arrays.asList("abcdefgh", "ij"), call(wrap, "wrapText", null, "abcdefgh ij", width, font));
    assertEquals(Arrays.asList("abcdefgh", "ij"), call(wrap, "wrapText", null, "abcdefgh\nij", width, font));
  }

  @Test
  public void spriteFramesMeasureFromTheirPartsOffsets() {
    byte[] frame = {0, 40, 0, 0, 0, 10, 0, 8, 0, 0, 0, 0};
    // An empty Image is enough, since the width is measured from the frame's bytes alone.
    assertEquals(10, new Sprite2(new Image(), frame).getWidth(0));
  }

  @Test
  public void aboutScrollsChangesSpeedAndGoesBack() throws Exception {
    Handset handset = freshMenu();
    handset.choose(3);
    Object about = handset.waitScene("HelpScreen2");
    // The about screen scrolls by itself, with scrollY falling over 300 ms; DOWN raises
    // scrollSpeed above 2.
    assertEquals(3, ((String[][]) get(about, "lines")).length);
    int before = (Integer) get(about, "scrollY");
    Thread.sleep(300);
    assertTrue((Integer) get(about, "scrollY") < before);
    handset.press(DOWN);
    assertTrue((Integer) get(about, "scrollSpeed") > 2);
    handset.press(RIGHT_SOFT);
    handset.waitScene("MenuScreen");
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    Handset handset = freshMenu();
    // Row 4 exits; after 500 ms the MIDlet is no longer the emulator's current one.
    handset.choose(4);
    Thread.sleep(500);
    assertFalse(handset.running());
  }
}
