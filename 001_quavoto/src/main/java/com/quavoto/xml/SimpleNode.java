package com.quavoto.xml;

/**
 * NODE_TYPE : Node.ELEMENT_TYPE<br>
 * EL : Simple<br>
 * Tail Node : Needed!
 */
public class SimpleNode extends AbstractNode {
 /**
  * 디폴트 생성자를 수행한다.
  */
 public SimpleNode(){
   super();
 }
 /**
  * <pre>
  * XML ELEMENT의 이름을 설정하는 생성자.
  * nodevalue 는 없다.
  * 자식노드는 없다.
  *  ex) <value />
  * 만들고자 하는 XML ELEMENT의 이름()
  * @param strName   XML ELEMENT의 이름
  * </pre>
  */
 public SimpleNode(String strName){
   super(strName);
 }
 /**
  * <pre>
  * 네임스페이스가 추가된 XML ELEMENT의 이름을 설정하는 생성자.
  * nodevalue 는 없다.
  * 자식노드는 없다.
  *  ex) <strPrefix:name />
  * 만들고자 하는 XML ELEMENT의 이름()
  * @param strName    XML ELEMENT의 이름
  * @param strPrefix  네임스페이스    
  * </pre>
  */
 public SimpleNode(String strName, String strPrefix){
   super(strName , strPrefix);
 }
 /**
  * <pre>
  * 네임스페이스가 추가된 XML ELEMENT의 이름과,  nodevalue 를 설정하는 생성자.
  * nodevalue 만 있다.
  * 자식노드는 없다.
  *  ex) <strPrefix:name>nodevalue</strPrefix:name>
  * 만들고자 하는 XML ELEMENT의 이름()
  * 만들고자 하는 XML ELEMENT의 nodevalue()
  * @param strName    XML ELEMENT의 이름
  * @param strPrefix  네임스페이스    
  * @param strValue   nodevalue
  * </pre>
  */
 public SimpleNode(String strName, String strPrefix, String strValue) throws DOMException{
   super(strName , strPrefix);
   setValue(strValue);
 }
 /**
  * XML 데이터를 문자열로 출력한다.
  */
 public String toString(){
   StringBuffer strbfXML = new StringBuffer();
   String strSuper = super.toString();
   // super.toString() must contain "@@VALUE", or substring(0, -1) throws; the tail starts 7
   // characters later, past the placeholder.
   int intIndex = strSuper.indexOf("@@VALUE");
   strbfXML.append(strSuper.substring(0, intIndex));
   // A null value leaves the element empty; a set value is encoded with SIMPLE.
   if (getValue() != null) {
     strbfXML.append(Encoder.encode(getValue(), Encoder.SIMPLE));
   }
   strbfXML.append(strSuper.substring(intIndex + 7));
   return strbfXML.toString();
 }
}
