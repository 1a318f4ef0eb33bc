/*
 * Loads resource bytes, text, images and streams by path, looking first in pak archive indexes and
 * then on the classpath. loadPakIndex fills the shared static list of pak entries, so an archive
 * must be indexed before its files can be found in it. Lookups match only the last path segment,
 * and the first entry in index order wins. Failures are not thrown to callers: each loader returns
 * null, and loadBytes also prints the path it could not load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader
{

  /**
   * Entries appended by loadPakIndex, each holding an archive path, a file name, a byte offset and
   * a length.
   */
  private static Vector pakEntries = new Vector(0, 1);
  /**
   * openCachedStream keeps its bytes and stream in these fields, so each call replaces the
   * previous ones.
   */
  private static byte[] cachedBytes;
  private static ByteArrayInputStream cachedStream;

  private static byte[] loadBytesDirect(String path)
  {
    InputStream is = null;
    DataInputStream dis = null;
    byte[] bytes = null;
    try
    {
      is = openStream(path);
      dis = new DataInputStream(is);
      // The buffer is sized from available(). Any exception yields null rather than a partial
      // array.
      bytes = new byte[dis.available()];
      dis.readFully(bytes);
    }
    catch (Exception e)
    {
      bytes = null;
    }
    finally
    {
      closeQuietly(is);
    }
    return bytes;
  }

  public static byte[] loadBytes(String path)
  {
    byte[] bytes = null;

    // look up in the loaded pak archives
    bytes = loadFromPak(path);

    // fall back to opening the resource stream
    if (bytes == null)
    {
      bytes = loadBytesDirect(path);
    }

    if (bytes == null)
    {
      System.err.println("Can't load " + path);
    }
    return bytes;
  }

  public static Image loadImage(String path)
  {
    Image ret = null;
    InputStream is = null;
    try
    {
      is = openStream(path);
      // Reads through openStream, so a pak entry is decoded from a stream positioned at its
      // offset. Any failure returns null.
      ret = Image.createImage(is);
    }
    catch (Exception ex)
    {
    }
    finally
    {
      closeQuietly(is);
    }
    return ret;
  }

  public static String loadText(String res)
  {
    String str = null;
    byte[] data = loadBytes(res);
    if (data != null && data.length > 0)
    {
      try
      {
        // Decoded as UTF-8. A missing or empty resource, or a decoding error, gives null.
        str = new String(data, 0, data.length, "UTF-8");
      }
      catch (Exception e)
      {
        str = null;
      }
    }
    return str;
  }

  private static InputStream openStream(String path)
  {
    MenuItem2 el = null;
    String filename = path;
    // Only the name after the last '/' is matched, so "/img/board.png" and "board.png" find the
    // same entry.
    String tmp[] = ArabicText.split('/', filename);
    if (tmp != null && tmp.length > 0)
    {
      filename = tmp[tmp.length - 1];
    }
    for (int i = 0; i < pakEntries.size(); i++)
    {
      MenuItem2 e = ((MenuItem2) pakEntries.elementAt(i));
      if (e.name.compareTo(filename) == 0)
      {
        el = e;
        break;
      }
    }

    InputStream is = null;
    if (el != null)
    {
      try
      {
        is = new Object().getClass().getResourceAsStream(el.pakPath);
        // Advances the archive stream to the entry's offset, so reading starts at the entry's
        // first byte.
        new DataInputStream(is).skipBytes(el.offset);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    if (is == null)
    {
      try
      {
        // Classpath paths are made absolute by adding a leading '/' when it is missing.
        if (path.charAt(0) == '/')
        {
          is = new Object().getClass().getResourceAsStream(path);
        }
        else
        {
          is = new Object().getClass().getResourceAsStream("/" + path);
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return is;
  }

  public static InputStream openCachedStream(String path)
  {

    cachedBytes = loadFromPak(path);
    // A plain resource stream need not be a ByteArrayInputStream, so its bytes are read first.
    if (cachedBytes == null)
    {
      cachedBytes = loadBytesDirect(path);
    }

    InputStream is = null;
    if (cachedBytes != null)
    {
      cachedStream = new ByteArrayInputStream(cachedBytes);
    }
    else
    {
      is = openStream(path);
      cachedStream = (ByteArrayInputStream) is;
    }

    return cachedStream;
  }

  /**
   * Loads the index of a .pak file.
   *
   * @param path - to pak file
   * @throws IOException
   * @throws NullPointerException
   */
  public static void loadPakIndex(String path) throws IOException, NullPointerException
  {
    InputStream is;
    try
    {
      is = new Object().getClass().getResourceAsStream(path);
      DataInputStream dis = new DataInputStream(is);

      //unpack and load index..
      final int REC_SIZE = 64;

      int header_ident = 0;
      int header_offset = 0;
      int header_size = 0;
      // The 12-byte header holds three little-endian ints: an identifier, the index offset and the
      // index size in bytes.
      byte[] header = new byte[3 * 4];

      dis.readFully(header);
      header_ident = readIntLE(header, 0);
      header_offset = readIntLE(header, 4);
      header_size = readIntLE(header, 8);

      if (header_ident != 0x4b434150)
      {
        throw new NullPointerException("no ident");
      }
      // Each index record is 64 bytes, so an index of 192 bytes yields 3 records.
      int recCount = header_size / REC_SIZE;
      byte[] index = new byte[header_size];
      // The archive is reopened and skipped to the index offset, because reading starts again from
      // the beginning of the file.
      is.close();
      is = new Object().getClass().getResourceAsStream(path);
      dis = new DataInputStream(is);
      dis.skipBytes(header_offset);
      dis.readFully(index);
      is.close();
      for (int i = 0; i < recCount; i++)
      {
        int textlen = 0;
        while (true)
        {
          // The file name runs from the record's start up to its first zero byte. Records with an
          // empty name are skipped.
          if (index[i * REC_SIZE + textlen] == 0)
          {
            break;
          }
          textlen++;
        }
        if (textlen > 0)
        {
          String filename = new String(index, i * REC_SIZE , textlen);
          
          int rec_offset = 0; //seek position of data.
          int rec_len = 0;
          
          // Bytes 56 and 60 of a record hold the entry's data offset and length. A non-positive
          // value for either ends indexing of this archive, and records already added stay in the
          // list.
          rec_offset = readIntLE(index, (i * REC_SIZE) + 56);
          rec_len = readIntLE(index, (i * REC_SIZE) + 60);

          if (rec_len <= 0||rec_offset<=0)
          {
            throw new NullPointerException("bad pak info");
          }
          MenuItem2 el = new MenuItem2();
          el.pakPath = path;
          el.name = filename;
          el.offset = rec_offset;
          el.length = rec_len;

          pakEntries.addElement(el);
        }
      }

    }
    catch (Exception ex)
    {
    }

  }

  private static void closeQuietly(InputStream is)
  {
    try
    {
      if (is != null)
      {
        is.close();
      }
    }
    catch (IOException e)
    {
    }
  }

  private static int readIntLE(byte[] b, int i)
  {
    // Assembles a little-endian int. Masking each byte with 255 stops negative bytes from
    // sign-extending, so the bytes 10 00 00 00 give 16 and FF 00 00 00 gives 255.
    return ((b[i + 3] & 255) << 24) | ((b[i + 2] & 255) << 16) | ((b[i + 1] & 255) << 8) | ((b[i + 0] & 255) << 0);
  }

  private static byte[] loadFromPak(String path)
  {

    MenuItem2 el = null;
    String filename = path;
    String tmp[] = ArabicText.split('/', filename);
    if (tmp != null && tmp.length > 0)
    {
      filename = tmp[tmp.length - 1];
    }

    for (int i = 0; i < pakEntries.size(); i++)
    {
      MenuItem2 e = ((MenuItem2) pakEntries.elementAt(i));
      if (e.name.compareTo(filename) == 0)
      {
        el = e;
        break;
      }
    }
    if (el == null)
    {
      return null;
    }

    byte[] bytes;
    InputStream is = null;
    try
    {
      is = new Object().getClass().getResourceAsStream(el.pakPath);
      DataInputStream dis = new DataInputStream(is);

      int rec_len = el.length;
      bytes = new byte[rec_len];

      // Reads exactly the indexed length from the entry's offset. A missing entry or a failed read
      // gives null.
      dis.skipBytes(el.offset);

      dis.readFully(bytes);
    }
    catch (Exception ex)
    {
      bytes = null;
    }
    finally
    {
      closeQuietly(is);
    }

    return bytes;
  }

}
