/*
 * Leaf node that stores its content as one string. Each setValue overload turns its argument into
 * text with String.valueOf, and getValue returns it. The child methods all throw DOMException,
 * since a leaf has no children. CDataNode and MultINode read getValue when splicing that text into
 * their markup.
 */
package com.quavoto.xml;

import java.util.List;

public class AbstractNode extends Node {
  private String strValue;

  protected AbstractNode() {
  }

  protected AbstractNode(String strName) {
    super(strName);
  }

  protected AbstractNode(String strName, String strPrefix) {
    super(strName, strPrefix);
  }

  /**
   * A String argument resolves to setValue(Object), so a null strValue is stored as the text null
   * rather than left null.
   */
  protected AbstractNode(String strName, String strPrefix,
                         String strValue) throws DOMException {
    super(strName, strPrefix);
    setValue(strValue);
  }

  public String getValue() {
    return strValue;
  }

  public void setValue(boolean b) {
    strValue = String.valueOf(b);
  }

  public void setValue(char c) {
    strValue = String.valueOf(c);
  }

  public void setValue(char[] data) {
    strValue = String.valueOf(data);
  }

  public void setValue(double d) {
    strValue = String.valueOf(d);
  }

  public void setValue(float f) {
    strValue = String.valueOf(f);
  }

  public void setValue(int i) {
    strValue = String.valueOf(i);
  }

  public void setValue(long l) {
    strValue = String.valueOf(l);
  }

  /**
   * Nodes are refused so a tree is not flattened into text here; any other object, such as an
   * Integer 5, is stored as "5".
   */
  public void setValue(Object obj) throws DOMException {
    if (obj instanceof Node)
      throw new DOMException();
    strValue = String.valueOf(obj);
  }

  public String toString() {
    return super.toString();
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
