package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {

  /**
   * Returns color values interpolating through two RGB colors.
   * 
   * @param from
   *          color to interpolate from.
   * @param to
   *          color to interpolate to.
   * @param times
   *          number of colors to produce, including <code>from</code> and
   *          <code>to</code>.
   * @return an array signalling the shifts between <code>from</code> and
   *         <code>to</code>.
   */
  public static final int[] interpolateColors(int from, int to, int times) {
    int[] gradient = new int[times];
    fillGradient(from, to, gradient);
    return gradient;
  }

  /*
   * Fills the array with a linear gradient from start to end, per ARGB channel.
   */
  private static void fillGradient(int start, int end, int[] gradient) {
    int length;
    // Zero entries yield nothing, and a single entry is just the start color.
    if ((length = gradient.length) == 0) {
      return;
    } else if (length == 1) {
      gradient[0] = start;
      return;
    }
    int a1 = (start >>> 24);
    int r1 = ((start >>> 16) & 0xFF);
    int g1 = ((start >>> 8) & 0xFF);
    int b1 = (start & 0xFF);
    int a2 = (end >>> 24);
    int r2 = ((end >>> 16) & 0xFF);
    int g2 = ((end >>> 8) & 0xFF);
    int b2 = (end & 0xFF);
    // Per-channel step with 8 fractional bits, so small channel differences still advance across
    // many entries.
    int a = ((((a2 - a1) << 8) / (length - 1)));
    int r = ((((r2 - r1) << 8) / (length - 1)));
    int g = ((((g2 - g1) << 8) / (length - 1)));
    int b = ((((b2 - b1) << 8) / (length - 1)));
    int aa = a1 << 8;
    int rr = r1 << 8;
    int gg = g1 << 8;
    int bb = b1 << 8;
    // Endpoints are written exactly so rounding in the steps cannot shift them. Example: 0x000000
    // to 0x0000FF in three entries steps blue by 32640, which gives 0x00007F in the middle.
    gradient[0] = start;
    gradient[length - 1] = end;
    int k = 1;
    while (k < (length - 1)) {
      aa += a;
      rr += r;
      gg += g;
      bb += b;

      // Each channel carries 8 fractional bits. Shifting by 16, 8, 0 and -8 moves its integer part
      // into the alpha, red, green and blue bytes.
      gradient[k] = (((aa << 16) & 0xFF000000)
          | ((rr << 8) & 0x00FF0000)
          | (gg & 0x0000FF00)
          | ((bb >>> 8) & 0x000000FF));
      k++;
    }
  }

  /**
   * Moves from toward to by (distance + rate) / rate, so each step is at least one. Example:
   * from 0 toward 100 at rate 3 gives 34. rate must not be zero.
   */
  public static final int moveToward(int from, int to, int rate) {
    if (to == from) {
      return from;
    }

    int step;
    if (to > from) {
      step = ((to - from) + rate) / rate;
    }
    else {
      step = -1 * ((from - to) + rate) / rate;
    }
    if (step == 0 && to != from) {
      step = from > to ? -1 : 1;
    }
    return from + step;
  }

  /**
   * Fills an image of the given size with copies of the given image.
   * 
   * @param img
   *          image to tile
   * @param width
   *          width of the result
   * @param height
   *          height of the result
   * @return the tiled image
   */
  public static Image tileImage(Image img, int width, int height) {
    Image bg = Image.createImage(width, height);
    Graphics g = bg.getGraphics();
    int imgWidth = img.getWidth();
    int imgHeight = img.getHeight();
    int across = (width / imgWidth);
    int down = (height / imgHeight);
    int i = 0;
    // Using <= draws one extra column and row so that partial tiles cover the remainder. The
    // result's bounds clip the overflow.
    while (i <= across) {
      int j = 0;
      while (j <= down) {
        g.drawImage(img, i * imgWidth, j * imgHeight, 0);
        j++;
      }
      i++;
    }
    return bg;
  }
}
