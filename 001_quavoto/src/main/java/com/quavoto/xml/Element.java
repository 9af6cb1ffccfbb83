/*
 * General element holding an ordered list of child nodes. appendChild gives each child this
 * element's prefix before adding it, and setPrefix pushes a new prefix down to every current
 * child. toString renders the children one per line where the parent's @@VALUE marker stood.
 */
package com.quavoto.xml;

import com.quavoto.jef.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Element extends AbstractElement {
  private List nodes;
  private List columnNames;

  public Element() {
    nodes = new ArrayList();
  }

  public Element(String strName) {
    super(strName);
    nodes = new ArrayList();
  }

  public Element(String strName, String strPrefix) {
    super(strName, strPrefix);
    nodes = new ArrayList();
  }

  public void setPrefix(String strPrefix) {
    super.setPrefix(strPrefix);
    Iterator itrNodes = nodes.iterator();
    Node node;
    while (itrNodes.hasNext()) {
      node = (Node) itrNodes.next();
      node.setPrefix(strPrefix);
    }
  }

  /**
   * Any exception from setPrefix or add is logged and swallowed; the child is returned either way,
   * so the caller cannot tell whether it was added.
   */
  public Node appendChild(Node newChild) {
    try {
      newChild.setPrefix(getPrefix());
      nodes.add(newChild);
    } catch (Exception e) {
      Logger.log(" XML PARSER ERROR :: " + e.toString());
    }
    return newChild;
  }

  public List getChildNodes() {
    return nodes;
  }

  public Node removeChild(Node oldChild) {
    nodes.remove(oldChild);
    return oldChild;
  }

  public boolean isEmpty() {
    return nodes.isEmpty();
  }

  public String toString() {
    StringBuffer strbfXML = new StringBuffer();
    String strSuper = super.toString();

    // The parent's text must contain @@VALUE; otherwise indexOf gives -1 and substring throws
    // StringIndexOutOfBoundsException.
    int intIndex = strSuper.indexOf("@@VALUE");
    strbfXML.append(strSuper.substring(0, intIndex));

    for (int i = 0, intLength = nodes.size(); i < intLength; i++) {
      // With children A and B the spliced part reads "\nA\nB\n"; with no children nothing is
      // inserted.
      if (i == 0) strbfXML.append("\n");
      strbfXML.append(nodes.get(i).toString()).append("\n");
    }
    strbfXML.append(strSuper.substring(intIndex + 7));

    return strbfXML.toString();
  }
  
  /**
   * True only when the name contains none of the listed characters: space, brackets, arithmetic
   * signs, dot, comma or quotes.
   */
  private boolean isValidColumnName(String strColumnName) {
    if(strColumnName.indexOf(' ') == -1 
    && strColumnName.indexOf('(') == -1
    && strColumnName.indexOf(')') == -1
    && strColumnName.indexOf('+') == -1
    && strColumnName.indexOf('-') == -1
    && strColumnName.indexOf('*') == -1
    && strColumnName.indexOf('/') == -1
    && strColumnName.indexOf('.') == -1
    && strColumnName.indexOf(',') == -1
    && strColumnName.indexOf('\'') == -1
    && strColumnName.indexOf('\"') == -1
    ) return true;
    else return false;
  }
}
