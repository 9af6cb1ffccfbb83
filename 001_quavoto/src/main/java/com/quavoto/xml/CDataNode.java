/*
 * Leaf node whose text is written inside a CDATA section. toString takes the parent's markup, cuts
 * out the seven-character @@VALUE marker and puts the wrapped value in its place.
 */
package com.quavoto.xml;

public class CDataNode extends AbstractNode {

  public CDataNode() {
  }

  public CDataNode(String strName) {
    super(strName);
  }

  public CDataNode(String strName, String strPrefix) {
    super(strName, strPrefix);
  }

  public CDataNode(String strName, String strPrefix, String strValue) throws DOMException {
    super(strName, strPrefix);
    setValue(strValue);
  }

  public String toString() {
    StringBuffer strbfXML = new StringBuffer();
    String strSuper = super.toString();
    int intIndex = strSuper.indexOf("@@VALUE");
    strbfXML.append(strSuper.substring(0, intIndex));
    // A value that was never set stays null and leaves nothing between the tags.
    if( getValue()!=null ) strbfXML.append(Encoder.encode(getValue(), Encoder.CDATA));
    strbfXML.append(strSuper.substring(intIndex + 7));
    return strbfXML.toString();
  }

}
