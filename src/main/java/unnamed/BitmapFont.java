package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
	   /**
	    * Builds one range per RANGE tag, in file order. findGlyph returns the first range that
	    * contains a character, so earlier ranges win on overlap. A nonzero style adds 1 pixel of
	    * letter spacing.
	    */
	   public static BitmapFont load(String path, int fontStyle) {
	      Vector ranges = TagParser.getAllTags("RANGE", ResourceLoader.loadText(path));
	      BitmapFont font = new BitmapFont();
	      font.style = fontStyle;
	      font.glyphs = new BitmapFont2[ranges.size()];

	      for(int i = 0; i < ranges.size(); ++i) {
	         font.glyphs[i] = new BitmapFont2((String)ranges.elementAt(i));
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

	   private BitmapFont2 findGlyph(char c) {
	      for(int i = 0; i < this.glyphs.length; ++i) {
	         if(this.glyphs[i].containsCode(c)) {
	            return this.glyphs[i];
	         }
	      }

	      return null;
	   }

	   /**
	    * A character outside every range advances 0 pixels. stringWidth and draw still add
	    * letterSpacing for it.
	    */
	   private int charAdvance(char c) {
	      BitmapFont2 font = this.findGlyph(c);
	      if(font == null) {
	         return 0;
	      } else {
	         return font.getCharWidth(c) + font.spacing;
	      }
	   }

	   public final int stringWidth(String text) {
	    int width = 0;

	      int i;
	      for(i = 0; i < text.length(); ++i) {
	         width += this.charAdvance(text.charAt(i));
	      }
	      if (this.letterSpacing != 0) width += text.length() * this.letterSpacing;

      return width;
	   }

	   public final int lineHeight() {
	      // The first range's sheet height serves as the line height for the whole font.
	      return this.glyphs[0] != null?this.glyphs[0].sheet.getHeight():0;
	   }

	   public final void draw(Graphics graphics, String text, int x, int y, int anchor) {
	      if(text == null) {
	         return;
	      }

	      ArabicText.containsPresentationForms(text);
	      // Anchor bits follow Graphics: 1 centres and 8 right-aligns horizontally, 2 centres and
	      // 32 bottom-aligns vertically. For example, text 60 wide centred at 120 starts at 90.
	      if((anchor & 1) != 0) {
	         x -= this.stringWidth(text) / 2;
	      } else if((anchor & 8) != 0) {
	         x -= this.stringWidth(text);
	      }

	      if((anchor & 2) != 0) {
	         y -= this.lineHeight() / 2;
	      } else if((anchor & 32) != 0) {
	         y -= this.lineHeight();
	      }

	      for( int cursorX = x, i = 0; i < text.length(); ++i) {
	         char c = text.charAt(i);
	         BitmapFont2 font = this.findGlyph(c);
	         if(font != null) {
	            // drawChar returns the x position for the next character.
	            cursorX = font.drawChar(graphics, c,this.style, cursorX, y) + this.letterSpacing;
	         } else {
	            cursorX += this.letterSpacing;
	         }
	      }

   }
	   public int style;
	   public int letterSpacing;
	   public BitmapFont2[] glyphs;
}
