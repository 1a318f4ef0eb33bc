/*
 * Tree node for parsed XML, with a lowercased name, optional text, and a child list and attribute
 * table that are created when first needed. Children are added only through the two-argument
 * constructor, which appends the new node to its parent. Lookups go one level deep, because
 * findById and getChildrenByName scan direct children only. Attribute keys are lowercased when
 * stored and when looked up, while values keep their case.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class XmlNode {
  // Node name.
  public String name = null;

  private XmlNode parent;
  private Vector children;

  private Hashtable attributes;

  // Node's text content.
  public String text;

  public XmlNode() {
    super();
  }

  public XmlNode(String name, XmlNode parent) {
    this.name = name;

    // Normalize names to lowercase to avoid inconsistencies in case.
    if (this.name != null) {
      this.name = this.name.toLowerCase();
    }
    this.parent = parent;

    if (this.parent != null) {
      this.parent.addChild(this);
    }
  }

  private void addChild(XmlNode child) {
    if (children == null) {
      children = new Vector();
    }
    children.addElement(child);
    // Capacity is trimmed after each add, so the vector stays at its exact size.
    children.trimToSize();
  }

  public final int childCount() {
    if (children == null) {
      return 0;
    }
    return children.size();
  }

  public final XmlNode getChild(int index) {
    if (children == null) {
      return null;
    }
    return (XmlNode) children.elementAt(index);
  }

  /**
   * Returns the first direct child whose id attribute equals value exactly; a leaf, a null value
   * or no match all give null.
   */
  public final XmlNode findById(String value) {
    // Leaf nodes have no children to search.
    if (this.isLeaf() || value == null) {
      return null;
    }

    XmlNode temp;
    XmlNode term = null;
    int k = 0;
    while (k < this.childCount()) {
      temp = this.getChild(k);
      if (temp.getAttribute("id") != null
          && temp.getAttribute("id").equals(value)) {
        term = temp;
        break;
      } else {
        k++;
      }
    }
    return term;
  }

  /**
   * Names are compared against the lowercased value, and null is returned rather than an empty
   * array when nothing matches.
   */
  public final XmlNode[] getChildrenByName(String value) {
    if (value == null) {
      return null;
    }

    int k;
    XmlNode[] terms = null;
    XmlNode term;
    Vector temp = new Vector();

    k = 0;
    while (k < this.childCount()) {
      term = this.getChild(k);
      if (term.name != null && term.name.equals(value.toLowerCase())) {
        temp.addElement(term);
      }
      k++;
    }
    if (temp.size() > 0) {
      terms = new XmlNode[temp.size()];
      temp.copyInto(terms);
    }
    return terms;
  }

  public final boolean isLeaf() {
    if (children == null) {
      return true;
    }
    return false;
  }

  public final String getAttribute(String key) {
    if (key == null || attributes == null
        || !attributes.containsKey(key.toLowerCase())) {
      return null;
    }
    return (String) attributes.get(key.toLowerCase());
  }

  /**
   * A null key or value is ignored, and an existing key is replaced.
   */
  public final void setAttribute(String key, String value) {
    if (key == null || value == null) {
      return;
    }
    if (attributes == null) {
      attributes = new Hashtable();
    }
    attributes.put(key.toLowerCase(), value);
  }
}
