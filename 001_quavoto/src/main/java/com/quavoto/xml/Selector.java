package com.quavoto.xml;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * HashMap 형태의 데이터를 OPTION 형태의 XML ELEMENT로 변환한다.
 * <select>
 *   <item>
 *   <label>...</label>
 *   <value>...</value>
 *   </item>
 * </select>
 *
 */
public class Selector extends AbstractElement {
  /**
   * The map given to store(Map) is kept by reference, not copied, so a later put, clear or
   * store(ResultSet) here also changes the caller's map.
   */
  private Map          entries;
  private String       strEntryName;
  private String       strKeyName;
  private String       strValueName;
  /**
   * mode is always one Encoder.isValidMode accepted or DEFAULT_SELECTOR_MODE, and style is always
   * TAG or ATTR, because the setters fall back otherwise.
   */
  private int          mode;
  private int          style;
  public final static int TAG = 0;
  public final static int ATTR = 1;
  /**
   * These defaults are public and not final, so changing one affects every Selector built
   * afterwards and the fallbacks the setters use at call time.
   */
  public static String DEFAULT_SELECTOR_NAME        = "select";
  public static String DEFAULT_SELECTOR_ENTRY_NAME  = "item";
  public static String DEFAULT_SELECTOR_KEY_NAME    = "label";
  public static String DEFAULT_SELECTOR_VALUE_NAME  = "value";
  public static int    DEFAULT_SELECTOR_MODE        = Encoder.TEXT;
  public static int    DEFAULT_SELECTOR_ENTRY_STYLE = Selector.TAG;
 /**
  * 디폴트 초기화를 수행한다.
  */
 public Selector() {
   super(DEFAULT_SELECTOR_NAME, null);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, DEFAULT_SELECTOR_MODE, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * 데이터의 Encoding 방법을 설정한다.
  * @param mode  데이터의  Encoding 방법
  */
 public Selector(int mode) {
   super(DEFAULT_SELECTOR_NAME, null);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, mode, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * 데이터를 표시하는 형식과 데이터의 Encoding 방법을 설정한다.
  * @param style  데이터를 표시하는 형식 ( TAG, ATTR )
  * @param mode   데이터의 Encoding 방법
  */
 public Selector(int mode, int style) {
   super(DEFAULT_SELECTOR_NAME, null);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, mode, style);
 }
 /**
  * XML ELEMENT의 이름을 설정한다.
  * @param strName   XML ELEMENT의 이름
  */
 public Selector(String strName) {
   super(strName, null);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, DEFAULT_SELECTOR_MODE, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * XML ELEMENT의 이름과 데이터의 Encoding 방법을 설정한다.
  * @param strName   XML ELEMENT의 이름
  * @param mode      데이터의 Encoding 방법
  */
 public Selector(String strName, int mode) {
   super(strName, null);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, mode, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * XML ELEMENT의 이름, 데이터를 표시하는 형식, 데이터의 Encoding 방법을 설정한다.
  * @param strName   XML ELEMENT의 이름
  * @param style     데이터를 표시하는 형식 ( TAG, ATTR )
  * @param mode      데이터의 Encoding 방법
  */
 public Selector(String strName, int mode, int style) {
   super(strName, null);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, mode, style);
 }
 /**
  * 네임스페이스가 추가된 XML ELEMENT의 이름을 설정한다.
  * @param strName    XML ELEMENT의 이름
  * @param strPrefix  네임스페이스    
  */
 public Selector(String strName, String strPrefix) {
   super(strName, strPrefix);
	 init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, DEFAULT_SELECTOR_MODE, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * 네임스페이스가 추가된 XML ELEMENT의 이름과 데이터의 Encoding 방법을 설정한다.
  * @param strName    XML ELEMENT의 이름
  * @param strPrefix  네임스페이스    
  * @param mode       데이터의 Encoding 방법
  */
 public Selector(String strName, String strPrefix, int mode) {
   super(strName, strPrefix);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, mode, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * 네임스페이스가 추가된 XML ELEMENT의 이름, 데이터를 표시하는 형식, 데이터의 Encoding 방법을 설정한다.
  * @param strName    XML ELEMENT의 이름
  * @param strPrefix  네임스페이스  
  * @param style      데이터를 표시하는 형식 ( TAG, ATTR )
  * @param mode       데이터의 Encoding 방법
  */
 public Selector(String strName, String strPrefix, int mode, int style) {
   super(strName, strPrefix);
   init(DEFAULT_SELECTOR_ENTRY_NAME, DEFAULT_SELECTOR_KEY_NAME, DEFAULT_SELECTOR_VALUE_NAME, mode, style);
 }
 /**
  * 네임스페이스가 추가된 XML ELEMENT의 이름, XML 네임을 설정한다.
  * @param strName       XML ELEMENT의 이름
  * @param strPrefix     네임스페이스   
  * @param strEntryName  XML 네임    
  * @param strKeyName    Key의 이름     
  * @param strValueName  Value의 이름    
  */
 public Selector(String strName, String strPrefix, String strEntryName, String strKeyName, String strValueName) {
   super(strName, strPrefix);
   init(strEntryName, strKeyName, strValueName, DEFAULT_SELECTOR_MODE, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * 네임스페이스가 추가된 XML ELEMENT의 이름, XML 네임, 데이터의 Encoding 방법을 설정한다.
  * @param strName       XML ELEMENT의 이름
  * @param strPrefix     네임스페이스   
  * @param strEntryName  XML 네임    
  * @param strKeyName    Key의 이름     
  * @param strValueName  Value의 이름    
  * @param mode          데이터의 Encoding 방법
  */
 public Selector(String strName, String strPrefix, String strEntryName, String strKeyName, String strValueName, int mode) {
   super(strName, strPrefix);
   init(strEntryName, strKeyName, strValueName, mode, DEFAULT_SELECTOR_ENTRY_STYLE);
 }
 /**
  * 네임스페이스가 추가된 XML ELEMENT의 이름, XML 네임, 데이터를 표시하는 형식, 데이터의 Encoding 방법을 설정한다.
  * @param strName       XML ELEMENT의 이름
  * @param strPrefix     네임스페이스   
  * @param strEntryName  XML 네임    
  * @param strKeyName    Key의 이름     
  * @param strValueName  Value의 이름    
  * @param style         데이터를 표시하는 형식 ( TAG, ATTR )
  * @param mode          데이터의 Encoding 방법
  */
 public Selector(String strName, String strPrefix, String strEntryName, String strKeyName, String strValueName, int mode, int style) {
   super(strName, strPrefix);
   init(strEntryName, strKeyName, strValueName, mode, style);
 }
 private void init(String strEntryName, String strKeyName, String strValueName, int mode, int style){
   setEntryName(strEntryName);
   setKeyName(strKeyName);
   setValueName(strValueName);
   setMode(mode);
   setStyle(style);
   // entries is set after the setters, so every constructor starts with an empty HashMap whose
   // iteration order, and thus the order of the output entries, is unspecified.
   entries = new HashMap();
 }
 /**
  * XML 네임을 설정한다.
  * @param strEntryName XML 네임
  */
 public void setEntryName(String strEntryName){
   // A null name falls back to the default instead of being stored.
   this.strEntryName = (strEntryName == null)?DEFAULT_SELECTOR_ENTRY_NAME:strEntryName;
 }
 /**
  * XML 네임을 반환한다.
  */
 public String getEntryName(){
   return strEntryName;
 }
 /**
  * Key의 이름을 설정한다.
  * @param strKeyName Key의 이름
  */
 public void setKeyName(String strKeyName){
   this.strKeyName = (strKeyName == null)?DEFAULT_SELECTOR_KEY_NAME:strKeyName;
 }
 /**
  * Key의 이름을 반환한다.
  */
 public String getKeyName(){
   return strKeyName;
 }
 /**
  * Value의 이름을 설정한다.
  * @param strValueName Value의 이름
  */
 public void setValueName(String strValueName){
   this.strValueName = (strValueName == null)?DEFAULT_SELECTOR_VALUE_NAME:strValueName;
 }
 /**
  * Value의 이름을 반환한다.
  */
 public String getValueName(){
   return strValueName;
 }
 /**
  * 데이터의 Encoding 방법을 변경한다.
  * @param mode Encoding 방법
  */
 public void setMode(int mode){
   if (Encoder.isValidMode(mode)) {
     this.mode = mode;
   } else {
     // An invalid mode does not throw; it falls back to DEFAULT_SELECTOR_MODE as it reads at the
     // time of the call.
     this.mode = DEFAULT_SELECTOR_MODE;
   }
 }
 /**
  * 데이터의 Encoding 방법을 반환한다.
  */
 public int getMode(){
   return this.mode;
 }
 /**
  * 데이터를 표시하는 형식을 설정한다.
  */
 public void setStyle(int style) {
   switch(style) { 
    case Selector.TAG :
      this.style = style;
      break;
    case Selector.ATTR :
      this.style = style;
      break;
    default : 
      // Any value other than TAG or ATTR falls back to DEFAULT_SELECTOR_ENTRY_STYLE.
      this.style = DEFAULT_SELECTOR_ENTRY_STYLE;
   }
 }
 /**
  * 데이터를 표시하는 형식을 반환한다.
  */
 public int getStyle() {
   return this.style;
 }
 /**
  * Map 정보에서 해당하는 Key의 Value를 반환한다.
  * @param objKey Key의 이름
  */
 public Object get(Object objKey) {
   return entries.get(objKey);
 }
 /**
  * Map 정보를 삭제한다.
  */
 public void clear() {
   entries.clear();
 }
 /**
  * Map이 비어있는지 확인한다.
  */
 public boolean isEmpty() {
   return entries.isEmpty();
 }
 /**
  * Map 정보의 key의 집합을 반환한다.
  */
 public Set keySet() {
   return entries.keySet();
 }
 /**
  * Map 정보에 Key와 Value를 추가한다.
  * @param objKey   Key 정보
  * @param objValue Value 정보
  */
 public Object put(Object objKey, Object objValue) {
   return entries.put(objKey, objValue);
 }
 /**
  * Map 정보의 갯수를 반환한다.
  */
 public int size() {
   return entries.size();
 }
 /**
  * Map 형태의 데이터를 저장한다.
  * @param map Map 형태의 데이터
  */
 public Selector store(Map map) {
   // Null is not checked here; a null map makes isEmpty, size and toString throw
   // NullPointerException. A LinkedHashMap or TreeMap gives a fixed output order.
   entries = map;
   return this;
 }
 /**
  * DataBase의 정보를 Map형태로 Mapping한다.
  * @param rs                  DataBase의 결과
  * @param strKeyColumnName    Key 컬럼의 이름
  * @param strValueColumnName  Value 컬럼의 이름
  * @exception SQLException
  */
 public Selector store(ResultSet rs, String strKeyColumnName, String strValueColumnName) throws SQLException {
   // Rows go into whatever map is current, including one passed to store(Map), and clear() empties
   // it first.
   entries.clear();
   Object objKey = null;
   Object objValue  = null;
   // The result set is read to its end and not closed, which stays with the caller. A repeated key
   // keeps the value from the last row.
   while(rs.next()) {
     objKey = rs.getObject(strKeyColumnName); 
     objValue  = rs.getObject(strValueColumnName);
     entries.put(objKey,objValue);
   }
   return this;
 }
 /**
  * DataBase의 정보를 Map형태로 Mapping한다.
  * @param rs                   DataBase의 결과
  * @param intKeyColumnIndex    Key 컬럼의 순서
  * @param intValueColumnIndex  Value 컬럼의 순서  
  * @exception SQLException
  */
 public Selector store(ResultSet rs, int intKeyColumnIndex, int intValueColumnIndex) throws SQLException {
   entries.clear();
   Object objKey = null;
   Object objValue  = null;
   while(rs.next()) {
     // Column indexes are 1-based, as in JDBC.
     objKey = rs.getObject(intKeyColumnIndex); 
     objValue  = rs.getObject(intValueColumnIndex);
     entries.put(objKey,objValue);
   }
   return this;
 }
 /**
  * Map 정보를 XML 형태로 반환한다.
  */
 public String toString() {
   StringBuffer strbfXML = new StringBuffer();
   String strSuper = super.toString();
   // super.toString() must contain "@@VALUE", or indexOf returns -1 and substring(0, -1) throws.
   // For "<select>@@VALUE</select>" the index is 8, the head is "<select>", and the tail resumes
   // at 8 + 7 = 15, 7 being the length of "@@VALUE".
   int intIndex = strSuper.indexOf("@@VALUE");
   strbfXML.append(strSuper.substring(0, intIndex));
   String strPfix = null;
   // strPfix stays null for an empty map; that is harmless only because neither loop below runs
   // then. An empty selector has nothing, not even a newline, between its tags.
   if (!entries.isEmpty()){
     strPfix = getPrefix();
     // A null prefix writes no prefix; a prefix p is written as "p:" before every entry, key and
     // value tag name.
     strPfix = (strPfix == null)?"":new StringBuffer(strPfix).append(":").toString();
     strbfXML.append("\n");
   }
   Set keys = entries.keySet();
   Iterator itrKeys = keys.iterator();
   if (style == Selector.ATTR) {
     while(itrKeys.hasNext()){
       Object objKey = itrKeys.next();
       Object objValue  = entries.get(objKey);
       // Attribute style always encodes with TEXT, whatever getMode returns; the configured mode
       // applies only to tag style.
       String strKey = Encoder.encode(objKey, Encoder.TEXT);
       String strValue  = Encoder.encode(objValue, Encoder.TEXT);
       strbfXML.append("<").append(strPfix).append(strEntryName).append(" ").append(strKeyName).append("=\"").append(strKey).append("\"")
                        .append(" ").append(strValueName).append("=\"").append(strValue).append("\"").append(" />\n");
     }
   } else {
     while(itrKeys.hasNext()){
       Object objKey = itrKeys.next();
       Object objValue  = entries.get(objKey);
       String strKey = Encoder.encode(objKey, mode);
       String strValue  = Encoder.encode(objValue, mode);
       strbfXML.append("<").append(strPfix).append(strEntryName).append(">").append("\n")
                        .append("<").append(strPfix).append(strKeyName).append(">").append(strKey).append("</").append(strPfix).append(strKeyName).append(">")
                        .append("\n")
                        .append("<").append(strPfix).append(strValueName).append(">");
       // A null encoded value gives an empty value element; the key has no such check.
       if (strValue != null){
         strbfXML.append(strValue);
       }              
       strbfXML.append("</").append(strPfix).append(strValueName).append(">").append("\n")
                        .append("</").append(strPfix).append(strEntryName).append(">").append("\n");
     }
   }
   strbfXML.append(strSuper.substring(intIndex + 7));
   return strbfXML.toString();
 }
 /**
  * 해당 XML ELEMENT에는 자식노드를 추가할 수 없다.
  * @param newChild    추가하고자 하는 자식노드
  */
 public Node appendChild(Node newChild) throws DOMException{
   // Entries live in the map, not in child nodes, so every child-node operation throws.
   throw new DOMException();
 }
 /**
  * 해당 XML ELEMENT에는 자식노드가 없다.
  */
 public List getChildNodes() throws DOMException {
   // Throws rather than returning an empty list.
   throw new DOMException();
 }
 /**
  * 해당 XML ELEMENT에는 자식노드가 없다.
  * @param oldChild    삭제하고자 하는 자식노드
  */
 public Node removeChild(Node oldChild) throws DOMException{
   throw new DOMException();
 }
}
