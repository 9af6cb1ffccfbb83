package com.quavoto.jef.db;

import com.quavoto.jef.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Singleton registry mapping a category key to its BaseProperties. The common settings are kept
 * under CATEGORY_MAIN_ID.
 */
public class BasePropertyManager extends Hashtable {

	private static BasePropertyManager m_instance = null;	
	
	private static final String CONFILE = File.separator+"board.properties";

	private static String CATEGORY_MAIN_ID = "MAIN";

	private static final boolean verbose = true;
	
	protected BasePropertyManager() {
		m_instance = null;
	}

 	/**
 	 * Callers must run init() first. Until then this throws instead of returning null.
 	 */
 	public static BasePropertyManager getInstance() throws Exception {	
		
		if( m_instance == null ) {
		    throw new Exception ("System is not initialized properly: "
		        + "BasePropertyManager instance is null");
		}
		return m_instance;
		
	}
 	

	/**
	 * Does nothing once an instance exists. If the JNDI entry blnPropLoaded is true, it returns
	 * without creating one, so getInstance() still throws.
	 */
	public static void init() throws Exception {
		
		String strDir = "";
        if( m_instance == null ) {
        	
        	Context ctx = null;
        	try {	    
            	ctx = new InitialContext();
    	    	Boolean blnPropLoaded = null;
    	    	
    	    	try {
    	    		blnPropLoaded = (Boolean)ctx.lookup("blnPropLoaded");
    	    	} catch(Exception e) {}
    	    	
    	    	if (blnPropLoaded != null && blnPropLoaded) {
			return ;
		}

	    	Logger.log("Context Initializing Start...");
			// Any JNDI failure is ignored and strDir stays empty, so the file is then read from
			// File.separator + "common.properties".
			Hashtable hstEnvironment = ctx.getEnvironment();
			strDir = (String)hstEnvironment.get("directory");
					
        	} catch(Exception e) {	
        	}

			System.out.println("BasePropertyManager init .... ..");
			
			BasePropertyManager manager = new BasePropertyManager();
			
			BaseProperties catePropMani = new BaseProperties();
			try {
				// loadFromFile does not report a missing file, so it is checked here.
				if (!new File(strDir+File.separator+"common.properties").canRead())
					throw new FileNotFoundException(strDir+File.separator+"common.properties");
				catePropMani.loadFromFile(strDir+File.separator+"common.properties");
				// system.path records the directory so loadProperties() can read the same file
				// again.
				catePropMani.setProperty("system.path", strDir);
	
			
				Enumeration enumeration = catePropMani.propertyNames();
				Logger.log("CATEGORY GATE PROPERTIES...");
				while( enumeration.hasMoreElements() ) {
					String strKey = (String)enumeration.nextElement();
					String strVal = catePropMani.getProperty(strKey);
					Logger.log(strKey+"="+strVal);
				}			
			
				// Stored only after the whole file has loaded. On failure, init() throws and no
				// instance is set, so a later init() tries again.
				manager.put(CATEGORY_MAIN_ID, catePropMani);
				BasePropertyManager.m_instance = manager;
			
			} catch(Exception e) {
				Logger.log(e);
				System.out.println(e.toString());
				throw new Exception("BasePropertyManager : init() error..");
			}	
        }
	}
	


    public BaseProperties getPropertyInstance(String key) {
        if ( validate(key) )
            return (BaseProperties)get(key);
        else
            return (BaseProperties)get(key);
    }

    public BaseProperties getPropertyInstance() {
        return (BaseProperties)get(CATEGORY_MAIN_ID);
    }

    /**
     * Reloads everything when the key is not registered. A present key leaves the table unchanged.
     */
    public void checkIn(String checkKey) {
        String key = new String(checkKey);

        if ( !validate(key) )
            loadProperties();
    }

    public void reLoad() {   	
        loadProperties();
    }

    public void checkOut(String checkKey) {
        String key = new String(checkKey);
        if ( validate(key) )
            removeProperty(key);
    }

    private boolean validate(String key) {
        return containsKey(key);
    }

    private void removeProperty(String key) {
        remove(key);
    }

	/**
	 * Works on the shared instance, not on this. The instance is replaced only when the file has
	 * loaded; on failure the current one, with MAIN and system.path, stays.
	 */
	public void loadProperties() {

		BaseProperties catePropMani = new BaseProperties();
		catePropMani = BasePropertyManager.m_instance.getPropertyInstance();
		String propertiesDir = catePropMani.getString("system.path");

		if (verbose) {
			System.out.println("BasePropertyManager init .... ..");
		}
		
		catePropMani = new BaseProperties();
		try {
			// loadFromFile does not report a missing file, so it is checked here.
			if (!new File(propertiesDir+File.separator+"common.properties").canRead())
				throw new FileNotFoundException(propertiesDir+File.separator+"common.properties");
			catePropMani.loadFromFile(propertiesDir+File.separator+"common.properties");
			catePropMani.setProperty("system.path", propertiesDir);
			
			Enumeration enumeration = catePropMani.propertyNames();
			Logger.log("COMMON GATE PROPERTIES...");
			while( enumeration.hasMoreElements() ) {
				String strKey = (String)enumeration.nextElement();
				String strVal = catePropMani.getProperty(strKey);
				Logger.log(strKey+"="+strVal);
			}			
			
			// Every key other than MAIN is dropped by this replacement. It is made only now, because
			// the constructor clears the shared instance.
			BasePropertyManager manager = new BasePropertyManager();
			manager.put(CATEGORY_MAIN_ID, catePropMani);
			BasePropertyManager.m_instance = manager;
			
		} catch(Exception e) {
			Logger.log(e);
			System.out.println(e.toString());
		}
		
	}	
	
	
	private String chkYN(String inData) {
		if( inData == null || "".equals(inData) )
			return "N";
		return inData;
	}
}
