package com.quavoto.xml;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tabular data: column names plus rows, each row a List of values in column order, rendered as XML
 * by toString. It has no children, and the child methods always throw DOMException.
 */
public class Record extends AbstractElement {
    
    // Entries
    private List entries;
    
    // Column Names
    private List columnNames;    
    
    // Mode
    private int mode;
    
    // Xml style
    private int style;
    
    // Record Xml style
    public static final int TAG = 0;
    /**
     * TAG and NAME share 0, and ATTR and INDEX share 1, so passing one constant where the other is
     * meant still compiles.
     */
    public static final int ATTR = 1;
    
    // Column name style
    public static final int NAME = 0;
    public static final int INDEX = 1;
    
    // Default record name
    public static String DEFAULT_RECORD_NAME = "record";
    // Default record mode
    public static int DEFAULT_RECORD_MODE = Encoder.SIMPLE;
    // Default record entry style
    public static int DEFAULT_RECORD_ENTRY_STYLE = TAG;
    // Default record type
    public static int DEFAULT_RECORD_TYPE = NAME;
    
    public Record() {
        super(DEFAULT_RECORD_NAME, null);
        init(DEFAULT_RECORD_MODE, DEFAULT_RECORD_ENTRY_STYLE);
    }
    
    public Record(int mode) {
        super(DEFAULT_RECORD_NAME, null);
        init(mode, DEFAULT_RECORD_ENTRY_STYLE);
    }
    
    public Record(int mode, int style) {
        super(DEFAULT_RECORD_NAME, null);
        init(mode, style);
    }
    
    public Record(String strName) {
        super(strName, null);
        init(DEFAULT_RECORD_MODE, DEFAULT_RECORD_ENTRY_STYLE);
    }
    
    public Record(String strName, int mode) {
        super(strName, null);
        init(mode, DEFAULT_RECORD_ENTRY_STYLE);
    }
    
    public Record(String strName, int mode, int style) {
        super(strName, null);
        init(mode, style);
    }
    
    public Record(String strName, String strPrefix) {
        super(strName, strPrefix);
        init(DEFAULT_RECORD_MODE, DEFAULT_RECORD_ENTRY_STYLE);
    }
    
    public Record(String strName, String strPrefix, int mode) {
        super(strName, strPrefix);
        init(mode, DEFAULT_RECORD_ENTRY_STYLE);
    }
    
    public Record(String strName, String strPrefix, int mode, int style) {
        super(strName, strPrefix);
        init(mode, style);
    }
    
    private void init(int mode, int style) {
        // Set mode
        setMode(mode);
        // Set style
        setStyle(style);
        // Init entries
        entries = new ArrayList();
        // Init column names
        columnNames = new ArrayList();        
    }
    
    /**
     * clear all the entries, column names reserved
     */
    public void clear() {
        entries.clear();
    }

    /**
     * judge if entries is empty
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * get a entries iterator, each element is a List of entry values.
     */
    public Iterator iterator() {
        return entries.iterator();
    }

    /**
     * the row num, not contain the column name row
     */
    public int size() {
        return entries.size();
    }

    /**
     * set mode, falls back to the default mode if the Encoder rejects it
     */
    public void setMode(int mode) {
        // Encoder.isValidMode decides. Any rejected value becomes DEFAULT_RECORD_MODE.
        if (Encoder.isValidMode(mode))
            this.mode = mode;
        else
            this.mode = DEFAULT_RECORD_MODE;
    }

    /**
     * get mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * set style, TAG or ATTR currently
     */
    public void setStyle(int style) {
        switch (style) {
        case TAG:
        	this.style = style;
        	break;
        case ATTR:
        	this.style = style;
        	break;
        default:
        	this.style = DEFAULT_RECORD_ENTRY_STYLE;
        	break;
        }
    }

    /**
     * get style, TAG or ATTR currently
     */
    public int getStyle() {
        return style;
    }
    
    /**
     * store a data model into entries
     * 
     * @param list
     *            a list of Maps, each key is a column name; the keys of the
     *            first Map become the column names.
     * @throws ClassCastException
     */
    public Record store(List list) throws ClassCastException {
        // An empty list throws IndexOutOfBoundsException here, before anything is cleared. Columns
        // follow the first map's key set iteration order. A key missing from a later map gives
        // null, and extra keys are dropped. A later non-Map element throws after clearing, leaving
        // only the rows before it.
        Map first = (Map)list.get(0);
        Set keys = first.keySet();
        entries.clear();
        columnNames.clear();
        columnNames.addAll(keys);
        Iterator itrList = list.iterator();
        while(itrList.hasNext()) {
            Map map = (Map)itrList.next();
            List row = new ArrayList();
            Iterator itrColumnNames = columnNames.iterator();
            while(itrColumnNames.hasNext()) {
                Object objKey = itrColumnNames.next();
                Object objValue = map.get(objKey);
                row.add(objValue);
            }
            entries.add(row);
        }
        return this;
    }

    /**
     * store a resultset into the record, the resultset should at the beginning.
     */
    public Record store(ResultSet rs, int type) throws SQLException {
        // Rows are read from the current cursor position onward. Both lists are cleared first, so
        // an SQLException while reading leaves a partial record.
        ResultSetMetaData rsmd = rs.getMetaData();
        int intCount = rsmd.getColumnCount();
        // Clear
        columnNames.clear();
        entries.clear();
        // Store
        // column name type
        if (type == NAME) {            
            // JDBC columns are 1-based. A usable label is lower-cased. Any other label becomes
            // "col" plus its index, so "SUM(QTY)" in column 3 gives "col3". Every type other than
            // NAME takes the index branch.
            for (int i = 1; i <= intCount; i ++) {
                String strColumnName = rsmd.getColumnLabel(i);
                columnNames.add(isValidColumnName(strColumnName)? 
                                strColumnName.toLowerCase() : 
                                new StringBuffer("col").append(String.valueOf(i)).toString());
            }
        } else {
            // column index type
            for (int i = 1; i <= intCount; i ++) {
                columnNames.add(new StringBuffer("col").append(String.valueOf(i)).toString());
            }
        }
        // Entries
        while(rs.next()) {
            List row = new ArrayList();
            for (int i = 1; i <= intCount; i ++) {            	
                row.add(rs.getObject(i));              
            }
            // Add the row
            entries.add(row);
        }
        return this;
    }
    
    /**
     * Store a resultset into record, the resultset should at the beginning.
     */
    public Record store(ResultSet rs) throws SQLException {
        return store(rs, DEFAULT_RECORD_TYPE);
    }
    
    /**
     * Only these eleven characters are rejected. Others, such as ':' or '<', pass, and a null
     * label throws NullPointerException.
     */
    private boolean isValidColumnName(String strColumnName) {
        if (strColumnName.indexOf(' ') == -1 && 
            strColumnName.indexOf('(') == -1 && 
            strColumnName.indexOf(')') == -1 && 
            strColumnName.indexOf('+') == -1 && 
            strColumnName.indexOf('-') == -1 && 
            strColumnName.indexOf('*') == -1 && 
            strColumnName.indexOf('/') == -1 && 
            strColumnName.indexOf('.') == -1 && 
            strColumnName.indexOf(',') == -1 && 
            strColumnName.indexOf('\'') == -1 && 
            strColumnName.indexOf('\"') == -1) {
           return true;
        } else
           return false;    
    }

    /**
     * get a columnName, index range is 1, ... , the number of columns.
     * 
     * @param index
     *            1, ..n
     */
    public String getColumnName(int index) throws IndexOutOfBoundsException {
        // Index 1 is the first column. An index of 0 or one past the column count throws
        // IndexOutOfBoundsException.
        return (String)columnNames.get(index - 1);
    }
    
    public void setColumnName(int index, String strColumnName) throws IndexOutOfBoundsException {
    	columnNames.set(index - 1, strColumnName);
    }
    
    public String toString() {
        StringBuffer strbfXML = new StringBuffer();
        String strSuper = super.toString();
        // The rows are spliced in at the "@@VALUE" marker of the inherited rendering, and the 7
        // used below is the marker's length. Without the marker, intIndex is -1 and substring
        // throws StringIndexOutOfBoundsException.
        int intIndex = strSuper.indexOf("@@VALUE");
        String strPfix = null;
        if (!entries.isEmpty()) {        
            strPfix = this.getPrefix();
            strPfix = (strPfix == null)? "" : strPfix + ":";
        }
        Iterator itrEntries = entries.iterator();
        int intColumnCount = columnNames.size();
        // TAG writes one <prefix:column>value</prefix:column> line per cell, with all rows run
        // together and no wrapper per row. With no rows, the output is the opening tag, a newline
        // and the closing tag.
        if (style == TAG) {
            // Build xml in TAG Style
            strbfXML.append(strSuper.substring(0, intIndex)).append("\n");
            while (itrEntries.hasNext()) {
                List row = (List)itrEntries.next();
                for (int i = 0; i < intColumnCount; i ++) {
                    Object objKey = columnNames.get(i);
                    // Each row needs at least intColumnCount values, which the store methods give.
                    Object objValue = row.get(i);
                    // Encode key
                    String strKey = Encoder.encode(objKey, mode);
                    // Encode value
                    String strValue = Encoder.encode(objValue, mode);
                    strbfXML.append("<")
                            .append(strPfix) // prefix
                            .append(strKey)  // key
                            .append(">")
                            .append(strValue)   // value
                            .append("</")
                            .append(strPfix) // prefix
                            .append(strKey)
                            .append(">")
                            .append("\n");
                }
            }
            strbfXML.append(strSuper.substring(intIndex + 7));
        } else {
            // Build xml in ATTR Style
            strbfXML.append(strSuper.substring(0, intIndex - 1));
            while (itrEntries.hasNext()) {
                List row = (List)itrEntries.next();
                for (int i = 0; i < intColumnCount; i ++) {
                    Object objKey = columnNames.get(i);
                    Object objValue = row.get(i);
                    // Encode key
                    String strKey = Encoder.encode(objKey, mode);
                    // Encode value
                    String strValue = Encoder.encode(objValue, mode);
                    strbfXML.append(" ")
                            .append(strKey) // key
                            .append("=\"") 
                            .append(strValue) // value
                            .append("\"");
                }
            }
            strbfXML.append("/>\n");
        }        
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
