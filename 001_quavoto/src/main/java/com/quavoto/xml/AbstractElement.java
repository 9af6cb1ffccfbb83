/*
 * Base for element nodes that hold children or entries instead of a single text value. The
 * constructors pass name and prefix up to Node. Every getValue and setValue overload throws
 * DOMException, so content goes in through each subclass's own methods, such as appendChild, add
 * or put.
 */
package com.quavoto.xml;

public abstract class AbstractElement extends Node {

  public AbstractElement() {
  }

  public AbstractElement(String strName) {
    super(strName);
  }

  public AbstractElement(String strName, String strPrefix) {
    super(strName, strPrefix);
  }

  public String toString() {
    return super.toString();
  }

  /**
   * Rejected because an element's content is rendered from its children, not from a stored value.
   */
  public String getValue() throws DOMException {
    throw new DOMException();
  }

  public void setValue(boolean b) throws DOMException {
    throw new DOMException();
  }

  public void setValue(char c) throws DOMException {
    throw new DOMException();
  }

  public void setValue(char[] data) throws DOMException {
    throw new DOMException();
  }

  public void setValue(double d) throws DOMException {
    throw new DOMException();
  }

  public void setValue(float f) throws DOMException {
    throw new DOMException();
  }

  public void setValue(int i) throws DOMException {
    throw new DOMException();
  }

  public void setValue(long l) throws DOMException {
    throw new DOMException();
  }

  public void setValue(Object obj) throws DOMException {
    throw new DOMException();
  }

}
