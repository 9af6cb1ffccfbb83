package com.quavoto.xml;

import com.quavoto.jef.log.Logger;

import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * NODE_TYPE : Node.ELEMENT_TYPE<br>
 * EL : Document<br>
 * Tail Node : Needed!
 */
public  class XTMDocument extends Element {
  private String strHeader;
  private String strXmlNS;
  /**
   * This default has a space before "?>", while init uses one without it, so the constructors
   * write the header without the space and setHeader(null) writes it with one.
   */
  public static String DEFAULT_HEADER = "<?xml version=\"1.0\" encoding=\"EUC-KR\" ?>";
  public static String DEFAULT_XMLNS  = "xmlns=\"\"";
  /**
   * 디폴트 초기화를 수행한다.
   * <br>xml version 은 '1.0' 이다.
   * <br>Encoding 정보는 'EUC-KR'이다.
   * <br>entry의 xmlns는 없다.
   */
  public XTMDocument() throws NamingException {
      super();
      init(null,null);
  }
  /**
   * <pre>
   * XML ELEMENT의 이름을 설정한다.
   *  ex) <name>
   * @param strName   XML ELEMENT의 이름
   * </pre>
   */
  public XTMDocument(String strName) throws NamingException {
      super(strName);
	  init(null,null);
  }
  /**
   * 네임스페이스가 추가된 XML ELEMENT의 이름을 설정한다.
   *  ex) <strPrefix:name>
   * @param strName    XML ELEMENT의 이름
   * @param strPrefix  네임스페이스    
   */
  public XTMDocument(String strName, String strPrefix) throws NamingException {
      super(strName, strPrefix);
	  init(null,null);
  }
  /**
   * 네임스페이스가 추가된 XML ELEMENT의 이름과 XML 헤더를 설정한다.
   * @param strName    XML ELEMENT의 이름
   * @param strPrefix  네임스페이스    
   * @param strHeader  XML 헤더
   */
  public XTMDocument(String strName, String strPrefix, String strHeader) throws NamingException {
	  super(strName, strPrefix);
	  init(strHeader,null);
  }
  /**
   * <pre>
   * 네임스페이스가 추가된 XML ELEMENT의 이름과 XML 헤더, entry의 xmlns를 설정한다.
   * ex) <strPrefix:name strXmlNS>
   * @param strName    XML ELEMENT의 이름
   * @param strPrefix  네임스페이스    
   * @param strHeader  XML 헤더
   * @param strXmlNS   entry의 xmlns
   * </pre>
   */
  public XTMDocument(String strName, String strPrefix, String strHeader, String strXmlNS) throws NamingException {
	  super(strName, strPrefix);
	  init(strHeader, strXmlNS);
  }
  /**
   * configuration 을 초기화한다.
   */
  private void init(String strHeader, String strXmlNS) throws NamingException {
	  Context ctx = null;
	  try{
		  // Any exception in this block is logged and not rethrown, so no NamingException leaves
		  // init; steps after the failing one are skipped, which can leave the header or xmlns
		  // null.
		  ctx     = new InitialContext();
		  String strDefaultHeader   = "<?xml version=\"1.0\" encoding=\"EUC-KR\"?>";
		  String strDefaultXmlNS    = "xmlns=\"\"";
		  String strDefaultRootName = "root";
		  String strDefaultPrefix   = "";
		  // A name of "unnamed" or "" is replaced by "root".
		  if (("unnamed".equals(getName())) || ("".equals(getName()))) {
			  setName(strDefaultRootName);
		  }
		  if (((getPrefix() == null) || "".equals(getPrefix())) && !("".equals(strDefaultPrefix))){
			  setPrefix(strDefaultPrefix);
		  }
		  if (strHeader == null){
			  setHeader(strDefaultHeader);
		  } else {
			  setHeader(strHeader);
		  }
		  if (strXmlNS == null){
			  setXmlNS(strDefaultXmlNS);
		  } else {
			  setXmlNS(strXmlNS);
		  }
	  } catch (Exception e){
		  Logger.log(new StringBuffer(" XML PARSER ERROR ( XTMDocument) :: ").append(e.toString()).toString());
	  } finally {
		  try {
			  if (ctx != null) ctx.close();
		  } catch (Exception ignore) {
		  }
	  }
  }
  /**
   * XML 헤더를 반환한다.
   */
  public String getHeader(){
	  return this.strHeader;
  }
  /**
   * XML 헤더를 설정한다.
   * @param strHeader  XML 헤더 
   */
  public void setHeader(String strHeader){
	  // A null header falls back to DEFAULT_HEADER.
	  this.strHeader = (strHeader == null)?DEFAULT_HEADER:strHeader;
  }
  /**
   * XML ELEMENT의 entry의 XMLNS 반환한다..
   */
  public String getXmlNS(){
    return strXmlNS;
  }
  /**
   * XML ELEMENT의 entry의 XMLNS 설정한다.
   * @param strXmlNS entry의 XMLNS
   */
  public void setXmlNS(String strXmlNS) {
	 // A null xmlns falls back to DEFAULT_XMLNS.
	 this.strXmlNS = (strXmlNS == null)?DEFAULT_XMLNS:strXmlNS;
  }
  /**
   * XML 데이터를 문자열로 출력한다.
   */
  public String toString() {
	  StringBuffer strbfXML = new StringBuffer();
	  String reValue = "";
	  try {
		String strPfix = getPrefix();
		strPfix = (strPfix == null)?"":new StringBuffer(strPfix).append(":").toString();
		// A null prefix writes no prefix. A space always follows the name, even when the xmlns
		// string is empty.
		strbfXML.append(this.strHeader)
				.append("\n")
				.append("<")
				.append(strPfix).append(getName())
				.append(" ")
				.append(this.strXmlNS)
				.append(getAttibuteXML())
				.append(">");
	    List list = getChildNodes();
	    int intLength = list.size();
		// Each child goes on its own line; with no children the closing tag follows ">" directly.
		if (intLength != 0) {
		  strbfXML.append("\n");
		}
	    for (int i=0; i<intLength; i++){
		  strbfXML.append(list.get(i).toString()).append("\n");
	    }
	    strbfXML.append("</")
				 .append(strPfix).append(getName())
				 .append(">")
				 .append("\n");
		reValue = strbfXML.toString();
	  } catch (IndexOutOfBoundsException ea) {
		  Logger.log(new StringBuffer(" XML PARSER ERROR ( XTMDocument , toString IndexOutOfBoundsException ) :: ").append(ea.toString()).toString());
	  } catch(Exception e) {
		  Logger.log(new StringBuffer(" XML PARSER ERROR ( XTMDocument , toString ) :: ").append(e.toString()).toString());
	  }
	  return reValue;
  }
}
