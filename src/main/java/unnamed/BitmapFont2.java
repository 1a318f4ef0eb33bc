package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font renderer using a sprite sheet.
 */
public final class BitmapFont2 {
    public Image sheet;         // Glyph sheet image
    public int[] codeTable;     // Explicit list of supported char codes
    public int spacing;         // Inter-character spacing in pixels
    public int[] charOffsets;   // Map char index to start X in sheet
    public int[] charWidths;    // Map char index to render width
    public int firstCode;       // Range-based fallback start (if no table)
    public int lastCode;        // Range-based fallback end
    public int glyphHeight;     // Image height (from image)

    /**
     * Parses a font descriptor with U_CODE, GAP, WMAP and IMG tags.
     */
    public BitmapFont2(String descriptor) {
        firstCode = 0;
        lastCode = 0;
        codeTable = null;

        // 1. Character code list or code range
        String rawCode = TagParser.getTag("U_CODE", descriptor);
        // Without '-' the tag is a comma list of hex codes; with '-' it is a hex range, so "20-7E"
        // covers 32 to 126. A range that does not split into two parts leaves both bounds at 0.
        if (rawCode.indexOf('-') == -1) {
            String[] parts = ArabicText.split(',', rawCode);
            codeTable = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // Parsed in radix 16; a malformed entry throws NumberFormatException out of the
                // constructor.
                codeTable[i] = Integer.parseInt(parts[i], 16);
            }
        } else {
            String[] bounds = ArabicText.split('-', rawCode);
            if (bounds.length == 2) {
                firstCode = Integer.parseInt(bounds[0], 16);
                lastCode = Integer.parseInt(bounds[1], 16);
            }
        }

        // 2. Inter-character gap
        String gapStr = TagParser.getTag("GAP", descriptor);
        // A missing or non-numeric GAP falls back to 0.
        try {
            spacing = Integer.parseInt(gapStr);
        } catch (Exception e) {
            spacing = 0;
        }

        // 3. Glyph widths and their cumulative offsets in the sheet
        String wList = TagParser.getTag("WMAP", descriptor);
        String[] widths = ArabicText.split(',', wList);
        // Returning here leaves charOffsets, charWidths and sheet unset and glyphHeight at 0.
        if (widths == null) {
            return;
        }

        charOffsets = new int[widths.length];
        charWidths = new int[widths.length];
        int totalChars = 0;
        // Offsets are running sums of the widths: widths 4, 6, 5 give offsets 0, 4, 10, so the
        // glyphs sit side by side in one row of the sheet.
        for (int idx = 0; idx < widths.length; idx++) {
            charOffsets[idx] = totalChars;
            charWidths[idx] = Integer.parseInt(widths[idx]);
            totalChars += charWidths[idx];
        }

        // 4. Glyph sheet image
        String imgName = TagParser.getTag("IMG", descriptor);
        // Exceptions from loading are caught and ignored here.
        try {
            sheet = ResourceLoader.loadImage("/" + imgName);
        } catch (Exception ex) {}

        glyphHeight = sheet.getHeight();
    }

    /**
     * Uses the code list when one was given, otherwise the inclusive range.
     */
    public final boolean containsCode(int charCode) {
        if (codeTable != null) {
            return indexOfCode(charCode) != -1;
        }
        return charCode >= firstCode && charCode <= lastCode;
    }

    /**
     * Linear search that returns the first match, or -1.
     */
    private int indexOfCode(int charCode) {
        int mapIdx = -1;
        for (int j = 0; j < codeTable.length; j++) {
            if (codeTable[j] == charCode) {
                mapIdx = j;
                break;
            }
        }
        return mapIdx;
    }

    /**
     * The char must pass containsCode first; otherwise the index is -1 or past the end and the
     * array access throws.
     */
    public final int getCharWidth(char charData) {
        int index = 0;
        if (codeTable != null) {
            index = indexOfCode(charData);
        } else {
            index = charData - firstCode;
        }
        return charWidths[index];
    }

    /**
     * Draws one glyph and returns the X position for the next one.
     * @param style 0 draws plainly, 1 draws twice one pixel apart, 2-4 shift parts of the glyph by one pixel
     */
    public final int drawChar(Graphics g, char c, int style, int x, int y) {
        int index;
        if (codeTable != null) {
            index = indexOfCode(c);
        } else {
            index = c - firstCode;
        }

        // Style 2 shifts only the top half right, style 3 shifts the whole glyph and redraws the
        // bottom half unshifted, and style 4 redraws the bottom half shifted. Any other style
        // draws nothing but still advances.
        if (style == 0) {
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], 0, charWidths[index], glyphHeight, x, y);
        } else if (style == 1) {
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], 0, charWidths[index], glyphHeight, x, y);
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], 0, charWidths[index], glyphHeight, x + 1, y);
        } else if (style == 2) {
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], 0, charWidths[index], glyphHeight / 2, x + 1, y);
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], glyphHeight / 2, charWidths[index], glyphHeight / 2, x, y + glyphHeight / 2);
        } else if (style == 3) {
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], 0, charWidths[index], glyphHeight, x + 1, y);
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], glyphHeight / 2, charWidths[index], glyphHeight / 2, x, y + glyphHeight / 2);
        } else if (style == 4) {
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], 0, charWidths[index], glyphHeight, x, y);
            GameCanvas.drawImageClipped(g, sheet, charOffsets[index], glyphHeight / 2, charWidths[index], glyphHeight / 2, x + 1, y + glyphHeight / 2);
        }
        // Width 6 and spacing 1 at x 10 return 17.
        return x + charWidths[index] + spacing;
    }
}
