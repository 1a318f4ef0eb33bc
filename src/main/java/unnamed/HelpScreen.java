package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable, word-wrapped help text drawn inside a framed panel; the back key returns to the
 * listener screen.
 */
public final class HelpScreen implements Screen {
  public Screen listener;
  public Image image;
  public Image scrollUpImage;
  public Image scrollDownImage;
  public String[] text;
  public int scrollIndex = 0;
  public int screenHeight;
  public int cursor;

  public int margin;
  public int upDown;
  public int left;
  public int top;
  public int horizontal;
  public int align;

  public HelpScreen(Screen listener) {
    this.listener = listener;

    if (Resources.helpFrame == null) {
      Resources.helpFrame = ResourceLoader.loadImage("/help.png");
    }
    image = Resources.helpFrame;
    scrollUpImage = ResourceLoader.loadImage("/up.png");
    if (Resources.downArrow == null) {
      Resources.downArrow = ResourceLoader.loadImage("/down.png");
    }
    scrollDownImage = Resources.downArrow;
    // Arabic draws right-aligned, so horizontal becomes the panel's right edge instead of its
    // left.
    align = LocaleManager.getLocaleId(LocaleManager.getLocale()).equals("ar") ? Graphics.RIGHT
        : Graphics.LEFT;
    upDown = (GameCanvas.getScreenHeight() - image.getHeight()) >> 1;
    horizontal = align == Graphics.LEFT ? (GameCanvas.getScreenWidth() - image
        .getWidth()) >> 1 : GameCanvas.getScreenWidth()
        - ((GameCanvas.getScreenWidth() - image.getWidth()) >> 1);
    byte[] data = ResourceLoader.loadBytes("/help.ebin");
    Sprite2 sprite = new Sprite2(image, data);
    // The width of sprite frame 0 serves as the inner inset on every side of the panel.
    margin = sprite.getWidth(0);
    left = align == Graphics.LEFT ? horizontal + margin : horizontal - margin;
    top = upDown + margin;
    // This is counted in lines, not pixels: the number of whole text lines that fit inside the
    // inset panel.
    screenHeight = ((image.getHeight() - (margin << 1)) / Resources.REGULAR_FONT
        .lineHeight());
  }

  public final void setText(String label) {
    // A new text always starts scrolled to the top.
    this.scrollIndex = 0;
    String lower = LocaleManager.translate(label);
    // Split the text into paragraphs at '|'.
    String[] markers = ArabicText.split('|', lower);
    Vector lines = new Vector();
    for (int k = 0; k < markers.length; k++) {
      // Each paragraph is wrapped to the panel width minus the inset on both sides.
      lines = GameCanvas.wrapText(lines, markers[k], image.getWidth()
          - (margin << 1), Resources.REGULAR_FONT);
    }
    this.text = new String[lines.size()];
    lines.copyInto(this.text);
    // Alignment is recomputed because the locale may have changed since construction.
    this.align = LocaleManager.getLocaleId(LocaleManager.getLocale()).equals("ar") ? Graphics.RIGHT
        : Graphics.LEFT;
    horizontal = align == Graphics.LEFT ? (GameCanvas.getScreenWidth() - image
        .getWidth()) >> 1 : GameCanvas.getScreenWidth()
        - ((GameCanvas.getScreenWidth() - image.getWidth()) >> 1);
    left = align == Graphics.LEFT ? horizontal + margin : horizontal - margin;
  }

  // ------------------------------------------------------------------------

  public final void keyPressed(int keyCode) {
    switch (KeyMapper.mapKey(keyCode)) {
      case -1: {
        if (scrollIndex > 0) {
          // The offset starts the text where it was before the step; start() then slides it to its
          // new place.
          cursor = -Resources.REGULAR_FONT.lineHeight();
          scrollIndex--;
        }
        break;
      }
      case -2: {
        // Stops once the last line is already visible.
        if (scrollIndex + screenHeight >= text.length) {
          break;
        }
        cursor = Resources.REGULAR_FONT.lineHeight();
        scrollIndex++;
        break;
      }
      case -7: {
        SceneLoop.getInstance().setScene(listener);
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
    return 1 * 100;
  }

  // ------------------------------------------------------------------------

  public final void init() {
  }

  public final void start() {
    // Eases the scroll offset back to zero. From -20 it goes to -9, -4, -1 and then 0.
    if (cursor > 0 || cursor < 0) {
      cursor = ImageUtil.moveToward(cursor, 0, 2);
    }
  }

  public final void stop() {
  }

  // ------------------------------------------------------------------------

  public final void paint(Graphics g) {
    // Draw background.
    g.drawImage(Resources.backgroundImage, 0, 0, 0);
    g.drawImage(Resources.boardSprite.image, (GameCanvas.getScreenWidth()) >> 1,
        (GameCanvas.getScreenHeight()) >> 1, Graphics.VCENTER
            | Graphics.HCENTER);

    // Draw header.
    g.drawImage(Resources.titleImage, (GameCanvas.getScreenWidth()) >> 1, 0,
        Graphics.TOP | Graphics.HCENTER);

    // Draw text.
    g.drawImage(image, (GameCanvas.getScreenWidth()) >> 1,
        (GameCanvas.getScreenHeight()) >> 1,
        Graphics.VCENTER | Graphics.HCENTER);
    // Clips to the inner area so that lines sliding in or out are cut at the inset.
    g.setClip(((GameCanvas.getScreenWidth() - image.getWidth()) >> 1)
        + margin, top, image.getWidth() - (margin << 1), image.getHeight()
        - (margin << 1));
    // One line before and after the page is drawn, so lines sliding into view are already present
    // while the offset eases out.
    int w = top
        + cursor
        - (scrollIndex > 0 ? Resources.REGULAR_FONT.lineHeight()
            : 0);
    int i = scrollIndex > 0 ? scrollIndex - 1 : 0;
    while (i < scrollIndex + screenHeight + 1) {
      if (i >= text.length) {
        break;
      }
      GameCanvas.drawMarkupText(g, text[i], left, w, align | Graphics.TOP);
      w += Resources.REGULAR_FONT.lineHeight();
      i++;
    }
    // The clip is reset before drawing the arrows and footer, which lie outside the text area.
    g.setClip(0, 0, GameCanvas.getScreenWidth(),
        GameCanvas.getScreenHeight());
    if (scrollIndex > 0) {
      g.drawImage(scrollUpImage, GameCanvas.getScreenWidth() >> 1,
          upDown + 1, Graphics.TOP | Graphics.HCENTER);
    }
    if (scrollIndex + screenHeight < text.length) {
      g.drawImage(scrollDownImage, GameCanvas.getScreenWidth() >> 1, upDown
          + image.getHeight() - 1, Graphics.BOTTOM | Graphics.HCENTER);
    }

    // Draw "back" footer.
    GameCanvas.drawMarkupText(g, LocaleManager
        .translate("CMD_BACK"),
        GameCanvas.getScreenWidth(), (GameCanvas.getScreenHeight()),
        Graphics.BOTTOM | Graphics.RIGHT);
  }
}
