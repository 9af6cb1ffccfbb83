/*
 * Holds an element's name, optional prefix and string attributes, and renders them as an opening
 * and closing tag pair around the placeholder @@VALUE. Record takes this output from toString,
 * finds @@VALUE by indexOf and splices in its own rows. Value and child handling is left to
 * subclasses.
 */
package com.quavoto.xml;

import com.quavoto.jef.util.Util;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public abstract class Node {
    
    /**
     * Null means the tag is written without a prefix.
     */
    private String strPrefix;
    private String strName;
    private Properties attrs;
    
    // Default name
    public static  String DEFAULT_NAME = "unnamed";
    // Default prefix
    public static String DEFAULT_PREFIX = null;    
    
    // Default Constructor
    protected Node() {
        init(DEFAULT_NAME, DEFAULT_PREFIX);
    }
    
    protected Node(String strName) {
        init(strName, DEFAULT_PREFIX);
    }
    
    protected Node(String strName, String strPrefix) {
        init(strName, strPrefix);
    }
    
    /**
     * A null name becomes DEFAULT_NAME, and a null or empty prefix becomes DEFAULT_PREFIX. Both
     * defaults are non-final statics, so they are read at construction time.
     */
    private void init(String strName, String strPrefix) {
        // Obj Name
        this.strName = strName == null? DEFAULT_NAME : strName;
        // Obj Prefix
        if (strPrefix == null || strPrefix.equals(""))
            this.strPrefix = DEFAULT_PREFIX;
        else
            this.strPrefix = strPrefix;
        // Attribute Properties
        attrs = new Properties();        
    }

    public String getName() {
        return strName;
    }
    
    public void setName(String strName) {
        this.strName = (strName == null)? DEFAULT_NAME : strName;
    }
    
    public String getPrefix() {
        return strPrefix;
    }
            
    public void setPrefix(String strPrefix) {
        if (strPrefix == null || strPrefix.equals(""))
            this.strPrefix = DEFAULT_PREFIX;
        else
            this.strPrefix = strPrefix;
    }
    
    public String getAttribute(String strKey) {
        return attrs.getProperty(strKey);
    }
    
    public void setAttribute(String strKey, String strValue) {
        // The value goes through Util.replaceString with a double quote and a comma before it is
        // stored. getAttibuteXML writes each value inside double quotes with no further escaping.
        strValue = Util.replaceString("\"", ",", strValue);
        attrs.setProperty(strKey, strValue);
    }
    
    /**
     * Returns the backing Properties itself, so changes made through it reach the rendered tag
     * without going through the rewrite in setAttribute.
     */
    public Properties getAttributes() {
        return attrs;
    }
    
    public String toString() {
        // Get tag name
        String strTagName;
        // For example, prefix "x" and name "row" give the tag name "x:row".
        if (strPrefix == null)
            strTagName = strName;
        else
            strTagName = strPrefix + ":" + strName;
        // <tag attributes>@@VALUE</tag>
        StringBuffer strbfXML = new StringBuffer();
        // For example, name "record" with attribute id=7 yields <record id="7">@@VALUE</record>.
        strbfXML.append("<").append(strTagName).append(getAttibuteXML()).append(">")
               .append("@@VALUE")
               .append("</").append(strTagName).append(">");
        return strbfXML.toString();        
    }
    
    protected String getAttibuteXML() {
        StringBuffer strbfXML = new StringBuffer();
        // Attributes appear in the order the Properties enumeration returns them, not in insertion
        // order.
        for (Enumeration enumKeys = attrs.propertyNames(); enumKeys.hasMoreElements();) {
            String strKey = (String)enumKeys.nextElement();
            String strValue = attrs.getProperty(strKey);            
            strbfXML.append(" ").append(strKey).append("=\"").append(strValue).append("\"");            
        }
        return strbfXML.toString();
    }
    
    public abstract String getValue() throws DOMException;
    public abstract void setValue(boolean value) throws DOMException;
    public abstract void setValue(char value) throws DOMException;
    public abstract void setValue(char value[]) throws DOMException;
    public abstract void setValue(double value) throws DOMException;
    public abstract void setValue(float value) throws DOMException;
    public abstract void setValue(int value) throws DOMException;
    public abstract void setValue(long value) throws DOMException;
    public abstract void setValue(Object value) throws DOMException;
    public abstract Node appendChild(Node newChild) throws DOMException;
    public abstract List getChildNodes() throws DOMException;
    public abstract Node removeChild(Node oldChild) throws DOMException;

}
