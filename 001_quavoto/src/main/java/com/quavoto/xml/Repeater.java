package com.quavoto.xml;

import com.quavoto.jef.db.BaseResultSet;
import com.quavoto.jef.log.Logger;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The <code>Repeater</code> Class which is using for 
 * implements <code>Node</code> and can be storing repeat tags.
 * 
 */
public class Repeater extends AbstractElement {
    
    /**
     * store JEF SQL result
     */ 
    private List entries;    
    
    /**
     * store columnnames of query result
     */
    private List columnNames;
    
    /**
     * each entry name of repeatable node.
     */
    private String strEntryName;
    
    /**
     * encoding mode used for column values
     */
    private int mode;
    
    /**
     * repeater style, tag-base or attribute-base
     */
    private int style;
    
    /**
     * apply delimited text XML for processing large repeater data
     */
    private boolean delimited = false;
    
    /**
     * row-delimiter for processing large repeater data
     */
    private String strRowDelimiter;
    
    /**
     * column-delimiter for processing large repeater data    
     */
    private String strColumnDelimiter;
        
    /**
     * Map - Integer : row number<br>Map<Map - String : repeater name, repeater>
     */
    private Map nested;
    
    /**
     * tag-base repeater entry style
     */
    public static final int TAG = 0;

    /**
     * attribute-base repeater entry style
     */
    public static final int ATTR = 1;

    /**
     * for column store type, entry name
     */
    public static final int NAME = 0;
    
    /**
     * for column store type, entry index value
     */
    public static final int INDEX = 1;

    /**
     * default <code>Repeater</code> name, when specific name not found
     */
    public static String DEFAULT_REPEATER_NAME = "repeat";
    
    /**
     * default <code>Repeater</code> Entry Name (DataSet)
     */
    public static String DEFAULT_REPEATER_ENTRY_NAME = "row";
    
    /**
     * initial default encoding mode
     */
    public static int DEFAULT_REPEATER_MODE = Encoder.SIMPLE;

    /**
     * repeat style, default is TAG
     */
    public static int DEFAULT_REPEATER_ENTRY_STYLE = TAG;

    
    /**
     * column names and fields using INDEX or using NAME type
     */
    public static int DEFAULT_REPEATER_TYPE = NAME;
    
    public static boolean DEFAULT_REPEATER_DELIMITED = false;
    
    /**
     * Values are joined without escaping. A reader splitting on these strings recovers the rows
     * only if no value contains them.
     */
    public static String DEFAULT_REPEATER_ROW_DELIMITER = "@#@";
    
    public static String DEFAULT_REPEATER_COLUMN_DELIMITER = "@$@";    
    
    /**
     * the default constructor
     */
    public Repeater() {
        // Every constructor funnels into init. Any argument left out is taken from the public
        // static DEFAULT_ fields, which are not final, so they are read at construction time and
        // changing them affects only later instances.
        super(DEFAULT_REPEATER_NAME, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             DEFAULT_REPEATER_MODE,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
    
    /**
     * the constructor with mode
     * <br>
     * @param   mode        int                 :           encoding mode
     */
    public Repeater(int mode) {
        super(DEFAULT_REPEATER_NAME, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
   
    /**
     * the constructor with mode
     * <br>
     * @param   mode        int                 :           encoding mode
     * @param   style       int                 :           node style<br>
     *                                                      available values -<br>
     *                                                      Repeater.TAG<br>
     *                                                      Repeater.ATTR<br>
     */
    public Repeater(int mode,
                    int style) {
        super(DEFAULT_REPEATER_NAME, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param mode
     * @param style
     * @param delimited
     */
    public Repeater(int mode, 
                    int style,
                    boolean delimited) {
        super(DEFAULT_REPEATER_NAME, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             delimited,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param mode
     * @param style
     * @param delimited
     * @param rowDelimiter
     * @param columnDelimiter
     */
    public Repeater(int mode, 
                    int style,
                    boolean delimited,
                    String rowDelimiter,
                    String columnDelimiter) {
        super(DEFAULT_REPEATER_NAME, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             delimited,
             rowDelimiter,
             columnDelimiter);
    }
    
    /**
     * the constructor with node-name
     * <br>
     * @param   strName     String              :           node's local name
     */
    public Repeater(String strName) {
        super(strName, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             DEFAULT_REPEATER_MODE,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * the constructor with node-name
     * <br>
     * @param   strName     String              :           node's Local name
     * @param   mode        int                 :           encoding mode
     */
    public Repeater(String strName,
                    int mode) {
        super(strName, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
    
    /**
     * the constructor with node-name
     * <br>
     * @param   strName     String              :           node's Local name
     * @param   mode        int                 :           encoding mode
     * @param   style       int                 :           node style
     */
    public Repeater(String strName,
                    int mode,
                    int style) {
        super(strName, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
 
    /**
     * @param strName
     * @param mode
     * @param style
     * @param delimited
     */
    public Repeater(String strName,
                    int mode,
                    int style,
                    boolean delimited) {
        super(strName, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             delimited,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
    
    /**
     * @param strName
     * @param mode
     * @param style
     * @param delimited
     * @param rowDelimiter
     * @param columnDelimiter
     */
    public Repeater(String strName,
                    int mode,
                    int style,
                    boolean delimited,
                    String rowDelimiter,
                    String columnDelimiter) {
        super(strName, null);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             delimited, 
             rowDelimiter,
             columnDelimiter);
    }
    
    /**
     * @param strName
     * @param strPrefix
     */
    public Repeater(String strName,
                    String strPrefix) {
        super(strName, strPrefix);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             DEFAULT_REPEATER_MODE,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param strName
     * @param strPrefix
     * @param mode
     */
    public Repeater(String strName,
                    String strPrefix,
                    int mode) {
        super(strName, strPrefix);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
    
    /**
     * @param strName
     * @param strPrefix
     * @param mode
     * @param style
     */
    public Repeater(String strName,
                    String strPrefix,
                    int mode,
                    int style) {
        super(strName, strPrefix);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
    
    /**
     * @param strName
     * @param strPrefix
     * @param mode
     * @param style
     * @param delimited
     */
    public Repeater(String strName,
                    String strPrefix,
                    int mode,
                    int style,
                    boolean delimited) {
        super(strName, strPrefix);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             delimited,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param strName
     * @param strPrefix
     * @param mode
     * @param style
     * @param delimited
     * @param rowDelimiter
     * @param columnDelimiter
     */
    public Repeater(String strName,
                    String strPrefix,
                    int mode,
                    int style,
                    boolean delimited,
                    String rowDelimiter,
                    String columnDelimiter) {
        super(strName, strPrefix);
        init(DEFAULT_REPEATER_ENTRY_NAME,
             mode,
             style,
             delimited,
             rowDelimiter,
             columnDelimiter);
    }

    /**
     * the constructor with nodename and prefix
     * <br>
     * @param   strName         String          :       <code>RepeatElement</code>'s Name
     * @param   strPrefix       String          :       <code>RepeatElement</code>'s prefix
     * @param   strEntryName    String          :       each entry's name
     */
    public Repeater(String strName,
                    String strPrefix,
                    String strEntryName) {
        super(strName, strPrefix);
        init(strEntryName,
             DEFAULT_REPEATER_MODE,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param strName
     * @param strPrefix
     * @param strEntryName
     * @param mode
     */
    public Repeater(String strName,
                    String strPrefix,
                    String strEntryName,
                    int mode) {
        super(strName, strPrefix);
        init(strEntryName,
             mode,
             DEFAULT_REPEATER_ENTRY_STYLE,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }
    
    /**
     * @param strName
     * @param strPrefix
     * @param strEntryName
     * @param mode
     * @param style
     */
    public Repeater(String strName,
                    String strPrefix,
                    String strEntryName,
                    int mode,
                    int style) {
        super(strName, strPrefix);
        init(strEntryName,
             mode,
             style,
             DEFAULT_REPEATER_DELIMITED,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param strName
     * @param strPrefix
     * @param strEntryName
     * @param mode
     * @param style
     * @param delimited
     */
    public Repeater(String strName,
                    String strPrefix,
                    String strEntryName,
                    int mode,
                    int style,
                    boolean delimited) {
        super(strName, strPrefix);
        init(strEntryName,
             mode,
             style,
             delimited,
             DEFAULT_REPEATER_ROW_DELIMITER,
             DEFAULT_REPEATER_COLUMN_DELIMITER);
    }

    /**
     * @param strName
     * @param strPrefix
     * @param strEntryName
     * @param mode
     * @param style
     * @param delimited
     * @param rowDelimiter
     * @param columnDelimiter
     */
    public Repeater(String strName,
                    String strPrefix,
                    String strEntryName,
                    int mode,
                    int style,
                    boolean delimited,
                    String rowDelimiter,
                    String columnDelimiter) {
        super(strName, strPrefix);
        init(strEntryName,
             mode,
             style,
             delimited,
             rowDelimiter,
             columnDelimiter);
    }
    
    /**
     * initialization repeater
     * <br>
     * @param   strEntryName    String              :       dataset's name
     */
    private void init(String strEntryName, 
                      int mode, 
                      int style,
                      boolean delimited, 
                      String rowDelimiter, 
                      String columnDelimiter) {
        // Each setter replaces null or out-of-range input with the matching default, so the fields
        // are never left null or invalid after init.
        setEntryName(strEntryName);
        setMode(mode);
        setStyle(style);        
        setDelimiter(delimited, rowDelimiter, columnDelimiter);        
        /**
         * store the result set
         */
        entries = new ArrayList();
        
        /**
         * store the column name
         */
        columnNames = new ArrayList();
    }
    
    /**
     * set dataset(entry) name <br>
     * in dataset, entry name will be each result row tag
     * <br>
     * @param strEntryName      <code>String</code>
     */
    public void setEntryName(String strEntryName) {
        // A null entry name falls back to the default, so row tags always have a name.
        this.strEntryName = (strEntryName == null)? DEFAULT_REPEATER_ENTRY_NAME : strEntryName;   
    }
    
    /**
     * return repeat entry name(default : row)
     * @return
     */
    public String getEntryName() {
        return this.strEntryName;
    }
    
    /**
     * clear data to initial state
     */
    public void clear() {
        // Only rows are removed. Column names and nested children stay, so children keyed by row
        // index will attach to whatever rows are stored next.
        this.entries.clear();
    }
    
    /**
     * if contains no data return true
     * <br>
     * @return  boolean
     *          true :  if the Repeater object contain no data
     *          false : Repeater object contain data
     */
    public boolean isEmpty() {
        return this.entries.isEmpty();
    }
    
    /**
     * return result set iterator
     * <br>
     * @return  Iterator        :       Result Set Iterator
     */
    public Iterator iterator() {
        return this.entries.iterator();
    }
    
    /**
     * @return number of stored rows
     */
    public int size() {
        return this.entries.size();
    }

    /**
     * set Repeater mode<br>
     * will use when transform return for cdata, entity characters
     * <br>
     * @param   mode        int             :   encode mode
     */
    public void setMode(int mode) {
        // An invalid mode falls back to the default instead of throwing.
        if (Encoder.isValidMode(mode)) {
            this.mode = mode;
        } else {
            this.mode = DEFAULT_REPEATER_MODE;
        }
    }

    /**
     * return <code>Repeater</code>'s mode
     * <br>
     * @return int
     *          return encoding mode
     */
    public int getMode() {
        return this.mode;
    }
    
    /**
     * set each repeat entry style
     * <br>
     * @param   style        int             :   each entry style
     *                                          available values - <br>
     *                                          Repeater.TAG*<br>
     *                                          Repeater.ATTR<br>
     */
    public void setStyle(int style) {
        // Only TAG and ATTR are kept; any other value becomes the default style.
        switch(style) {
            case TAG :
                this.style = style;
                break;
            case ATTR :
                this.style = style;
                break;
            default :
                this.style = DEFAULT_REPEATER_ENTRY_STYLE;
        }
    }

    /**
     * return each repeat entry style
     * <br>
     * @return int   :   available values - Repeater.TAG* or Repeater.ATTR
     */
    public int getStyle() {
        return this.style;
    }
    
    
    /**
     * @param delimited
     */
    public void setDelimited(boolean delimited) {
        this.delimited = delimited;
    }

    /**
     * @return
     */
    public boolean isDelimited() {
        return this.delimited;
    }

    /**
     * alias method of isDelimited
     * @return
     */
    public boolean getDelimited() {
        return this.isDelimited();
    }
    
    /**
     * @param rowDelimiter
     */
    public void setRowDelimiter(String rowDelimiter) {
        // A null row delimiter falls back to the default and never reaches the output as null.
        this.strRowDelimiter = (rowDelimiter == null)?DEFAULT_REPEATER_ROW_DELIMITER:rowDelimiter;
    }

    /**
     * @return
     */
    public String getRowDelimiter() {
        return this.strRowDelimiter;
    }
    
    /**
     * @param columnDelimiter
     */
    public void setColumnDelimiter(String columnDelimiter) {
        // A null column delimiter falls back to the default.
        this.strColumnDelimiter = (columnDelimiter == null)?DEFAULT_REPEATER_COLUMN_DELIMITER:columnDelimiter;
    }

    /**
     * @return
     */
    public String getColumnDelimiter() {
        return this.strColumnDelimiter;
    }
    
    /**
     * @param delimited
     * @param rowDelimiter
     * @param columnDelimiter
     */
    public void setDelimiter(boolean delimited,
                             String rowDelimiter,
                             String columnDelimiter) {
        setDelimited(delimited);
        setRowDelimiter(rowDelimiter);
        setColumnDelimiter(columnDelimiter);
    }
    
    /**
     * Storing a list of Maps; the first Map's keys are used as column names
     * <br>
     * @param   list                    List            : 
     *                                      list of Map type objects<br>
     *                                      Map - String  - Object
     * @return  Repeater
     * @throws  ClassCastException
     */
    public Repeater store(List list) throws ClassCastException {
        // An empty list throws from get(0), and a first element that is not a Map throws before
        // anything is cleared. The column order is the iteration order of the first map's keySet.
        Map first = (Map)list.get(0);
        Set keys = first.keySet();
        
        // Entries are cleared before the other elements are cast. A non-Map element further on
        // throws after this point, leaving only the rows read before it.
        this.entries.clear();
        this.columnNames.clear();
        this.columnNames.addAll(keys);
        
        Map map = null;
        List row = null;
        Iterator itrList = list.iterator();
        Iterator itrColumnNames = null;
        Object objKey, objValue;
                
        while (itrList.hasNext()) {
            map = (Map)itrList.next();
            row = new ArrayList();
            itrColumnNames = this.columnNames.iterator();
            
            while (itrColumnNames.hasNext()) {
                objKey = itrColumnNames.next();
                // A map lacking a column key stores null for that cell. Keys that appear only in
                // later maps are dropped.
                objValue = map.get(objKey);
                row.add(objValue);
            }
            this.entries.add(row);
        }
        return this;
    }

    /**
     * Storing BaseResultSet - JEF<br>
     * the result set is cleared and closed afterwards
     * <br>
     * @param   baseResultSet       BaseResultSet   :
     *                                  BaseResultSet - JEF
     * @return  Repeater                            :
     *                                  this Repeater object
     * @throws  ClassCastException                  :
     *                                  ClassCastException Error
     */
    public Repeater store(BaseResultSet baseResultSet) throws ClassCastException {
        try {
            // The old lists are cleared before being replaced, so anyone still holding them sees
            // them empty.
            this.columnNames.clear();
            this.entries.clear();

            // The clones are taken before the source vectors are cleared. This repeater keeps the
            // clones, so clearing and closing the result set afterwards does not empty it.
            this.columnNames = (List)baseResultSet.m_vtColumnName.clone();
            this.entries = (List)baseResultSet.m_vtXData.clone();

            baseResultSet.m_vtColumnName.clear();
            baseResultSet.m_vtXData.clear();
            baseResultSet.close();
            // This only drops the local reference; the caller's variable is unaffected.
            baseResultSet = null;
        } catch (ClassCastException e) {
            Logger.log(new StringBuffer(" XML PARSER ERROR ( Repeater , store ) :: ").append(e.toString()).toString());
            throw e;
        }
        return this;
    }

    /**
     * Storing JDBC ResultSet
     * 
     * <br>
     * @param   rs                      ResultSet       :
     *                          JDBC result set
     * @param   type                    int             :
     *                          column store type, column name or column index
     * @return  Repeater
     * @throws  SQLException
     */
    public Repeater store(ResultSet rs, int type) throws SQLException {         
        ResultSetMetaData rsmd = rs.getMetaData();
        int intCount = rsmd.getColumnCount();
        
        String strColumnName = null;
        
        List row = null;
        
        this.columnNames.clear();
        this.entries.clear();
        
        // Any type other than NAME, including INDEX, produces positional names only.
        if (type == NAME) {
            /**
             * default column's index is 1, not 0
             */
            for (int i = 1; i <= intCount; i++) {
               strColumnName = rsmd.getColumnLabel(i);    
               // Labels are lowercased. Labels that fail isValidColumnName become "col" plus the
               // 1-based position, so a label such as COUNT(*) in the third column becomes "col3".
               this.columnNames.add((isValidColumnName(strColumnName))? 
                                     strColumnName.toLowerCase() :
                                     new StringBuffer("col").append(String.valueOf(i)).toString());
            }
        } else {
            for (int i = 1; i <= intCount; i++) {
               this.columnNames.add(new StringBuffer("col").append(String.valueOf(i)).toString());
            }
        }
        
        // The result set is read to its end and is not closed here; closing it stays with the
        // caller. Cells keep whatever objects getObject returns.
        while (rs.next()) {
            row = new ArrayList();
            for (int i = 1; i <= intCount; i++) {
                row.add(rs.getObject(i));
            }
            this.entries.add(row);
        }
        return this;
    }
    
    /**
     * @param   rs                      <code>ResultSet</code>       :
     *                          JDBC result set
     * @return  Repeater        A Repeater that contains the data in the ResultSet
     * @throws  SQLException
     */
    public Repeater store(ResultSet rs) throws SQLException {
        return store(rs, DEFAULT_REPEATER_TYPE);
    }    
    
    /**
     * appendChild store Repeater Object(DataSet) in another Repeater mapped Collection
     * using appendChild - Hierarchy Structure's Recursive structure<br>
     * available rows : <code>BaseResultSet</code>
     * <br><br>
     * @param   nIndex                  int             : row index number
     * @param   strName                 String          : dataset name
     * @param   baseResultSet           BaseResultSet   : JEF BaseResultSet - DataSet ... etc
     * @return  Repeater
     * @throws  ClassCastException
     */
    public Repeater appendChild(int nIndex, String strName, BaseResultSet baseResultSet) 
                                throws ClassCastException {
        // The child inherits this repeater's prefix, entry name and mode. Its style and delimiters
        // come from the static defaults.
        Repeater rpP = new Repeater(strName, getPrefix(), getEntryName());
        rpP.setMode(this.getMode());
        rpP.store(baseResultSet);
        return appendChild(nIndex, rpP);
    }
    
    /**
     * appendChild store Repeater Object(DataSet) in another Repeater mapped Collection
     * <br>using appendChild - Hierarchy Structure's Recursive structure<br>
     * <br>
     * @param   nIndex                  int             : row index number
     * @param   repeater                Repeater        : Nested Repeater
     * @return  Repeater
     * @throws  ClassCastException
     */
    public Repeater appendChild(int nIndex, Repeater repeater) throws ClassCastException {
        if (this.nested == null)
            this.nested = new HashMap();
        // Children are grouped per row index and then keyed by name. Appending a second repeater
        // with the same name under the same row replaces the first.
        if (this.nested.size() == 0 || this.nested.get(new Integer(nIndex)) == null)
            this.nested.put(new Integer(nIndex), new HashMap());      
        Map mapNested = (Map)this.nested.get(new Integer(nIndex));
        // A child keyed to a row index with no stored row is kept but never rendered.
        mapNested.put(repeater.getName(), repeater);
        return this;
    }
       
    /**
     * for standard-based column name validation<br>
     * for supporting standard of DB, not supporting<br>
     * alias in result set 
     * <br>
     * @param   strColumnName           <code>String</code>     : column name
     * @return  boolean
     *                                  return false column name is not valid,<br>
     *                                  return true, then column name is valid
     *                                  
     */
    private boolean isValidColumnName(String strColumnName) {
        // Rejects labels with spaces, parentheses, arithmetic signs, dots, commas or quotes. These
        // are typical of expressions or qualified names that would not make usable tag or
        // attribute names.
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
        }
        return false;
    }
    
    /**
     * get columnName by index<br>
     * Column Numbering Scheme - Column's Number for Index is 1<br>
     * <br>
     * @param   index                   int     :       ResultSet's Column Index number
     * @return  String  Column Name
     */
    public String getColumnName(int index) 
            throws IndexOutOfBoundsException {
        // Column positions are 1-based, matching JDBC. Index 1 reads element 0, and index 0 throws
        // IndexOutOfBoundsException.
        return (String)this.columnNames.get(index - 1);
    }
    
    /**
     * set columnName by index
     * Column Numbering Scheme - Column's Number for Index is 1
     * <br>
     * @param   index                   int             :   ResultSet's Column Index number
     * @param   strColumnName           String          :   Column name
     */
    public void setColumnName(int index, String strColumnName) throws IndexOutOfBoundsException {
        // Only renames an existing position; it cannot add a column.
        this.columnNames.set(index - 1, strColumnName);
    }

    
    /**
     * extend from super make XML<br>
     * <br>@return      return XML string 
     */
    public String toString() {
        // Style and nested repeaters only matter for tag output; delimited output ignores both.
        if (this.delimited)
            return toDelimitedString();
        return toTagString();
    }
    
    /**
     * extend from super make XML<br>
     * <br>@return      return XML string 
     */
    public String toTagString() {
        StringBuffer strbfXML = new StringBuffer();
        try {        
            String strSuper = super.toString();
                        
            // If the parent template has no "@@VALUE", indexOf gives -1 and substring throws. The
            // catch below logs it, and the method returns whatever was built before the failure.
            int intIndex = strSuper.indexOf("@@VALUE");

            /**
             * add super tag string up to the value placeholder
             */
            strbfXML.append(strSuper.substring(0, intIndex));        
            
            /**
             * column prefix
             */
            String strPfix = null;
            String strEName = null;


            /**
             * if exists entry, then if exists prefix, then add Value to Prefix
             * else not exists prefix, then add value to empty prefix
             */
            if (!this.entries.isEmpty()) {
                strPfix = getPrefix();
                // strPfix stays null only when there are no rows, and then neither loop below
                // reads it.
                strPfix = (strPfix == null)? "" : new StringBuffer(strPfix).append(":").toString();
                strbfXML.append("\n");
            }
            
            /**
             * keeping each row and column's value, object
             */
            Iterator itrEntries = null;
            List row = null;
            Object objKey = null;
            Object objValue = null;
            String strKey = null;
            String strValue = null;
            
            itrEntries = this.entries.iterator();

            int intColumnCount = this.columnNames.size();
            
            /**
             * Repeat Row Data
             */
            if (style == ATTR) {
                // nIndexRow is 0-based and must match the index used in appendChild. Nested
                // repeaters are looked up by the position of the row being written.
                int nIndexRow = 0;
                while (itrEntries.hasNext()) {
                    /**
                     * row tag
                     */
                    row = (List)itrEntries.next();                    
                                        
                    strbfXML.append("<")
                            .append(strPfix)
                            .append(this.strEntryName);

                    /**
                     * Column Data                    
                     */
                    for (int i = 0; i < intColumnCount; i++) {
                        objKey = this.columnNames.get(i);
                        objValue = new Object();
                        try {
                            objValue = row.get(i);
                        } catch (Exception e) {
                            objValue = "";
                        }
                        /**
                         * apply standard based column name character encoding
                         */
                        strKey = Encoder.encode(objKey, Encoder.SIMPLE);
                        // Attribute values are always encoded with TEXT, not this.mode. Column
                        // names are always encoded with SIMPLE.
                        strValue = Encoder.encode(objValue, Encoder.TEXT);
                    
                        /**
                         * append ccolumnname and column value to tag
                         */
                        strbfXML.append(" ")
                                .append(strKey)
                                .append("=\"")
                                .append(strValue)
                                .append("\"");
                    }

                    Map map = null;
                    Collection collection = null;
                    Iterator itr = null;
                    Repeater rpt = null;
                    /**
                     * support Repeater Nested structure
                     */
                    if (this.nested != null &&
                        this.nested.size() > 0 && 
                        this.nested.get(new Integer(nIndexRow)) != null) {
                        map = (Map)this.nested.get(new Integer(nIndexRow));
                        // Children come from a HashMap, so their output order follows hash
                        // iteration, not the order they were appended.
                        collection = map.values();
                        itr = collection.iterator();
                        // A row with children closes its start tag, holds them and ends with its
                        // end tag.
                        strbfXML.append(">\n");
                        while (itr.hasNext()) {
                            rpt = (Repeater)itr.next();
                            // Children are always written with toTagString, even if a child is set
                            // to delimited.
                            strbfXML.append(rpt.toTagString());
                        }
                        strbfXML.append("</")
                                .append(strPfix)
                                .append(this.strEntryName)
                                .append(">\n");
                    } else {
                        // A row without children is a single self-closing element.
                        strbfXML.append(" />\n");
                    }
                    nIndexRow++;
                }
            } else {
                int nIndexRow = 0;
                while (itrEntries.hasNext()) {
                    /**
                     * row tag
                     */
                    row = (List)itrEntries.next();                    
                                        
                    strbfXML.append("<")
                            .append(strPfix)
                            .append(this.strEntryName)
                            .append(">")
                            .append("\n");

                    // These are placeholders overwritten on every column; the values written come
                    // from the loop.
                    strKey = new String();
                    strValue = new String();
                    objValue = new Object();
                    
                    /**
                     * Column Data                    
                     */
                    for (int i = 0; i < intColumnCount; i++) {
                        
                        objKey = this.columnNames.get(i);
                        /**
                         * apply standard based column name character encoding
                         */
                        strKey = Encoder.encode(objKey, Encoder.SIMPLE);
                        try {
                            objValue = row.get(i);
                        } catch (Exception e) {
                            objValue = "";
                        }
                        // In tag style, values use this repeater's mode, which setMode limits to a
                        // valid mode or the default.
                        strValue = Encoder.encode(objValue, mode);
                                        
                        /**
                         * append ccolumnname and column value to tag
                         */
                        strbfXML.append("<")
                                .append(strPfix)
                                .append(strKey)
                                .append(">")
                                .append(strValue)
                                .append("</")
                                .append(strPfix)
                                .append(strKey)
                                .append(">")
                                .append("\n");
                    }
                      
                    Map map = null;
                    Collection collection = null;
                    Iterator itr = null;
                    Repeater rpt = null;
                    /**
                     * support Repeater Nested structure
                     */
                    if (this.nested != null &&
                        this.nested.size() > 0 && 
                        this.nested.get(new Integer(nIndexRow)) != null) {
                        map = (Map)this.nested.get(new Integer(nIndexRow));
                        collection = map.values();
                        itr = collection.iterator();
                        while (itr.hasNext()) {
                            rpt = (Repeater)itr.next();
                            strbfXML.append(rpt.toTagString());
                        }
                    }
                    nIndexRow++;
      
                    /**
                     * append end row tag
                     */
                    strbfXML.append("</")
                            .append(strPfix)
                            .append(this.strEntryName)
                            .append(">")
                            .append("\n");
                }
            }
            /**
             * append the rest of the super tag string after the placeholder
             * (7 is the length of "@@VALUE")
             */
            strbfXML.append(strSuper.substring(intIndex + 7));
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers get partial or empty XML rather than
            // an exception.
            Logger.log(new StringBuffer(" XML PARSER ERROR ( Repeater, toTagString ) :: ").append(e.toString()).toString());
        }
        return strbfXML.toString();
    }    
    
    /**
     * make XML with all rows joined by the row and column delimiters in one CDATA entry
     * <br>
     * @return      return XML string
     */
    public String toDelimitedString() {
        StringBuffer strbfXML = new StringBuffer();
        try {
            
            StringBuffer strbfData = new StringBuffer();
            
            int intColumnCount = this.columnNames.size();
            int intRowCount = this.entries.size();
            int intLastColumnIndex = intColumnCount - 1;
            int intLastRowIndex = intRowCount - 1;              
                                                        
            Object objKey = null;
            Object objValue = null;
            String strValue = null;
                
            List row = null;
            
            for (int i = 0; i < intRowCount; i++) {
                
                row = (List)this.entries.get(i);
                
                for (int j = 0; j < intColumnCount; j++) {
                                        
                    objValue = new Object();
                    strValue = new String();
                    
                    // A row shorter than the column list throws on get, and the missing cell is
                    // written as an empty string. Cells beyond the column count are never read.
                    try {
                        objValue = row.get(j);
                    } catch (Exception e) {
                        objValue = "";
                    }
                    
                    // Delimited values always use encoding mode SIMPLE, whatever this repeater's
                    // mode is.
                    strValue = Encoder.encode(objValue, Encoder.SIMPLE);
                    
                    strbfData.append(strValue);

                    if (j < intLastColumnIndex)
                        strbfData.append(this.strColumnDelimiter);
                }              
                // Delimiters go only between items, never after the last one. An empty repeater
                // yields an empty CDATA body with rows="0". A row with no columns still
                // contributes its row delimiter.
                if (i < intLastRowIndex)
                    strbfData.append(this.strRowDelimiter);
            }
                  
            // The entry name here serves as the single wrapper element that holds all rows.
            AbstractNode abstractNode = new AbstractNode(this.strEntryName);
                        
            abstractNode.setAttribute("rows", String.valueOf(intRowCount));
            abstractNode.setAttribute("columns", String.valueOf(intColumnCount));
            abstractNode.setAttribute("rowDelimiter", this.strRowDelimiter);
            abstractNode.setAttribute("columnDelimiter", this.strColumnDelimiter);
            
            StringBuffer strbfColumnNames = new StringBuffer();
            
            for (int i = 0; i < intColumnCount; i++) {
                objKey = this.columnNames.get(i);
                strbfColumnNames.append(Encoder.encode(objKey, Encoder.SIMPLE))
                                .append(";");
            }
            
            // Every name is followed by ';', and trim() removes only whitespace, so the trailing
            // ';' stays. For columns id and name this attribute is "id;name;".
            abstractNode.setAttribute("columnNames", strbfColumnNames.toString().trim());            
            
            String strSuper = super.toString();
            int intIndex = strSuper.indexOf("@@VALUE");
                        
            String strEntry = abstractNode.toString();
            int intEntryIndex = strEntry.indexOf("@@VALUE");
                        
            // The CDATA block is placed inside the entry node's template, and that node inside
            // this repeater's template. Each split drops the 7-character "@@VALUE" placeholder.
            // For 2 rows and 2 columns a, b / c, d with default delimiters, the CDATA text is
            // "a@$@b@#@c@$@d".
            strbfXML.append(strSuper.substring(0, intIndex))
                    .append(strEntry.substring(0, intEntryIndex))
                    .append(Encoder.wrapCData(strbfData.toString()))
                    .append(strEntry.substring(intEntryIndex + 7))
                    .append(strSuper.substring(intIndex + 7));
                
        } catch (Exception e) {
            Logger.log(new StringBuffer(" XML PARSER ERROR ( Repeater,toDelimitedString ) :: ").append(e.toString()).toString());
        }
        return strbfXML.toString();
    }

    
    /**
     * child nodes are not supported; always throws
     */
    public Node appendChild(Node newChild) throws DOMException {
        // A repeater holds rows and nested repeaters, not DOM children. Use appendChild with a row
        // index instead.
        throw new DOMException();
    }

    /**
     * child nodes are not supported; always throws
     */
    public List getChildNodes() throws DOMException {
        throw new DOMException();
    }

    /**
     * child nodes are not supported; always throws
     */
    public Node removeChild(Node oldChild) throws DOMException {
        throw new DOMException();
    }

}
