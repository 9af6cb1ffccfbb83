/*
 * Element that renders a list of nodes, each wrapped in a repeated entry tag. add, get, clear and
 * iterator manage the list. The generic child methods throw DOMException, so entries are reachable
 * only through these methods. toString builds the entry tag from the prefix and entry name and
 * splices the entries where the parent's @@VALUE marker stood.
 */
package com.quavoto.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListElement extends AbstractElement {
  private List entries;
  private String strEntryName;

  /**
   * These defaults are read when a constructor or setEntryName runs, so changing them affects only
   * later calls.
   */
  public static String DEFAULT_NAME = "list";
  public static String DEFAULT_ENTRY_NAME = "entry";

  public ListElement() {
    super(ListElement.DEFAULT_NAME);
    init(null);
  }

  public ListElement(String strName) {
    super(strName);
    init(null);
  }

  public ListElement(String strName, String strPrefix) {
    super(strName, strPrefix);
    init(null);
  }

  public ListElement(String strName, String strPrefix, String strEntryName) {
    super(strName, strPrefix);
    init(strEntryName);
  }

  private void init(String strEntryName) {
    setEntryName(strEntryName);
    entries = new ArrayList();
  }

  /**
   * Null restores the default, so the entry tag name is never null.
   */
  public void setEntryName(String strEntryName) {
    this.strEntryName = (strEntryName == null) ? DEFAULT_ENTRY_NAME : strEntryName;
  }

  public String getEntryName() {
    return strEntryName;
  }

  public void add(Node node) {
    entries.add(node);
  }

  public void clear() {
    entries.clear();
  }

  public Node get(int index) throws IndexOutOfBoundsException {
    return (Node) entries.get(index);
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public Iterator iterator() {
    return entries.iterator();
  }

  public int size() {
    return entries.size();
  }

  public String toString() {
    StringBuffer strbfXML = new StringBuffer();
    String strSuper = super.toString();

    int intIndex = strSuper.indexOf("@@VALUE");
    strbfXML.append(strSuper.substring(0, intIndex));

    String strEntryTagName = null;
    // The tag name is needed only when there are entries; with prefix x and entry name entry it
    // becomes x:entry.
    if (!entries.isEmpty()) {
      String strPfix = getPrefix();
      if (strPfix == null) {
        strEntryTagName = strEntryName;
      } else {
        strPfix = new StringBuffer(strPfix).append(":").toString();
        strEntryTagName = new StringBuffer(strPfix).append(strEntryName).toString();
      }
      strbfXML.append("\n");
    }

    Iterator itrEntries = entries.iterator();
    Object node;
    while (itrEntries.hasNext()) {
      node = itrEntries.next();
      strbfXML.append("<").append(strEntryTagName).append(">");
      // A null entry still writes an empty pair, e.g. <entry></entry> followed by a newline.
      if (node != null) {
        strbfXML.append("\n").append(node.toString()).append("\n");
      }
      strbfXML.append("</").append(strEntryTagName).append(">").append("\n");
    }
    strbfXML.append(strSuper.substring(intIndex + 7));

    return strbfXML.toString();
  }

  public Node appendChild(Node newChild) throws DOMException {
    throw new DOMException();
  }

  public List getChildNodes() throws DOMException {
    throw new DOMException();
  }

  public Node removeChild(Node oldChild) throws DOMException {
    throw new DOMException();
  }

}
