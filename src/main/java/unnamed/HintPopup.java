package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Popup that shows a list of hint texts, one at a time, word-wrapped to the hint image.
public final class HintPopup {
  public Image icon;
  public String[] lines;
  public int index;
  public String[] wrapped;
  public int drawY;
  public byte mode;

  public HintPopup() {
    icon = ResourceLoader.loadImage("/hint.png");
  }

  public final void show(String[] message, byte kind) {
    lines = message;
    mode = kind;
    // Opens on the newest hint, since judgeShot queues hints in shot order.
    index = lines.length - 1;  // start on the last hint
    rewrap();
  }

  public final void next() {
    if (index < lines.length - 1) index++;  // stops at the last hint, no wrap-around
    rewrap();
  }

  public final void previous() {
    if (index > 0) index--;  // stops at the first hint, no wrap-around
    rewrap();
  }

  public final void paint(Graphics g, int offset, int direction) {
    // The shift operator binds after the addition, so this is half of (screen height plus icon
    // height). The result is scaled by direction and divided by 100. Example: a 320 screen, an 80
    // icon, direction 100 and offset 0 put the icon's bottom at 200.
    drawY = (offset + (GameCanvas.getScreenHeight() + icon.getHeight() >> 1) * direction) / 100;
    g.setColor(0xB05C24);
    g.drawImage(icon, GameCanvas.getScreenWidth() >> 1, drawY, Graphics.HCENTER | Graphics.BOTTOM);
    GameCanvas.setFont(g, Resources.REGULAR_FONT);
    // Centres the text block on the icon. In the example the icon spans 120 to 200, so the text is
    // centred on 160.
    drawY -= (Resources.REGULAR_FONT.lineHeight() * wrapped.length + icon.getHeight()) >> 1;
    for (int i = 0; i < wrapped.length; i++) {
      GameCanvas.drawMarkupText(g, wrapped[i], GameCanvas.getScreenWidth() >> 1, drawY, Graphics.HCENTER | Graphics.TOP);
      drawY += Resources.REGULAR_FONT.lineHeight() + 1;
    }
  }

  private void rewrap() {
    // Leaves a 4 pixel margin on each side of the icon.
    Vector wrappedLines = GameCanvas.wrapText(null, LocaleManager.translate(lines[index]), icon.getWidth() - 8, Resources.REGULAR_FONT);
    wrapped = new String[wrappedLines.size()];
    wrappedLines.copyInto(wrapped);
  }
}
