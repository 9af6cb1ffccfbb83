/*
 * Element that renders a key-to-node map. Each entry becomes an entry tag holding a key tag with
 * the raw key text and a value tag with the node's markup. The entry, key and value tag names fall
 * back to entry, key and value when set to null, and take the element's prefix when it has one.
 * put, get and clear work on a HashMap, while the generic child methods throw DOMException.
 */
package com.quavoto.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapElement extends AbstractElement {
  private Map entries;
  private String strEntryName;
  private String strKeyName;
  private String strValueName;

  public static String DEFAULT_NAME       = "map";
  public static String DEFAULT_ENTRY_NAME = "entry";
  public static String DEFAULT_KEY_NAME   = "key";
  public static String DEFAULT_VALUE_NAME = "value";

  public MapElement() {
    super(MapElement.DEFAULT_NAME);
    init(null, null, null);
  }

  public MapElement(String strName) {
    super(strName);
    init(null, null, null);
  }

  public MapElement(String strName, String strPrefix) {
    super(strName, strPrefix);
    init(null, null, null);
  }

  public MapElement(String strName, String strPrefix,
                    String strEntryName, String strKeyName, String strValueName) {
    super(strName, strPrefix);
    init(strEntryName, strKeyName, strValueName);
  }

  private void init(String strEntryName, String strKeyName, String strValueName) {
    setEntryName(strEntryName);
    setKeyName(strKeyName);
    setValueName(strValueName);
    entries = new HashMap();
  }

  public void setEntryName(String strEntryName) {
    this.strEntryName = (strEntryName == null) ? DEFAULT_ENTRY_NAME : strEntryName;
  }

  public String getEntryName() {
    return strEntryName;
  }

  public void setKeyName(String strKeyName) {
    this.strKeyName = (strKeyName == null) ? DEFAULT_KEY_NAME : strKeyName;
  }

  public String getKeyName() {
    return strKeyName;
  }

  public void setValueName(String strValueName) {
    this.strValueName = (strValueName == null) ? DEFAULT_VALUE_NAME : strValueName;
  }

  public String getValueName() {
    return strValueName;
  }

  /**
   * A missing key gives null. A value that is not a Node, which only setEntry can bring in, makes
   * the cast throw ClassCastException.
   */
  public Object get(String strKey) {
    return (Node) entries.get(strKey);
  }

  public void clear() {
    entries.clear();
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public Set keySet() {
    return entries.keySet();
  }

  public Object put(String strKey, Node newNode) {
    return (Node) entries.put(strKey, newNode);
  }

  public int size() {
    return entries.size();
  }

  /**
   * Makes the caller's map object the backing map, so later changes on either side show in both;
   * null is ignored and keeps the current map.
   */
  protected void setEntry(Map map) {
    if (map != null) entries = map;
  }

  protected Map getEntry() {
    return entries;
  }

  public String toString() {
    StringBuffer strbfXML = new StringBuffer();
    String strSuper = super.toString();

    int intIndex = strSuper.indexOf("@@VALUE");
    strbfXML.append(strSuper.substring(0, intIndex));

    String strEntryTagName = null;
    String strKeyTagName = null;
    String strValueTagName = null;
    // With prefix p the tags become p:entry, p:key and p:value; without a prefix the names are
    // used bare.
    if (!entries.isEmpty()) {
      String strPfix = getPrefix();
      if (strPfix == null) {
        strEntryTagName = strEntryName;
        strKeyTagName = strKeyName;
        strValueTagName = strValueName;
      } else {
        strPfix = new StringBuffer(strPfix).append(":").toString();
        strEntryTagName = new StringBuffer(strPfix).append(strEntryName).toString();
        strKeyTagName = new StringBuffer(strPfix).append(strKeyName).toString();
        strValueTagName = new StringBuffer(strPfix).append(strValueName).toString();
      }
      strbfXML.append("\n");
    }

    // HashMap iteration order is not insertion order, so entries may be written in any order. Keys
    // must be Strings or the cast below throws ClassCastException, and they are appended without
    // Encoder escaping.
    Set keys = entries.keySet();
    Iterator itrKeys = keys.iterator();
    String strKey;
    Object ndValue;
    while (itrKeys.hasNext()) {
      strKey = (String) itrKeys.next();
      ndValue = entries.get(strKey);
      // Key "id" with node N gives <entry>, <key>id</key>, <value>, N, </value> and </entry>, each
      // on its own line.
      strbfXML.append("<").append(strEntryTagName).append(">").append("\n")
          .append("<").append(strKeyTagName).append(">").append(strKey)
          .append("</").append(strKeyTagName).append(">").append("\n")
          .append("<").append(strValueTagName).append(">");
      if (ndValue != null)
        strbfXML.append("\n").append(ndValue.toString()).append("\n");
      strbfXML.append("</").append(strValueTagName).append(">").append("\n")
          .append("</").append(strEntryTagName).append(">").append("\n");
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
