/*
 * Holds help text as wrapped lines and shows pageLines of them starting at scrollIndex, clipped to
 * the frame's inner area. The constructor measures the frame and margin and needs REGULAR_FONT to
 * be loaded. setText must run before paint, because paint reads text. Up and down keys move
 * scrollIndex by one line and set scrollOffset to the line height; update shrinks the offset
 * toward zero, so the text slides. Key -7 returns to parent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable, word-wrapped help text drawn inside a framed panel; the back key returns to the
 * parent screen.
 */
public final class HelpScreen implements Screen {
  public Screen parent;
  public Image frame;
  public Image scrollUpImage;
  public Image scrollDownImage;
  public String[] text;
  /**
   * Index of the first line at the top of the text area; when it is above zero, paint also draws
   * the line before it.
   */
  public int scrollIndex = 0;
  /**
   * Whole lines that fit between the margins; a 200-pixel frame, a 10-pixel margin and 18-pixel
   * lines give 180 / 18 = 10.
   */
  public int pageLines;
  /**
   * Pixel shift added to every line; a scroll sets it to plus or minus one line height, and update
   * eases it back to zero.
   */
  public int scrollOffset;

  public int margin;
  public int frameTop;
  public int textX;
  public int textY;
  public int frameEdge;
  /**
   * Either Graphics.LEFT or Graphics.RIGHT; it decides where frameEdge and textX sit and how each
   * line is anchored.
   */
  public int align;

  public HelpScreen(Screen parent) {
    this.parent = parent;

    if (Resources.helpFrame == null) {
      Resources.helpFrame = ResourceLoader.loadImage("/help.png");
    }
    frame = Resources.helpFrame;
    scrollUpImage = ResourceLoader.loadImage("/up.png");
    if (Resources.downArrow == null) {
      Resources.downArrow = ResourceLoader.loadImage("/down.png");
    }
    scrollDownImage = Resources.downArrow;
    // Arabic draws right-aligned, so frameEdge becomes the panel's right edge instead of its
    // left.
    align = LocaleManager.getLocaleId(LocaleManager.getLocale()).equals("ar") ? Graphics.RIGHT
        : Graphics.LEFT;
    frameTop = (GameCanvas.getScreenHeight() - frame.getHeight()) >> 1;
    // The frame is centered, so frameTop is half the leftover height. frameEdge is the frame's
    // left edge, or for right alignment the screen width minus the left gap; a 240-pixel screen
    // and a 200-pixel frame give 20 or 220.
    frameEdge = align == Graphics.LEFT ? (GameCanvas.getScreenWidth() - frame
        .getWidth()) >> 1 : GameCanvas.getScreenWidth()
        - ((GameCanvas.getScreenWidth() - frame.getWidth()) >> 1);
    byte[] data = ResourceLoader.loadBytes("/help.ebin");
    Sprite2 sprite = new Sprite2(frame, data);
    // The width of frame 0 in the help sprite data is the inner margin, used on all four sides.
    margin = sprite.getWidth(0);
    textX = align == Graphics.LEFT ? frameEdge + margin : frameEdge - margin;
    textY = frameTop + margin;
    pageLines = ((frame.getHeight() - (margin << 1)) / Resources.REGULAR_FONT
        .lineHeight());
  }

  /**
   * Resets scrolling, translates the key, splits the text at '|' and wraps each paragraph into one
   * Vector, at the frame width minus both margins. Alignment is recomputed because the locale may
   * have changed since construction.
   */
  public final void setText(String label) {
    this.scrollIndex = 0;
    String lower = LocaleManager.translate(label);
    // Split the text into paragraphs at '|'.
    String[] markers = ArabicText.split('|', lower);
    Vector lines = new Vector();
    for (int k = 0; k < markers.length; k++) {
      lines = GameCanvas.wrapText(lines, markers[k], frame.getWidth()
          - (margin << 1), Resources.REGULAR_FONT);
    }
    this.text = new String[lines.size()];
    lines.copyInto(this.text);
    this.align = LocaleManager.getLocaleId(LocaleManager.getLocale()).equals("ar") ? Graphics.RIGHT
        : Graphics.LEFT;
    frameEdge = align == Graphics.LEFT ? (GameCanvas.getScreenWidth() - frame
        .getWidth()) >> 1 : GameCanvas.getScreenWidth()
        - ((GameCanvas.getScreenWidth() - frame.getWidth()) >> 1);
    textX = align == Graphics.LEFT ? frameEdge + margin : frameEdge - margin;
  }

  // ------------------------------------------------------------------------

  public final void keyPressed(int keyCode) {
    switch (KeyMapper.mapKey(keyCode)) {
      case -1: {
        if (scrollIndex > 0) {
          // The offset starts the text where it was before the step; update() then slides it to its
          // new place.
          scrollOffset = -Resources.REGULAR_FONT.lineHeight();
          scrollIndex--;
        }
        break;
      }
      case -2: {
        // Scrolling stops once the last line is on the page; 15 lines and pageLines 10 allow a
        // scrollIndex of at most 5.
        if (scrollIndex + pageLines >= text.length) {
          break;
        }
        scrollOffset = Resources.REGULAR_FONT.lineHeight();
        scrollIndex++;
        break;
      }
      case -7: {
        SceneLoop.getInstance().setScene(parent);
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
    return 100;
  }

  // ------------------------------------------------------------------------

  public final void init() {
  }

  public final void update() {
    // Eases the offset to zero at rate 2; 18 becomes 8, then 3, 1 and 0.
    if (scrollOffset > 0 || scrollOffset < 0) {
      scrollOffset = ImageUtil.moveToward(scrollOffset, 0, 2);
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
    g.drawImage(frame, (GameCanvas.getScreenWidth()) >> 1,
        (GameCanvas.getScreenHeight()) >> 1,
        Graphics.VCENTER | Graphics.HCENTER);
    // The clip cuts the extra lines drawn above and below the page at the inner margins.
    g.setClip(((GameCanvas.getScreenWidth() - frame.getWidth()) >> 1)
        + margin, textY, frame.getWidth() - (margin << 1), frame.getHeight()
        - (margin << 1));
    // When scrolled, drawing starts one line higher. The loop draws from scrollIndex - 1 through
    // scrollIndex + pageLines, stopping at the end of text, so partly visible lines fill the edges
    // while scrollOffset slides.
    int lineY = textY
        + scrollOffset
        - (scrollIndex > 0 ? Resources.REGULAR_FONT.lineHeight()
            : 0);
    int i = scrollIndex > 0 ? scrollIndex - 1 : 0;
    while (i < scrollIndex + pageLines + 1) {
      if (i >= text.length) {
        break;
      }
      GameCanvas.drawMarkupText(g, text[i], textX, lineY, align | Graphics.TOP);
      lineY += Resources.REGULAR_FONT.lineHeight();
      i++;
    }
    // The full-screen clip is restored before the arrows and footer, which lie outside the text
    // area.
    g.setClip(0, 0, GameCanvas.getScreenWidth(),
        GameCanvas.getScreenHeight());
    // The arrows appear only while lines remain above or below the page.
    if (scrollIndex > 0) {
      g.drawImage(scrollUpImage, GameCanvas.getScreenWidth() >> 1,
          frameTop + 1, Graphics.TOP | Graphics.HCENTER);
    }
    if (scrollIndex + pageLines < text.length) {
      g.drawImage(scrollDownImage, GameCanvas.getScreenWidth() >> 1, frameTop
          + frame.getHeight() - 1, Graphics.BOTTOM | Graphics.HCENTER);
    }

    // Draw "back" footer.
    GameCanvas.drawMarkupText(g, LocaleManager
        .translate("CMD_BACK"),
        GameCanvas.getScreenWidth(), (GameCanvas.getScreenHeight()),
        Graphics.BOTTOM | Graphics.RIGHT);
  }
}
