/*
 * Builds an animated sprite from one image plus a byte table that cuts the image into source
 * rectangles and assembles frames from them. The constructor checks the first four bytes: a "NIBE"
 * header selects a format where frames are lists of parts sharing rectangles, otherwise the whole
 * array is read as fixed 12-byte records with one rectangle per frame. Both parsers fill
 * sourceRects, frames and frameCount, then frameOrder is set up so draw and the size queries reach
 * frames through it. All numbers are big-endian 16-bit values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite2
{
	public static class SourceRect
	{
		public int x = 0, y = 0, width = 0, height = 0;
	}

	public static class Part
	{
		public int rectIndex;
		public int offsetX = 0, offsetY = 0;
	}

	public static class Frame
	{
		public Part[] parts;
	}

	public SourceRect[] sourceRects;
	public Frame[] frames;
	public Image image;

	public int frameCount;
	public int[] frameOrder;
	
	/**
	 * The cast to short sign-extends, so bytes 0xFF 0xFE read as -2 while 0x01 0x02 read as 258.
	 */
	private static int readShort(byte[] data, int offset)
	{
		return (short) (((data[offset] & 0xFF) << 8) | (data[offset+ 1] & 0xFF));
	}
	
	/**
	 * Reads a 2-byte rectangle count and 8 bytes per rectangle (x, y, width, height), then a
	 * 2-byte frame count and, per frame, a 2-byte part count and 6 bytes per part (rectangle
	 * index, x offset, y offset). One rectangle and one single-part frame take 2 + 8 + 2 + 2 + 6 =
	 * 20 bytes after the header.
	 */
	private boolean parseNibeFormat(byte[] data, int offset)
	{
		int position = offset;
		
		// Sanity check
		if (position >= data.length)
			return false;
		
		// Read rectangles
		int numRects = readShort(data, position);
		position += 2;
		
		sourceRects = new SourceRect[numRects];
		for (int i = 0; i < numRects; i++)
		{
			SourceRect rect = new SourceRect();
			rect.x = readShort(data, position);
			rect.y = readShort(data, position + 2);
			rect.width = readShort(data, position + 4);
			rect.height = readShort(data, position + 6);
			
			position += 8;
			
			sourceRects[i] = rect;
		}
		
		// Read frames
		frameCount = readShort(data, position);
		position += 2;
		
		frames = new Frame[frameCount];
		for (int i = 0; i < frameCount; i++)
		{
			int numParts = readShort(data, position);
			position += 2;
			
			Part[] parts = new Part[numParts];
			for (int j = 0; j < numParts; j++)
			{
				Part part = new Part();
				part.rectIndex = readShort(data, position);
				part.offsetX = readShort(data, position + 2);
				part.offsetY = readShort(data, position + 4);
				position += 6;
				
				parts[j] = part;
			}
			
			frames[i] = new Frame();
			frames[i].parts = parts;
		}
		
		return true;
	}
	
	private boolean parseRawFormat(byte[] data, int offset)
	{
		int position = offset;
		
		// A 36-byte array gives three frames; a 40-byte one is refused.
		if ((data.length - position) % 12 != 0)
			return false;
		
		frameCount = (data.length - position) / 12;
		
		sourceRects = new SourceRect[frameCount];
		frames = new Frame[frameCount];
		for (int i = 0; i < frameCount; i++)
		{
			SourceRect rect = new SourceRect();
			rect.x = readShort(data, position);
			rect.y = readShort(data, position + 2);
			rect.width = readShort(data, position + 4);
			rect.height = readShort(data, position + 6);
			
			Part part = new Part();
			// Each record's rectangle is used only by its own frame, so part i points at rectangle
			// i.
			part.rectIndex = i;
			part.offsetX = readShort(data, position + 8);
			part.offsetY = readShort(data, position + 10);
			
			Frame frame = new Frame();
			frame.parts = new Part[1];
			frame.parts[0] = part;
			
			sourceRects[i] = rect;
			frames[i] = frame;
			
			position += 12;
		}
		
		return true;
	}
	
	public Sprite2(Image image, byte[] data) throws NullPointerException
	{
		if (image == null || data == null || data.length < 4)
			throw new NullPointerException("Sprite: wrong arguments");
		
		// Check header
		String header = new String(data, 0, 4);
		if (header.equals("NIBE"))
		{
			parseNibeFormat(data, 4);
		}
		else
		{
			// With no header the parse starts at offset 0, so the first four bytes belong to the
			// first record.
			parseRawFormat(data, 0);
		}
		
		// Assign image to sprite
		this.image = image;
		
		// Initially all frames are in default order
		frameOrder = new int[frames.length];
		// Identity order makes frame n draw frames[n] until a caller rewrites frameOrder.
		for (int i = 0; i < frames.length; i++)
		{
			frameOrder[i] = i;
		}
	}
	
	private void drawPart(Graphics g, SourceRect part, int x, int y)
	{
		GameCanvas.drawImageClipped(g, image, part.x, part.y, part.width, part.height, x, y);
	}
	
	/**
	 * The frame argument indexes frameOrder, not frames, and each part's rectangle is drawn at (x,
	 * y) moved by that part's offset.
	 */
	public final void draw(Graphics g, int x, int y, int frame)
	{
		Frame currentFrame = frames[frameOrder[frame]];
		
		for (int i = 0; i < currentFrame.parts.length; i++)
		{
			Part part = currentFrame.parts[i];
			SourceRect rect = sourceRects[part.rectIndex];
			drawPart(g, rect, x + part.offsetX, y + part.offsetY);
		}
	}
	
	/**
	 * The width spans from the left-most offset to the right-most offset plus rectangle width:
	 * parts at x offsets 0 and 10 with widths 16 and 8 give 18 - 0 = 18.
	 */
	public final int getWidth(int frame)
	{
		return getMaxX(frame) - getMinX(frame);
	}
	
	public final int getHeight(int frame)
	{
		return getMaxY(frame) - getMinY(frame);
	}
	
	private int getMinX(int frame)
	{
		Frame currentFrame = frames[frameOrder[frame]];
		int minX = Integer.MAX_VALUE;
		
		for (int i = 0; i < currentFrame.parts.length; i++)
		{
			Part part = currentFrame.parts[i];
			minX = Math.min(minX, part.offsetX);
		}
		
		return minX;
	}
	
	private int getMinY(int frame)
	{
		Frame currentFrame = frames[frameOrder[frame]];
		int minY = Integer.MAX_VALUE;
		
		for (int i = 0; i < currentFrame.parts.length; i++)
		{
			Part part = currentFrame.parts[i];
			minY = Math.min(minY, part.offsetY);
		}
		
		return minY;
	}
	
	private int getMaxX(int frame)
	{
		Frame currentFrame = frames[frameOrder[frame]];
		int maxX = Integer.MIN_VALUE;
		
		for (int i = 0; i < currentFrame.parts.length; i++)
		{
			Part part = currentFrame.parts[i];
			SourceRect rect = sourceRects[part.rectIndex];
			maxX = Math.max(maxX, part.offsetX + rect.width);
		}
		
		return maxX;
	}

	private int getMaxY(int frame)
	{
		Frame currentFrame = frames[frameOrder[frame]];
		int maxY = Integer.MIN_VALUE;
		
		for (int i = 0; i < currentFrame.parts.length; i++)
		{
			Part part = currentFrame.parts[i];
			SourceRect rect = sourceRects[part.rectIndex];
			maxY = Math.max(maxY, part.offsetY + rect.height);
		}
		
		return maxY;
	}
}
