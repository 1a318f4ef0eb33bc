/*
 * Runs an in-game menu screen built from the menu DOM's "pause" node, passing itself to MenuParser
 * as both the item handler and the menu callback. init loads shared images and fonts, reports
 * loading progress and lays out the rows. update slides the rows up from below the screen and
 * advances a color fade, and paint draws the background, board, title, rows and soft-key labels.
 * Key presses move the selection or apply soft-key slots, and onItemSelected turns each chosen
 * item's actionId into resuming, switching scenes, showing help or storing a preference. Drawing
 * and key handling refetch the open submenu into activeMenu with getLeafNode.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

public final class GameScreen implements Screen, MenuCallback, ItemHandler {
  /**
   * Root of the menu tree; getLeafNode on it yields the submenu currently open, which the drawing
   * and key code work on.
   */
  public MenuNode menu;
  public HelpScreen2 aboutScreen;
  public HelpScreen helpScreen;
  /**
   * Index into colors, set to 0 by resetFrame and raised by one per update until it reaches 6.
   */
  public int colorPhase;

  public int listTop;
  public int rowGap;
  /**
   * Final y of each row; rowTargetY[i] is listTop + i * (rowHeight + rowGap).
   */
  public int[] rowTargetY;
  /**
   * Current y of each row, started 20 pixels below the screen and moved toward rowTargetY by
   * update; both arrays are reallocated when a menu opens, so their length matches the open menu's
   * row count.
   */
  public int[] rowY;
  public int rowHeight;
  public int[] colors;
  /**
   * Row that was selected before the last up or down key; it is drawn with the fade reversed, so
   * it returns to the plain colors while the new row lights up.
   */
  public int lastSelected;

  /**
   * Row width, its centered x and the corner arc size, all taken from the board sprite in init.
   */
  public int boxWidth;
  public int boxX;
  public int cornerRadius;

  private Image boardImage;
  private Image titleImage;

  /**
   * Builds the tree from the node with id pause under the node with id menu, selects the first row
   * and lets the selection wrap; on any exception the trace is printed and menu keeps its previous
   * value.
   */
  private void initMenu() {
    try {
      // Create top-level menu.
      menu = MenuParser.buildMenu(MainMidlet.currentDom().findById(
          "menu").findById("pause"), this, this);
      menu.select(0);
      menu.wraps = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Items with actionId 0 show their label as written, and all others pass it through
   * LocaleManager.translate; an item without a label shows a dash.
   */
  public final String getLabel(MenuItem item) {
    if (item.label != null) {
      if (item.actionId == 0) {
        return item.label;
      }
      return LocaleManager.translate(item.label);
    }
    return "-";
  }

  public final boolean isEnabled() {
    return true;
  }

  /**
   * Acts on the chosen item by actionId, and ids not listed here do nothing. Each preference case
   * writes its value, flushes the store and then calls activate on the open submenu.
   */
  public final void onItemSelected(MenuItem item) {
    switch (item.actionId) {
      case 1: {
        MainMidlet.instance().resumeGame();
        break;
      }
      case 6: {
        MainMidlet.instance().startMainMenu();
        break;
      }
      case 7: {
        SceneLoop.getInstance().requestStop();
        break;
      }
      case 5: {
        SceneLoop.getInstance().setScene(aboutScreen);
        break;
      }


      case 41: {
        helpScreen.setText("HELP_CONTROLS");
        SceneLoop.getInstance().setScene(helpScreen);
        break;
      }
      case 42: {
        helpScreen.setText("HELP_INDIAN_RULES");
        SceneLoop.getInstance().setScene(helpScreen);
        break;
      }
      case 43: {
        helpScreen.setText("HELP_SAUDI_RULES");
        SceneLoop.getInstance().setScene(helpScreen);
        break;
      }


      case 221: {
        PrefsStore.getInstance().putBoolean(true, "SOUND");
        PrefsStore.getInstance().flush();

        // Turning sound on stops the player and recreates it from /music.mid before playing it; a
        // media or IO failure is printed, and the preference stays saved.
        if (Resources.music != null) {
          try {
            Resources.music.stop();
            Resources.music = SoundPlayer.createMidi("/music.mid");
            Resources.music.play();
          }
          catch (MediaException e2) {
            e2.printStackTrace();
          }
          catch (IOException e1) {
            e1.printStackTrace();
          }
        }
        activeMenu.activate();
        break;
      }
      case 222: {
        PrefsStore.getInstance().putBoolean(false, "SOUND");
        PrefsStore.getInstance().flush();

        if (Resources.music != null) {
          try {
            Resources.music.stop();
          }
          catch (MediaException e1) {
            e1.printStackTrace();
          }
        }
        activeMenu.activate();
        break;
      }
      // The language rows store their index, 0 or 1, and then read it back with the default locale
      // as fallback before applying it.
      case 231: {
        PrefsStore.getInstance().putInt(0, "LANGUAGE");
        PrefsStore.getInstance().flush();

        setLanguage(PrefsStore.getInstance().getInt("LANGUAGE",
            MainMidlet.defaultLocale));
        // The header depends on the locale, so the splash is prepared again and titleImage is
        // reread from Resources.titleImage.
        MainMidlet.instance().prepareSplash(0);

        titleImage = Resources.titleImage;
        activeMenu.activate();
        break;
      }
      case 232: {
        PrefsStore.getInstance().putInt(1, "LANGUAGE");
        PrefsStore.getInstance().flush();

        setLanguage(PrefsStore.getInstance().getInt("LANGUAGE",
            MainMidlet.defaultLocale));
        MainMidlet.instance().prepareSplash(0);

        titleImage = Resources.titleImage;
        activeMenu.activate();
        break;
      }


      case 251: {
        PrefsStore.getInstance().putBoolean(true, "HINTS");
        PrefsStore.getInstance().flush();
        activeMenu.activate();
        break;
      }
      case 252: {
        PrefsStore.getInstance().putBoolean(false, "HINTS");
        PrefsStore.getInstance().flush();
        activeMenu.activate();
        break;
      }
    }
  }

  // ------------------------------------------------------------------------

  public final void onMenuOpen(MenuNode menu) {
    // Each opened menu gets fresh row arrays, and layoutRows at the end restarts the slide-in. A
    // null id counts as empty, so such menus get no preselection. In the sound and hints menus a
    // stored true selects row 0 and false selects row 1, while the stored LANGUAGE number is used
    // directly as the row index.
    menu.wraps = true;

    rowY = new int[menu.children.size()];
    rowTargetY = new int[menu.children.size()];

    String temp;
    if ((temp = menu.id == null ? "" : menu.id).equals("sound")) {
      activeMenu = this.menu.getLeafNode();
      activeMenu.select(PrefsStore.getInstance().getBoolean("SOUND", false)
          ? 0 : 1);
    }
    else if (temp.equals("language")) {
      activeMenu = this.menu.getLeafNode();
      activeMenu.select(PrefsStore.getInstance().getInt("LANGUAGE",
          MainMidlet.defaultLocale));
    }
    else if (temp.equals("hints")) {
      activeMenu = this.menu.getLeafNode();
      activeMenu.select(PrefsStore.getInstance().getBoolean("HINTS", false)
          ? 0 : 1);
    }
    layoutRows();
  }

  // ------------------------------------------------------------------------

  public final void resetFrame() {
    // Starting over at 0 replays the color fade from colors[0].
    colorPhase = 0;
  }

  // ------------------------------------------------------------------------

  public final void init() {
    // Progress is reported negated when a saved game exists.
    final int percentage = PrefsStore.getInstance().getBoolean("GAME_SAVED",
        false) ? -1 : 1;

    SceneLoop.getInstance().setProgress(percentage);

    // Load the board sprite once.
    if (Resources.boardSprite == null) {
      // The sprite is built once from the image and its companion binary, then cached in
      // Resources, where HelpScreen.paint also reads it.
      Image rawImage = ResourceLoader.loadImage("/board.png");
      byte[] rawInfo = ResourceLoader.loadBytes("/board.ebin");
      Resources.boardSprite = new Sprite2(rawImage, rawInfo);
    }
    boardImage = Resources.boardSprite.image;
    // The width of frame 1 sets the row width and the width of frame 0 sets the corner arc; a
    // 240-pixel screen and a 200-pixel frame give boxX 20.
    boxWidth = Resources.boardSprite.getWidth(1);
    cornerRadius = Resources.boardSprite.getWidth(0);
    boxX = (GameCanvas.getScreenWidth() - boxWidth) >> 1;

    SceneLoop.getInstance().setProgress(20 * percentage);

    // layoutRows reads titleImage's height, so the splash must exist before the rows are laid out.
    if (Resources.titleImage == null) {
      MainMidlet.instance().prepareSplash(0);
    }
    titleImage = Resources.titleImage;

    SceneLoop.getInstance().setProgress(30 * percentage);

    // Seven colors, one for each colorPhase value from 0 to 6.
    colors = ImageUtil.interpolateColors(0xB05C24, 0xDDDDDD, 7);
    rowGap = 5;
    // Reloaded on every init. rowHeight just below and the HelpScreen constructor both read its
    // line height, so it must be loaded before them.
    Resources.REGULAR_FONT = BitmapFont.load("/large.map", 0);
    // The two extra pixels leave room for the label, which is drawn one pixel below the row top.
    rowHeight = (Resources.REGULAR_FONT.lineHeight() + 2);
    initMenu();

    SceneLoop.getInstance().setProgress(45 * percentage);

    // HelpScreen's constructor measures lines with REGULAR_FONT, so it comes after the font load;
    // setLanguage runs afterwards, and HelpScreen.setText checks the locale again for alignment.
    helpScreen = new HelpScreen(this);
    aboutScreen = new HelpScreen2(this);
    setLanguage(PrefsStore.getInstance().getInt("LANGUAGE",
        MainMidlet.defaultLocale));

    SceneLoop.getInstance().setProgress(60 * percentage);

    // Sized from the top menu's children; onMenuOpen resizes them whenever a submenu opens.
    rowY = new int[menu.children.size()];
    rowTargetY = new int[menu.children.size()];
    layoutRows();

    SceneLoop.getInstance().setProgress(80 * percentage);

    // Music starts only when the stored SOUND flag is true, and that flag defaults to false.
    if (Resources.music != null && PrefsStore.getInstance().getBoolean("SOUND",
        false)) {
      Resources.music.play();
    }

    if (Resources.FANCY_FONT == null) {
      Resources.FANCY_FONT = BitmapFont.load("/large_fancy.map", 0);
    }

    SceneLoop.getInstance().setProgress(100 * percentage);

    SceneLoop.getInstance().setProgress(100 * percentage);
    MainMidlet.instance().saveGame();
  }

  /**
   * Centers the block of rows vertically but never above the title. For example, screen height
   * 320, 4 rows, rowHeight 22 and rowGap 5 give (320 - 108) >> 1 = 106, which is used unless the
   * title is taller than 105 pixels. Every row is then parked at screen height + 20, so update
   * slides it in.
   */
  private void layoutRows() {
    listTop = Math.max(titleImage.getHeight() + 1,
        (GameCanvas.getScreenHeight() - rowY.length
            * ((rowHeight + rowGap))) >> 1);

    for (int i = 0; i < rowY.length; i++) {
      rowY[i] = GameCanvas.getScreenHeight() + 20;
      rowTargetY[i] = listTop + (rowHeight + rowGap) * i;
    }
  }

  public final void update() {
    // colorPhase climbs to 6 and stays there, matching the last index of colors.
    if ((colorPhase + 1) < 7) {
      colorPhase += 1;
    }
    // Rows animate only while the last row is off its target. Each row moves by moveToward at rate
    // 3, and the loop stops once a row is still (rowTargetY >> 2) or more below its target, so
    // lower rows wait. With target 106, row 0 goes from 340 to 261 in the first frame; 155 is not
    // below 26, so the rest stay put.
    if (rowY[rowY.length - 1] != rowTargetY[rowTargetY.length - 1]) {
      boolean hit = true;
      for (int i = 0; hit && i < rowTargetY.length; i++) {
        rowY[i] = ImageUtil.moveToward(rowY[i], rowTargetY[i], 3);
        if (rowY[i] - rowTargetY[i] < (rowTargetY[i] >> 2)) {
          hit = true;
        }
        else {
          hit = false;
        }
      }
    }
  }

  public final void stop() {
  }

  // ------------------------------------------------------------------------

  public final void paint(Graphics g) {
    // Draw background.
    g.drawImage(Resources.backgroundImage, 0, 0, 0);
    // Draw board.
    g.drawImage(boardImage, GameCanvas.getScreenWidth() >> 1,
        GameCanvas.getScreenHeight() >> 1, Graphics.VCENTER
            | Graphics.HCENTER);

    // Draw header.
    g.drawImage(titleImage, GameCanvas.getScreenWidth() >> 1, Resources.bannerY,
        Graphics.TOP | Graphics.HCENTER);
    drawRows(g);
    // Draw footer.
    drawFooter(g);
  }

  /**
   * The selected row's fill moves from colors[0] toward colors[6] as colorPhase rises while its
   * border moves the other way, and lastSelected gets the reverse. Every other row uses fill
   * colors[0] and border colors[6]. Labels are centered horizontally, one pixel below the row top.
   */
  private void drawRows(Graphics g) {
    activeMenu = this.menu.getLeafNode();
    for (int k = 0; k < activeMenu.children.size(); k++) {
      int a;
      int b;
      if ((k) == activeMenu.selectedIndex) {
        a = colors[colorPhase];
        b = colors[6 - colorPhase];
      }
      else if ((k) == lastSelected) {
        a = colors[6 - colorPhase];
        b = colors[colorPhase];
      }
      else {
        a = colors[0];
        b = colors[6];
      }
      MenuItem item = (MenuItem) activeMenu.children.elementAt(k);

      GameCanvas.setFont(g, Resources.REGULAR_FONT);
      g.setColor(a);
      g.fillRoundRect(boxX, rowY[k], boxWidth, rowHeight, cornerRadius,
          cornerRadius);
      g.setColor(b);
      g.drawRoundRect(boxX, rowY[k], boxWidth, rowHeight, cornerRadius,
          cornerRadius);
      GameCanvas.drawOutlinedText(g, 0, b, item.getLabel(),
          (GameCanvas.getScreenWidth()) >> 1, (rowY[k] + 1),
          Graphics.TOP | Graphics.HCENTER,
          -1);
    }
  }

  /**
   * Each non-null slot's name is translated and drawn in white; when no leaf menu is open, nothing
   * is drawn.
   */
  private void drawFooter(Graphics g) {
    activeMenu = this.menu.getLeafNode();
    GameCanvas.setFont(g, Resources.REGULAR_FONT);

    if (activeMenu == null) {
      return;
    }
    // Soft-key labels: SLOT_LEFT goes at bottom left, SLOT_CENTER at bottom center and SLOT_RIGHT
    // at bottom right.
    if (MenuNode.slots[MenuNode.SLOT_LEFT] != null) {
      GameCanvas.drawOutlinedText(g, 0xFFFFFF, 0xFFFFFF,
          LocaleManager
              .translate(MenuNode.slots[MenuNode.SLOT_LEFT].name),
          0, (SceneLoop.getScreenHeight()),
          Graphics.BOTTOM | Graphics.LEFT,
          -1);
    }
    if (MenuNode.slots[MenuNode.SLOT_CENTER] != null) {
      GameCanvas.drawOutlinedText(g, 0xFFFFFF, 0xFFFFFF,
          LocaleManager
              .translate(MenuNode.slots[MenuNode.SLOT_CENTER].name),
          SceneLoop.getScreenWidth()
              / 2,
          (SceneLoop.getScreenHeight()), Graphics.BOTTOM
              | Graphics.HCENTER,
          -1);
    }
    if (MenuNode.slots[MenuNode.SLOT_RIGHT] != null) {
      GameCanvas.drawOutlinedText(g, 0xFFFFFF, 0xFFFFFF,
          LocaleManager
              .translate(MenuNode.slots[MenuNode.SLOT_RIGHT].name),
          SceneLoop.getScreenWidth(),
          (SceneLoop.getScreenHeight()), Graphics.BOTTOM
              | Graphics.RIGHT,
          -1);
    }
  }

  // ------------------------------------------------------------------------

  public final void keyPressed(int keyCode) {
    // Mapped codes -1 and -2 step the selection back and forward after storing the old row in
    // lastSelected, -5 and -6 apply the left slot, -7 applies the right slot, and any other code
    // is ignored.
    int key = KeyMapper.mapKey(keyCode);
    activeMenu = this.menu.getLeafNode();
    switch (key) {
      case -1: {
        lastSelected = activeMenu.selectedIndex;
        activeMenu.movePrevious();
        break;
      }
      case -2: {
        lastSelected = activeMenu.selectedIndex;
        activeMenu.moveNext();
        break;
      }
      // Both mapped codes activate SLOT_LEFT.
      case -6:
      case -5: {
        activeMenu.applySlot(MenuNode.SLOT_LEFT);
        break;
      }
      case -7: {
        activeMenu.applySlot(MenuNode.SLOT_RIGHT);
        break;
      }
    }
  }

  public final void keyReleased(int keyCode) {
  }

  public final void keyRepeated(int keyCode) {
  }

  // ------------------------------------------------------------------------

  public final long getTime() {
    return 50;
  }

  // ------------------------------------------------------------------------

  private static void setLanguage(int language) {
    LocaleManager.setLocale(language);
  }

  // ------------------------------------------------------------------------

  /**
   * The currently open menu node.
   */
  public MenuNode activeMenu = null;
}
