/*
 * Static drawing helpers shared by the screens. Screen size is global state, set by either
 * constructor or by setScreenSize. The current font is also global, either a BitmapFont or a
 * platform Font, and setFont chooses it. drawString, drawMarkupText and drawOutlinedText all route
 * through that current font, with drawMarkupText first passing Arabic text through ArabicText;
 * textWidth and wrapText instead measure with the font object they are given.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// utility class for display and graphics

public abstract class GameCanvas extends Canvas {
	public GameCanvas(int width, int height) {
		GameCanvas.screenWidth = width;
		GameCanvas.screenHeight = height;
	}

	public GameCanvas() {
		GameCanvas.screenWidth = this.getWidth();
		GameCanvas.screenHeight = this.getHeight();
	}

	public static void setScreenSize(int width, int height) {
		GameCanvas.screenWidth = width;
		GameCanvas.screenHeight = height;
	}

	public static int getScreenWidth() {
		return GameCanvas.screenWidth;
	}

	public static int getScreenHeight() {
		return GameCanvas.screenHeight;
	}

	public static void drawString(Graphics graphics, String text, int x, int y, int anchor) {
		if (GameCanvas.currentFont == null) {
			graphics.drawString(text, x, y, anchor);
		} else {
			GameCanvas.currentFont.draw(graphics, text, x, y, anchor);
		}
	}

	/**
	 * A platform Font clears the bitmap font, so later drawString calls fall back to the Graphics
	 * font.
	 */
	public static void setFont(Graphics graphics, Object font) {
		if (font instanceof BitmapFont) {
			GameCanvas.currentFont = (BitmapFont) font;
		} else {
			GameCanvas.currentFont = null;
			graphics.setFont((Font) font);
		}

	}

	private static int fontTextWidth(Font font, String text) {
		return font.stringWidth(text);
	}

	public static int textWidth(Object font, String text) {
		return font instanceof BitmapFont ? ((BitmapFont) font).stringWidth(text) :
			GameCanvas.fontTextWidth((Font) font, text);
	}

	public static void setColor(Graphics graphics, int color) {
		graphics.setColor(color);
	}

	public static void drawImageClipped(Graphics graphics, Image image, int ix, int iy, int pw, int ph, int px, int py) {
		// The off-screen test uses the stored screen size, not the Graphics clip.
		if (px + pw < 0 || px > GameCanvas.screenWidth || py + ph < 0 || py > GameCanvas.screenHeight) {
			return;
		}

		// The push and pop restore the caller's clip. The image is shifted so its (ix, iy) pixel
		// lands at (px, py); ix 32 and px 100 draw it from x 68.
		ClipState.push(graphics);
		if (ClipState.top().clipTo(graphics, px, py, pw, ph)) {
			graphics.drawImage(image, px - ix, py - iy, Graphics.TOP | Graphics.LEFT);
		}

		ClipState.pop(graphics);
	}

	public static void drawMarkupText(Graphics graphics, String text, int x, int y, int anchor) {
		if (text == null) {
			return;
		}

		String arabic = text;
		if (ArabicText.containsArabic(text)) {
			arabic = ArabicText.toPresentationForms(text);
			arabic = ArabicText.reverseArabicRuns(arabic);
		} else if (ArabicText.containsPresentationForms(text)) {
			arabic = ArabicText.reverseArabicRuns(text);
		}

		GameCanvas.drawString(graphics, arabic, x, y, anchor);
	}

	public static void drawOutlinedText(Graphics graphics, int outlineColor, int textColor, String text, int x, int y, int anchor,
			int style) {
		GameCanvas.setColor(graphics, outlineColor);
		// Style 0 draws four 1-pixel offsets in the outline colour, and -1 draws none. Other
		// values draw one shadow, with bit 16 up, 32 down, 4 left and 8 right, and the later bit
		// wins. Style 40 shadows at (+1, +1).
		if (style == 0) {
			GameCanvas.drawMarkupText(graphics, text, x, y - 1, anchor);
			GameCanvas.drawMarkupText(graphics, text, x, y + 1, anchor);
			GameCanvas.drawMarkupText(graphics, text, x - 1, y, anchor);
			GameCanvas.drawMarkupText(graphics, text, x + 1, y, anchor);
		} else {
			if (style != -1) {
				int dx = 0;
				int dy = 0;
				if ((style & 16) > 0) {
					dy = -1;
				}

				if ((style & 32) > 0) {
					dy = 1;
				}

				if ((style & 4) > 0) {
					dx = -1;
				}

				if ((style & 8) > 0) {
					dx = 1;
				}

				GameCanvas.drawMarkupText(graphics, text, x + dx, y + dy, anchor);
			}
		}

		GameCanvas.setColor(graphics, textColor);
		GameCanvas.drawMarkupText(graphics, text, x, y, anchor);
	}

	/**
	 * Appends to the given vector, or to a new one when it is null. Null text returns an empty
	 * vector. Overlong lines split at the last space seen, a word with no space before it stays
	 * whole, and empty lines are emitted as " ".
	 */
	public static Vector wrapText(Vector lines, String text, int maxWidth, Object font) {
		if (lines == null) {
			lines = new Vector();
		}

		// lineStart is the current line's first character, lineLength the characters scanned in
		// it, and lastBreak the offset of its latest space, with 0 meaning none.
		int lineStart = 0;
		int lineLength = 0;
		int lastBreak = 0;
		if (text != null) {
			char[] chars = text.toCharArray();

			while (lineStart + lineLength < chars.length) {
				// Ordinary characters extend the line. CR and LF are handled just below, and
				// spaces and the final character further down.
				if (chars[lineStart + lineLength] != ' ' && lineStart + lineLength != chars.length - 1) {
					if (chars[lineStart + lineLength] != '\r' && chars[lineStart + lineLength] != '\n') {
						++lineLength;
						continue;
					}

					// line break: emit the pending line, split at the last space if it is too wide
					if (lineLength > 0) {
						if (lastBreak > 0 && GameCanvas.textWidth(font, new String(chars, lineStart, lineLength)) > maxWidth) {
							lines.addElement(new String(chars, lineStart, lastBreak));
							lineStart += lastBreak + 1;
							lineLength = lineLength - lastBreak - 1;
						}

						lines.addElement(new String(chars, lineStart, lineLength));
					} else {
						lines.addElement(" ");
					}

					// A '\n' following a '\r' is consumed with it, so CR LF yields a single line.
					if (lineStart + lineLength < chars.length - 1 && chars[lineStart + lineLength] == '\r'
							&& chars[lineStart + lineLength + 1] == '\n') {
						lineStart += lineLength + 2;
					} else {
						lineStart += lineLength + 1;
					}

					lineLength = 0;
					lastBreak = 0;
					continue;
				}

				// a space or the last character
				if (lineLength > 0) {
					// The width tested excludes the current character. For "ab cd" with "ab c"
					// wider than maxWidth, the check at 'd' emits "ab", restarts after the space,
					// and then emits "cd".
					if (lastBreak > 0 && GameCanvas.textWidth(font, new String(chars, lineStart, lineLength)) > maxWidth) {
						lines.addElement(new String(chars, lineStart, lastBreak));
						lineStart += lastBreak + 1;
						lineLength = 0;
						lastBreak = 0;
						continue;
					}

					// The last character is emitted with its line, and these updates push
					// lineStart + lineLength past the end so the loop stops.
					if (lineStart + lineLength == chars.length - 1) {
						lines.addElement(new String(chars, lineStart, lineLength + 1));
						lineStart += lineLength;
						++lineLength;
						continue;
					}

					lastBreak = lineLength;
					++lineLength;
					continue;
				}

				// A space that starts a line is kept in it.
				if (lineStart + lineLength < chars.length - 1 && chars[lineStart + lineLength] == ' ') {
					++lineLength;
					continue;
				}

				// Reached only for a lone final character. lastBreak is 0 here, so lineStart moves
				// one past the end.
				lines.addElement(new String(chars, lineStart, 1));
				lineStart += lastBreak + 1;
				lineLength = 0;
			}

			lines.trimToSize();
		}

		return lines;
	}

	public static int screenWidth;
	public static int screenHeight;
	private static BitmapFont currentFont = null;
}
