/*
 * Draws and measures text with bitmap glyph sheets split into character ranges read from a tagged
 * text resource. load builds one range per RANGE block, and every lookup then goes through
 * findRange, which scans the ranges in order. stringWidth sums each character's glyph width plus
 * its range's spacing, then adds letterSpacing per character. draw uses stringWidth and lineHeight
 * to resolve the anchor, then advances a cursor by what each range's drawChar returns.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
	   /**
	    * Builds one range per RANGE tag, in file order. findRange returns the first range that
	    * contains a character, so earlier ranges win on overlap. A nonzero style adds 1 pixel of
	    * letter spacing.
	    */
	   public static BitmapFont load(String path, int fontStyle) {
	      Vector ranges = TagParser.getAllTags("RANGE", ResourceLoader.loadText(path));
	      BitmapFont font = new BitmapFont();
	      font.style = fontStyle;
	      font.ranges = new BitmapFont2[ranges.size()];

	      for(int i = 0; i < ranges.size(); ++i) {
	         font.ranges[i] = new BitmapFont2((String)ranges.elementAt(i));
	      }

	      if(font.style != 0) {
	    	  font.letterSpacing++;
	      }

	      return font;
	   }

	   private BitmapFont() {
	      this.style = 0;
	      this.letterSpacing = 0;
	   }

	   private BitmapFont2 findRange(char c) {
	      for(int i = 0; i < this.ranges.length; ++i) {
	         if(this.ranges[i].containsCode(c)) {
	            return this.ranges[i];
	         }
	      }

	      return null;
	   }

	   /**
	    * A character covered by no range measures 0 here, but stringWidth still adds letterSpacing
	    * for it, just as draw advances by letterSpacing alone.
	    */
	   private int charAdvance(char c) {
	      BitmapFont2 range = this.findRange(c);
	      if(range == null) {
	         return 0;
	      } else {
	         return range.getCharWidth(c) + range.spacing;
	      }
	   }

	   public final int stringWidth(String text) {
	    int width = 0;

	      int i;
	      for(i = 0; i < text.length(); ++i) {
	         width += this.charAdvance(text.charAt(i));
	      }
	      // letterSpacing counts once per character, the last one included, so 5 characters at
	      // spacing 1 add 5.
	      if (this.letterSpacing != 0) width += text.length() * this.letterSpacing;

      return width;
	   }

	   public final int lineHeight() {
	      return this.ranges[0] != null?this.ranges[0].sheet.getHeight():0;
	   }

	   public final void draw(Graphics graphics, String text, int x, int y, int anchor) {
	      if(text == null) {
	         return;
	      }

	      // For example, text 60 wide centred at 120 starts at 90.
	      if((anchor & Graphics.HCENTER) != 0) {
	         x -= this.stringWidth(text) / 2;
	      } else if((anchor & Graphics.RIGHT) != 0) {
	         x -= this.stringWidth(text);
	      }

	      if((anchor & Graphics.VCENTER) != 0) {
	         y -= this.lineHeight() / 2;
	      } else if((anchor & Graphics.BOTTOM) != 0) {
	         y -= this.lineHeight();
	      }

	      // The next x comes from drawChar's return value, not from getCharWidth, and
	      // letterSpacing is added after it.
	      for( int cursorX = x, i = 0; i < text.length(); ++i) {
	         char c = text.charAt(i);
	         BitmapFont2 range = this.findRange(c);
	         if(range != null) {
	            cursorX = range.drawChar(graphics, c,this.style, cursorX, y) + this.letterSpacing;
	         } else {
	            cursorX += this.letterSpacing;
	         }
	      }

   }
	   public int style;
	   public int letterSpacing;
	   public BitmapFont2[] ranges;
}
