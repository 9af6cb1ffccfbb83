/*
 * Leaf node whose text is encoded in a chosen Encoder mode when written. setMode stores the mode,
 * and toString splices the encoded value where the parent's @@VALUE marker stood.
 */
package com.quavoto.xml;

public class MultINode extends AbstractNode {
  /**
   * Starts at 0, which is Encoder.SIMPLE, until setMode is called.
   */
  private int mode;
  public static int DEFAULT_REPEATER_MODE = Encoder.SIMPLE; // 0

  public MultINode() {
  }

  public MultINode(String strName) {
    super(strName);
  }

  public MultINode(String strName, String strPrefix) {
    super(strName, strPrefix);
  }

  public MultINode(String strName, String strPrefix, Node nodeN) throws DOMException {
    super(strName, strPrefix);
    setValue(nodeN);
  }

  /**
   * An invalid mode such as 9 resets to DEFAULT_REPEATER_MODE rather than keeping the previous
   * mode.
   */
  public void setMode(int mode) {
    if(Encoder.isValidMode(mode)) 
        this.mode = mode;
    else
        this.mode = MultINode.DEFAULT_REPEATER_MODE;
  }

  public String toString() {
    StringBuffer strbfXML = new StringBuffer();
    String strSuper = super.toString();
    int intIndex = strSuper.indexOf("@@VALUE");
    strbfXML.append(strSuper.substring(0, intIndex));
    if( getValue()!=null ) strbfXML.append(Encoder.encode(getValue(), mode));
    strbfXML.append(strSuper.substring(intIndex + 7));
    return strbfXML.toString();
  }

}
