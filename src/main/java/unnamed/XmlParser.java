package unnamed;

/**
 * Builds an XmlNode tree from the game's XML: elements, attributes in either quotes, text, the
 * five predefined entities, comments and the declaration.
 */
public final class XmlParser {
  private String xml;
  private int pos;

  /**
   * Returns the root element, or null when there is none or the text is not well formed.
   */
  public XmlNode parse(String text) {
    if (text == null) {
      return null;
    }
    xml = text;
    pos = 0;
    try {
      skipMarkup();
      return pos < xml.length() ? parseElement(null) : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  // Skips white space, comments, the declaration and doctype before an element.
  private void skipMarkup() {
    while (true) {
      while (pos < xml.length() && xml.charAt(pos) <= ' ') {
        pos++;
      }
      if (xml.startsWith("<!--", pos)) {
        pos = xml.indexOf("-->", pos) + 3;
      } else if (xml.startsWith("<?", pos) || xml.startsWith("<!", pos)) {
        pos = xml.indexOf('>', pos) + 1;
      } else {
        return;
      }
    }
  }

  private XmlNode parseElement(XmlNode parent) {
    pos++; // '<'
    XmlNode node = new XmlNode(readName(), parent);
    while (true) {
      skipMarkup();
      char c = xml.charAt(pos);
      if (c == '/') {
        pos = xml.indexOf('>', pos) + 1;
        return node;
      }
      if (c == '>') {
        pos++;
        break;
      }
      String key = readName();
      pos = xml.indexOf('=', pos) + 1;
      skipMarkup();
      char quote = xml.charAt(pos);
      int end = xml.indexOf(quote, pos + 1);
      node.setAttribute(key, decode(xml.substring(pos + 1, end)));
      pos = end + 1;
    }
    StringBuffer text = new StringBuffer();
    while (true) {
      int lt = xml.indexOf('<', pos);
      text.append(xml.substring(pos, lt));
      pos = lt;
      if (xml.startsWith("</", pos)) {
        pos = xml.indexOf('>', pos) + 1;
        node.text = decode(text.toString().trim());
        return node;
      }
      if (xml.startsWith("<!--", pos)) {
        pos = xml.indexOf("-->", pos) + 3;
      } else {
        parseElement(node);
      }
    }
  }

  private String readName() {
    int start = pos;
    while (" \t\r\n=/>".indexOf(xml.charAt(pos)) < 0) {
      pos++;
    }
    return xml.substring(start, pos);
  }

  private static String decode(String s) {
    String[][] entities = {{"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&apos;", "'"}, {"&amp;", "&"}};
    for (int i = 0; i < entities.length; i++) {
      s = ArabicText.replaceAll(entities[i][0], s, entities[i][1]);
    }
    return s;
  }
}
