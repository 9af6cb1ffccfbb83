package com.quavoto.jef.jndi;

import com.quavoto.jef.db.BasePropertyManager;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.EncodingUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Static helpers only; each call opens its own InitialContext and closes it before returning.
 */
public class JNDIHelper implements Serializable {

    private JNDIHelper() {
    }

    /**
     *  Creates a new initial naming context.
     *  @return the initial context
     *  @throws NamingException
     */
    public static Context getInitialContext() throws NamingException {
        return new InitialContext();
    }

    /**
     *  Looks up a JNDI name. If the name is not bound, the bindings of the properties file
     *  named after the first seven characters of the name are loaded and the lookup is retried.
     *  @param  strJNDIName           JNDI Lookup Name
     *  @return the bound object, or null
     */
    public static Object lookup(String strJNDIName) {
        Context ctx = null;
        Object obj = null;
        BufferedReader br = null;
        try {
            ctx = getInitialContext();
            obj = ctx.lookup(strJNDIName);
        } catch (NameNotFoundException nnfe) {
            try {
                // Bind the name=value lines of <directory><prefix>.properties into the context. A
                // name shorter than seven characters has no such file and gives null below.
                String strNewPropFile = new StringBuffer(String.valueOf(strJNDIName.substring(0, 7))).append(".properties")
                        .toString();
                Hashtable hstEnvironment = ctx.getEnvironment();
                String strDir = (String) hstEnvironment.get("directory");
                // The directory is prepended without a separator, so it must end with one. A
                // missing entry gives a path starting with "null".
                br = new BufferedReader(new FileReader(new StringBuffer(String.valueOf(strDir)).append(strNewPropFile)
                        .toString()));
                String strLine = null;
                while ((strLine = br.readLine()) != null) {
                    // Lines are split at the first '=', so values may contain '='. Names and
                    // values are not trimmed, and lines without '=' or starting with '#' are
                    // skipped.
                    int intIndex = strLine.indexOf("=");
                    if (!strLine.startsWith("#") && intIndex != -1) {
                        String strName = strLine.substring(0, intIndex);
                        String strValue = strLine.substring(intIndex + 1);
                        Logger.log(new StringBuffer("\t\t Context :: ").append(strName).append(" = ").append(strValue)
                                .toString());
                        // rebind replaces any existing binding, and values are always bound as
                        // Strings.
                        ctx.rebind(strName, strValue);
                    }
                }
                br.close();

                // This retries the lookup after loading the file. If this, the file name or the file
                // read fails, the empty catch below leaves obj null and null is returned.
                obj = ctx.lookup(strJNDIName);
                ctx.close();
                return obj;
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // Other lookup failures are only logged, and the caller gets null.
            Logger.log(e.toString());
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     *  Returns the object bound under the name if it is a String.
     *  @param  strJNDIName Lookup Name
     *  @return the bound string, or null
     */
    public static String getString(String strJNDIName) {
        Object obj = lookup(strJNDIName);
        // Non-String bindings, such as the Boolean load flag, also give null.
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }

    /**
     *  Reads a value from BasePropertyManager, reloading the properties once if it is missing.
     *  @param  strJNDIName Lookup Name
     *  @return the value, or null on error
     */
    public static String getString_del(String strJNDIName) {
        String strReturnValue = new String();
        try {
            BasePropertyManager propManager = BasePropertyManager.getInstance();
            strReturnValue = propManager.getPropertyInstance().getProperty(strJNDIName);

            // Only one reload is tried, so the result can still be null or empty.
            if (strReturnValue == null || "".equals(strReturnValue)) {
                propManager.reLoad();
                propManager = BasePropertyManager.getInstance();
                strReturnValue = propManager.getPropertyInstance().getProperty(strJNDIName);
            }
            return strReturnValue;

        } catch (Exception e) {
            System.err.println("Exception JNDIHelper getString  ");
            return null;
        }
    }

    /**
     *  Binds an object under the given name, replacing any existing binding.
     *  @param  strJNDIName
     *  @param  objJNDIObject
     */
    public static void bind(String strJNDIName, Object objJNDIObject) {
        Context ctx = null;
        try {
            ctx = getInitialContext();
            ctx.rebind(strJNDIName, objJNDIObject);
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell whether the binding happened.
            Logger.log(e.toString());
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     *  Returns an environment property of the initial context, converted with EncodingUtil.toKorean.
     *  @param  strPropertyName Property Name
     *  @return the converted value
     */
    public static String getProperty(String strPropertyName) {
        Context ctx = null;
        Hashtable hstEnvironment = null;
        String strValue = null;
        try {
            ctx = getInitialContext();
            hstEnvironment = ctx.getEnvironment();
            // This reads the context environment, not its bindings. A non-String value is caught
            // and logged, leaving null.
            strValue = (String) hstEnvironment.get(strPropertyName);
        } catch (Exception e) {
            Logger.log(e.toString());
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {
            }
        }
        return (EncodingUtil.toKorean(strValue));
    }

    /**
     *  Reads a property from BasePropertyManager, reloading once if it is missing,
     *  and converts it with EncodingUtil.toKorean.
     *  @param  strPropertyName Property Name
     *  @return the converted value, or null on error
     */
    public static String getProperty_del(String strPropertyName) {
        String strReturnValue = new String();
        try {
            BasePropertyManager propManager = BasePropertyManager.getInstance();
            strReturnValue = propManager.getPropertyInstance().getProperty(strPropertyName);
            if (strReturnValue == null || "".equals(strReturnValue)) {
                propManager.reLoad();
                propManager = BasePropertyManager.getInstance();
                strReturnValue = propManager.getPropertyInstance().getProperty(strPropertyName);
            }
            return EncodingUtil.toKorean(strReturnValue);
        } catch (Exception e) {
            System.err.println("Exception JNDIHelper getProperty  ");
            return null;
        }
    }

    /**
     *  Binds the name=value lines of every properties file named by a "prop_" environment key,
     *  unless blnPropLoaded is already true and create is false.
     *  @param  create  reload even if already loaded
     */
    public static void initContext(boolean create) {
        Context ctx = null;
        BufferedReader br = null;
        try {
            ctx = getInitialContext();
            Boolean blnPropLoaded = null;
            try {
                // A missing flag, or one that is not a Boolean, counts as not loaded.
                blnPropLoaded = (Boolean) ctx.lookup("blnPropLoaded");
            } catch (Exception e) {
            }
            if (blnPropLoaded == null || !blnPropLoaded.booleanValue() || create) {
                Logger.log("Context Initializing Start...");
                Hashtable hstEnvironment = ctx.getEnvironment();
                String strDir = (String) hstEnvironment.get("directory");
                Set propSet = hstEnvironment.keySet();
                // Hashtable key order is unspecified. When two prop_ files define the same name,
                // it is unspecified which value wins.
                for (Iterator itrPropSet = propSet.iterator(); itrPropSet.hasNext();) {
                    String strKey = (String) itrPropSet.next();
                    Logger.log(new StringBuffer("\t\t Context :: [").append(strKey).append("]").toString());
                    if (strKey.startsWith("prop_")) {
                        String strPropFileName = (String) hstEnvironment.get(strKey);
                        // Each prop_ key's value is a file name relative to the directory entry.
                        br = new BufferedReader(new FileReader(new StringBuffer(String.valueOf(strDir)).append(
                                strPropFileName).toString()));
                        String strLine = null;
                        while ((strLine = br.readLine()) != null) {
                            int intIndex = strLine.indexOf("=");
                            if (!strLine.startsWith("#") && intIndex != -1) {
                                String strName = strLine.substring(0, intIndex);
                                String strValue = strLine.substring(intIndex + 1);
                                Logger.log(new StringBuffer("\t\t Context :: ").append(strName).append(" = ").append(
                                        strValue).toString());
                                ctx.rebind(strName, strValue);
                            }
                        }
                        br.close();
                    }
                }
                // The flag is set only after every file is bound. A failure midway leaves it
                // unset, so the next call loads everything again.
                ctx.rebind("blnPropLoaded", new Boolean(true));
                ctx.close();
                Logger.log("Context Initializing End...");
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        } finally {
            try {
                if (ctx != null) {
                    ctx.close();
                }
            } catch (Exception e) {
            }
            // Closes the last reader if reading threw before its own close.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     *  Marks the properties as not loaded so that the next initContext call reloads them.
     */
    public static void destroyContext() {
        // Bindings already made stay in place; the next initContext rebinds over them.
        bind("blnPropLoaded", new Boolean(false));
    }

}
