package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A class for saving Graphics state and clip area, and good for restoring them later so they're not tweaked.
public final class ClipState
{
  /**
   * One static stack is shared by every caller, so each push must be matched by one pop.
   */
  private static Vector stack = new Vector(8);  // holds states until they're ready to re-apply
  
  private int clipX, clipY;
  private int clipWidth, clipHeight;
  private Font font;
  private int color;
  
  private ClipState() {}
  
  public static void push(Graphics g) {
    stack.addElement(capture(g));
  }
  
  /**
   * Restores and discards the most recent push. An empty stack makes lastElement throw.
   */
  public static void pop(Graphics g) {
    ((ClipState)stack.lastElement()).restore(g);
    stack.removeElementAt(stack.size() - 1);
  }
  
  public static ClipState top() {
    return (ClipState)stack.lastElement();
  }
  
  private static ClipState capture(Graphics g) {
    ClipState retState = new ClipState();
    retState.clipX = g.getClipX();
    retState.clipY = g.getClipY();
    retState.clipWidth  = g.getClipWidth();
    retState.clipHeight = g.getClipHeight();
    retState.color = g.getColor();
    retState.font  = g.getFont();
    return retState;
  }
  
  private void restore(Graphics g) {
    g.setClip(clipX, clipY, clipWidth, clipHeight);
    g.setColor(color);
    g.setFont(font);
  }
  
  /**
   * Clips against the saved top state, not the current clip. Example: a saved clip of
   * (0,0,100,100) and a request of (-10,50,40,80) give (0,50,30,50).
   */
  public final boolean clipTo(Graphics g, int x, int y, int width, int height) {
    // Arriving values represent the desired clip region; it is intersected with the saved one.
    int x0 = (x > clipX) ? x : clipX;
    int y0 = (y > clipY) ? y : clipY;
    int w0 = (x + width  > clipX + clipWidth ) ? (clipX + clipWidth  - x) : width;
    int h0 = (y + height > clipY + clipHeight) ? (clipY + clipHeight - y) : height;
    if (x < clipX) w0 -= clipX - x;
    if (y < clipY) h0 -= clipY - y;
    if (w0 > 0 && h0 > 0) {
      g.setClip(x0, y0, w0, h0);
      return true;
    }
    // An empty intersection leaves the Graphics clip untouched.
    return false;
  }
}
