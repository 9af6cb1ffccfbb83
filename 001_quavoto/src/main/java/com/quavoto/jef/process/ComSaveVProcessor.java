/*
 * Builds one BaseProperties record for each submitted grid row, across one or more tables, and
 * publishes the whole Vector as the "_AUTOSAVE_" request attribute. doSaveAll chooses the
 * plain-request path or the multipart path from the "blnMultipart" attribute, and both paths then
 * do much the same work on a different parameter source. Each TABLEID value names a parameter
 * prefix and a table. The prefix selects the CRUDTYPE, KEYVALUE, KEYDATA and column parameters,
 * and the n-th value of every multi-valued parameter feeds record n. The verbose and m_filelog
 * fields are reloaded from DebugUtil at the start of a call and steer logging within it.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.LogFile;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.MultipartRequest;
import com.quavoto.jef.util.ScreenKeys;
import com.quavoto.jef.util.Util;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * Collects the rows to save from the request and stores them
 * in the "_AUTOSAVE_" request attribute.
 * 
 * 
 */
public class ComSaveVProcessor {
    /**
     * Debug logging switch, reloaded from the "debug_log" setting at the start of each save
     * method; as an instance field it is shared by every call on the same object.
     */
    private boolean verbose = false;
    /**
     * Key file logging switch, loaded from "menu_log" only by doSaveAllMul; doSaveAllre never sets
     * or reads it.
     */
    private boolean m_filelog = false;

	/**
	 * Do the actual work here
	 * @param            : request HttpServletRequest
	 * @param            : response HttpServletResponse
	 */

    public boolean doSaveAll(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Any attribute whose string form is "true" in any letter case selects the multipart path,
        // e.g. Boolean.TRUE or the String "True"; a missing attribute or any other value selects
        // the plain path.
        boolean boolConfig = false;
        Object objTemp = request.getAttribute("blnMultipart");
        if (objTemp != null
            && "TRUE".equals(objTemp.toString().toUpperCase())) {
            boolConfig = true;
        }
        try {
            if (boolConfig) {
                return doSaveAllMul(request, response);
            }
            else {
                return doSaveAllre(request, response);
            }
        }
        catch (AppException e1) {
            // Both handlers only rethrow, so AppException and every other failure reach the caller
            // unchanged.
            throw e1;
        }
        catch (Exception e) {
            throw e;
        }
    }

	/**
	 * Handles a request that is not multipart
	 * @param            : request HttpServletRequest
	 * @param            : response HttpServletResponse
	 */

    public boolean doSaveAllre(
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        boolean strSaveConfig = false;
        // Gathers one BaseProperties per submitted row, in TABLEID order and then row order; it
        // becomes visible to others only once every table has been processed.
        Vector m_vecSave = new Vector();
        try {
            // Read on each call, so this call's logging follows the setting as it stands when the
            // call starts.
            verbose = DebugUtil.getYn("debug_log");
            String strLoginId = "";
            // strTarget only decides which screen key, POPUP or TOP, each AppException below
            // carries.
            String strTarget = (String) request.getAttribute("strTarget");
            // getSession(false) never creates a session, so a request without one keeps null here
            // and is handled below.
            HttpSession session = request.getSession(false);

            // A _SYSTEM_DIV of "serv" marks a call that is allowed to run without a session.
            String systemCall = (String) request.getAttribute("_SYSTEM_DIV");
            if (verbose)
                Logger.log(
                    new StringBuffer()
                        .append("#[call] ComSaveVProcessor Call  do or serv ")
                        .append(systemCall)
                        .append("  -- ")
                        .toString());

            // Without a session, only a "serv" call may continue; it saves with an empty login id
            // and an empty IP address. Any other call fails with the configured
            // no_session_error_message.
            if (session == null) {
                if (!"serv".equals(systemCall)) {
                    throw new AppException(
                        null,
                        "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP,
                        MessageKeys.XML,
                        JNDIHelper.getString("no_session_error_message"));
                }
                else
                    strSaveConfig = true;
            }
            else {
                strLoginId = (String) session.getAttribute("S_LOGIN_ID");
            }
            // Package prefix for the DAO class names built per row, e.g. "com.x" leads to
            // "com.x.dao.UserinfoDAO".
            String strSystemPaht = JNDIHelper.getString("system_process_class");
            // Each TABLEID value has the form "prefix,table"; a request with no TABLEID parameter
            // leaves this null, and the length check then fails.
            String[] strTableId = request.getParameterValues("TABLEID");
            for (int i = 0; i < strTableId.length; i++) {
                String strTalbe = "";
                String strDelimter = "";
                // Rejects a value with no comma (-1) or a leading comma (0), e.g. "USERINFO" or
                // ",USERINFO", so a non-empty prefix always comes before the first comma.
                if (strTableId[i].indexOf(",") <= 0)
                    throw new AppException(
                        null,
                        "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP,
                        MessageKeys.XML,
                        "\ub51c\ub9ac\ubbf8\ud130 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. ");
                // StringTokenizer skips empty tokens, so "A_,,USERINFO" still yields prefix "A_"
                // and table "USERINFO", while "A_," has no second token and is rejected below.
                StringTokenizer st =
                    new StringTokenizer(strTableId[i], ",");
                if (st.hasMoreTokens())
                    strDelimter = st.nextToken();
                if (st.hasMoreTokens())
                    strTalbe = st.nextToken();
                else
                    throw new AppException(
                        null,
                        "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP,
                        MessageKeys.XML,
                        "\ud574\ub2f9 table\uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. ");
                // Normalises the table name to one capital followed by lower case, e.g.
                // "USER_INFO" becomes "User_info"; tokens are never empty, so substring(0, 1)
                // always has a character to take.
                String strDoTalbe =
                    new StringBuffer()
                        .append(strTalbe.substring(0, 1).toUpperCase())
                        .append(strTalbe.substring(1).toLowerCase())
                        .toString();

                if (verbose) {
                    Logger.log("# -------------------------------------------------");
                    Logger.log(
                        new StringBuffer()
                            .append(
                                "# ComSaveVProcessor Call  \t taf.intranet.dao.")
                            .append(strDoTalbe)
                            .append("DAO")
                            .toString());
                    Logger.log(
                        new StringBuffer()
                            .append(
                                "# ComSaveVProcessor Call  \t  Delimter        ")
                            .append(strDelimter)
                            .toString());
                    Logger.log("# -------------------------------------------------");
                }

                int intRowcount = 0;
                // Row parameters for this table are named prefix plus name, e.g. "A_CRUDTYPE"; the
                // number of CRUDTYPE values sets how many records this table contributes.
                String[] strCrudType =
                    request.getParameterValues(
                        new StringBuffer().append(strDelimter).append(
                            "CRUDTYPE").toString());
                String strStringKeyValue =
                    request.getParameter(
                        new StringBuffer().append(strDelimter).append(
                            "KEYVALUE").toString());
                // KEYVALUE and KEYDATA are single-valued; trim runs before the CRUDTYPE check, so
                // a prefix lacking either one ends in a NullPointerException rather than a false
                // return.
                strStringKeyValue = strStringKeyValue.trim();
                String strDataKey =
                    request.getParameter(
                        new StringBuffer().append(strDelimter).append(
                            "KEYDATA").toString());
                strDataKey = strDataKey.trim();
                // With no CRUDTYPE values the method returns false at once: later tables are not
                // read, rows gathered for earlier tables are dropped, and _AUTOSAVE_ is not set.
                if (strCrudType == null || strCrudType.length < 1)
                    return false;
                intRowcount = strCrudType.length;
                if (verbose) {
                    Logger.log("# -------------------------------------------------");
                    Logger.log(
                        new StringBuffer()
                            .append("#  intRowcount        ")
                            .append(Util.itos(intRowcount))
                            .append(" row")
                            .toString());
                    Logger.log(
                        new StringBuffer()
                            .append("#  strStringKeyValue  ")
                            .append(strStringKeyValue)
                            .toString());
                    Logger.log(
                        new StringBuffer()
                            .append("#  strDataKey         ")
                            .append(strDataKey)
                            .toString());
                    Logger.log("# -------------------------------------------------");
                }
                // nowRow selects the nowRow-th value of each multi-valued parameter, so every
                // per-row field must be submitted in the same row order.
                for (int nowRow = 0; nowRow < intRowcount; nowRow++) {
                    // A fresh record for each row; nothing carries over from the previous row.
                    BaseProperties baseProperties = new BaseProperties();
                    if (verbose) {
                        Logger.log("# -------------------------------------------------");
                        Logger.log(
                            new StringBuffer()
                                .append("#  loop Row ")
                                .append(Util.itos(nowRow))
                                .append(" row")
                                .toString());
                        Logger.log("# -------------------------------------------------");
                    }
                    // Counts the key columns written for this row; update and delete rows need at
                    // least one.
                    int intcount = 0;
                    // Only update and delete rows get WHERE keys; insert rows go straight to
                    // column copying.
                    if ("update".equalsIgnoreCase(strCrudType[nowRow])
                        || "delete".equalsIgnoreCase(strCrudType[nowRow])) {
                        String strKeyTemp = "";
                        // KEYVALUE lists key columns separated by commas, e.g. "EMP_NO, SEQ" gives
                        // the tokens "EMP_NO" and "SEQ" after trimming.
                        StringTokenizer stkey =
                            new StringTokenizer(strStringKeyValue, ",");
                        Logger.log("# -------------------------------------------------");
                        while (stkey.hasMoreTokens()) {
                            strKeyTemp = stkey.nextToken();
                            strKeyTemp = strKeyTemp.trim();
                            if (verbose)
                                Logger.log(
                                    new StringBuffer()
                                        .append("#  loop Row ")
                                        .append(Util.itos(nowRow))
                                        .append(" strKeyTemp ")
                                        .append(strKeyTemp)
                                        .toString());
                            // A key's current value comes from the prefix plus the lower-cased
                            // column name, e.g. "A_emp_no". Its optional original value comes from
                            // the prefix, two underscores and the column name, e.g. "A___emp_no".
                            String[] strKeyTempValue =
                                request.getParameterValues(
                                    new StringBuffer()
                                        .append(strDelimter)
                                        .append(strKeyTemp.trim().toLowerCase())
                                        .toString());
                            String[] strKeyTempValue_key =
                                request.getParameterValues(
                                    new StringBuffer()
                                        .append(strDelimter)
                                        .append("__")
                                        .append(strKeyTemp.trim().toLowerCase())
                                        .toString());
                            if (verbose)
                                Logger.log(
                                    new StringBuffer()
                                        .append("#  loop Row ")
                                        .append(Util.itos(nowRow))
                                        .append(" strDelimter + strKeyTemp.trim() ")
                                        .append(strDelimter)
                                        .append(strKeyTemp.trim())
                                        .toString());
                            // Every key needs a non-blank current value at this row, or an
                            // AppException naming the key is thrown; the array must also hold at
                            // least nowRow + 1 values, since indexing a shorter one fails.
                            if (strKeyTempValue == null
                                || strKeyTempValue[nowRow] == null
                                || "".equals(strKeyTempValue[nowRow].trim()))
                                throw new AppException(
                                    null,
                                    "POPUP".equals(strTarget)
                                        ? ScreenKeys.POPUP
                                        : ScreenKeys.TOP,
                                    MessageKeys.XML,
                                    new StringBuffer()
                                        .append("keydata(")
                                        .append(strKeyTemp.trim())
                                        .append(
                                            ")\uc5d0 \ud574\ub2f9\ud558\ub294 value\uac12\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud655\uc778\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc694  ")
                                        .toString());
                            //key value is empty: use the value of the same column
                            if (strKeyTempValue_key == null
                                || strKeyTempValue_key[nowRow] == null
                                || "".equals(strKeyTempValue_key[nowRow].trim()))
                                strKeyTempValue_key = strKeyTempValue;
                            // Stored under the upper-cased key plus "WH". For example, EMP_NO with
                            // original "100" and current "200" gives EMP_NOWH=100, and with no
                            // original it gives EMP_NOWH=200.
                            baseProperties.put(
                                new StringBuffer()
                                    .append(strKeyTemp.toUpperCase())
                                    .append("WH")
                                    .toString(),
                                strKeyTempValue_key[nowRow]);
                            intcount++;
                        }
                        Logger.log("# -------------------------------------------------");
                    }
                    // An update or delete whose KEYVALUE holds no tokens, e.g. "" or " , ", writes
                    // no keys and is rejected here.
                    if ((strCrudType[nowRow].equalsIgnoreCase("update")
                        || strCrudType[nowRow].equalsIgnoreCase("delete"))
                        && intcount < 1)
                        throw new AppException(
                            null,
                            "POPUP".equals(strTarget)
                                ? ScreenKeys.POPUP
                                : ScreenKeys.TOP,
                            MessageKeys.XML,
                            "key \uac12\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud655\uc778\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc694 ");

                    // Scans every parameter name that contains the prefix anywhere. The column
                    // name is what follows the first prefix.length() characters, e.g. "A_emp_nm"
                    // gives "emp_nm", stored as EMP_NM.
                    Enumeration e = request.getParameterNames();
                    for (; e.hasMoreElements();) {
                        String strParamName = (String) e.nextElement();
                        String strColumNm = "";
                        if (strParamName.indexOf(strDelimter) >= 0) {
                            strColumNm =
                                strParamName.substring(strDelimter.length());
                            // The CRUDTYPE, KEYVALUE and KEYDATA control parameters are skipped.
                            // For update rows, so is any column not listed in KEYDATA, compared
                            // upper-cased with spaces around commas ignored. For example, KEYDATA
                            // "emp_nm, dept" keeps only EMP_NM and DEPT, and "*" keeps all. Other
                            // rows take every prefixed column, including the "__" originals,
                            // stored as e.g. __EMP_NO.
                            if ((strCrudType[nowRow]
                                .equalsIgnoreCase("update")
                                && !Arrays.asList(strDataKey.toUpperCase().split("\\s*,\\s*"))
                                    .contains(strColumNm.toUpperCase())
                                && !"*".equals(strDataKey))
                                || (strParamName.indexOf("KEYVALUE") >= 0)
                                || (strParamName.indexOf("KEYDATA") >= 0)
                                || (strParamName.indexOf("CRUDTYPE") >= 0))
                                continue;
                            String[] strTemp =
                                request.getParameterValues(strParamName);
                            // A parameter with fewer values than there are rows only fills the
                            // rows it reaches, e.g. a single-valued field with three rows lands in
                            // row 0 alone.
                            if (strTemp.length - 1 >= nowRow) {
                                baseProperties.put(
                                    strColumNm.toUpperCase(),
                                    strTemp[nowRow]);
                            }
                        }
                    }
                    // Program id and client IP are looked up again for each row; the IP is empty
                    // when the call runs without a session.
                    String strProgramId =
                        (String) request.getAttribute("strProgramId");
                    String strIpAddr =
                        session == null ? "" : (String) session.getAttribute("S_IP_ADDR");

                    String strCommendDao = "";
                    // Update and insert rows get the audit fields UPD_USER_ID, UPD_PGM_ID and
                    // UPD_ID_ADDR, and delete rows get none. A crud type outside these three gets
                    // no audit fields and no keys, yet is still added.
                    if ("UPDATE".equals(strCrudType[nowRow].toUpperCase())) {
                        strCommendDao =
                            new StringBuffer()
                                .append("tran")
                                .append(strDoTalbe)
                                .toString();
                        baseProperties.put("UPD_USER_ID", strLoginId);
                        baseProperties.put("UPD_PGM_ID", strProgramId);
                        baseProperties.put("UPD_ID_ADDR", strIpAddr);
                    }
                    else
                        if ("DELETE"
                            .equals(strCrudType[nowRow].toUpperCase())) {
                            strCommendDao =
                                new StringBuffer()
                                    .append("del")
                                    .append(strDoTalbe)
                                    .toString();
                        }
                        else
                            if ("INSERT"
                                .equals(strCrudType[nowRow].toUpperCase())) {
                                strCommendDao =
                                    new StringBuffer()
                                        .append("set")
                                        .append(strDoTalbe)
                                        .toString();
                                baseProperties.put("UPD_USER_ID", strLoginId);
                                baseProperties.put("UPD_PGM_ID", strProgramId);
                                baseProperties.put("UPD_ID_ADDR", strIpAddr);

                            }
                    // Each record carries its DAO class name (system_process_class + ".dao." +
                    // table + "DAO", e.g. "...dao.UserinfoDAO"), its normalised table name and its
                    // upper-cased crud type.
                    baseProperties.put(
                        "_TABLEDAOID_",
                        new StringBuffer()
                            .append(strSystemPaht)
                            .append(".dao.")
                            .append(strDoTalbe)
                            .append("DAO")
                            .toString());
                    baseProperties.put("_TABLEID_", strDoTalbe);
                    baseProperties.put(
                        "_ITEMSTATUTS_",
                        strCrudType[nowRow].toUpperCase());
                    m_vecSave.addElement(baseProperties);
                }
            }
        }
        catch (Exception ee) {
            // Any failure is printed and rethrown, so _AUTOSAVE_ is set only when every table and
            // row were collected.
            ee.printStackTrace();
            throw ee;
        }
        // Holds the records of all tables together, in the order they were read.
        request.setAttribute("_AUTOSAVE_", m_vecSave);
        return true;
    }
    /**
     * Does the same collection as doSaveAllre, but TABLEID, the row parameters and the parameter
     * names come from the MultipartRequest in the "fileRequest" attribute. The session, strTarget,
     * strProgramId and _SYSTEM_DIV still come from the servlet request. With menu_log on, it also
     * writes each key value to a log file.
     */
    public boolean doSaveAllMul(
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        boolean strSaveConfig = false;
        Vector m_vecSave = new Vector();
        MultipartRequest multipartRequest = null;
        try {
            // The attribute must already hold a MultipartRequest; if it is absent, the first
            // parameter lookup below fails.
            multipartRequest =
                (MultipartRequest) request.getAttribute("fileRequest");

            verbose = DebugUtil.getYn("debug_log");
            // Only this path reads menu_log, which turns on the per-key log file written below.
            m_filelog = DebugUtil.getYn("menu_log");
            String strLoginId = "";
            String strTarget = (String) request.getAttribute("strTarget");
            HttpSession session = request.getSession(false);

            String systemCall = (String) request.getAttribute("_SYSTEM_DIV");
            if (verbose)
                Logger.log(
                    new StringBuffer()
                        .append("#[call] ComSaveVProcessor Call  do or serv ")
                        .append(systemCall)
                        .append("  -- ")
                        .toString());

            // As in the plain path, a missing session is accepted only for "serv" calls, which
            // then save with an empty login id.
            if (session == null) {
                if (!"serv".equals(systemCall)) {
                    throw new AppException(
                        null,
                        "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP,
                        MessageKeys.XML,
                        JNDIHelper.getString("no_session_error_message"));
                }
                strSaveConfig = true;
            }
            else
                strLoginId = (String) session.getAttribute("S_LOGIN_ID");

            // Unlike the plain path, program id and IP are read once here and reused for every row
            // and for the key log lines.
            String strProgramId = (String) request.getAttribute("strProgramId");
            String strIpAddr = session == null ? "" : (String) session.getAttribute("S_IP_ADDR");
            String strSystemPaht = JNDIHelper.getString("system_process_class");
            String[] strTableId =
                multipartRequest.getParameterValues("TABLEID");
            // Each TABLEID value is split into prefix and table with the same comma and token
            // checks as doSaveAllre.
            for (int i = 0; i < strTableId.length; i++) {
                String strTalbe = "";
                String strDelimter = "";
                if (strTableId[i].indexOf(",") <= 0)
                    throw new AppException(
                        null,
                        "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP,
                        MessageKeys.XML,
                        "\ub51c\ub9ac\ubbf8\ud130 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. ");
                StringTokenizer st =
                    new StringTokenizer(strTableId[i], ",");
                if (st.hasMoreTokens())
                    strDelimter = st.nextToken();

                if (st.hasMoreTokens())
                    strTalbe = st.nextToken();
                else
                    throw new AppException(
                        null,
                        "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP,
                        MessageKeys.XML,
                        "\ud574\ub2f9 table\uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. ");
                // Same table-name normalisation, e.g. "USER_INFO" becomes "User_info".
                String strDoTalbe =
                    new StringBuffer()
                        .append(strTalbe.substring(0, 1).toUpperCase())
                        .append(strTalbe.substring(1).toLowerCase())
                        .toString();

                if (verbose) {
                    Logger.log("# -------------------------------------------------");
                    Logger.log(
                        new StringBuffer()
                            .append(
                                "# ComSaveVProcessor Call  \t taf.intranet.dao.")
                            .append(strDoTalbe)
                            .append("DAO")
                            .toString());
                    Logger.log(
                        new StringBuffer()
                            .append(
                                "# ComSaveVProcessor Call  \t  Delimter        ")
                            .append(strDelimter)
                            .toString());
                    Logger.log("# -------------------------------------------------");
                }

                int intRowcount = 0;
                // CRUDTYPE, KEYVALUE and KEYDATA are read from the multipart parameters under the
                // table prefix; a missing KEYVALUE or KEYDATA likewise fails at trim.
                String[] strCrudType =
                    multipartRequest.getParameterValues(
                        new StringBuffer().append(strDelimter).append("CRUDTYPE").toString());
                String strStringKeyValue =
                    multipartRequest.getParameter(
                        new StringBuffer().append(strDelimter).append("KEYVALUE").toString());
                strStringKeyValue = strStringKeyValue.trim();
                String strDataKey =
                    multipartRequest.getParameter(
                        new StringBuffer().append(strDelimter).append("KEYDATA").toString());
                strDataKey = strDataKey.trim();
                // Returning false here likewise drops every collected row and leaves _AUTOSAVE_
                // unset.
                if (strCrudType == null || strCrudType.length < 1)
                    return false;
                intRowcount = strCrudType.length;

                if (verbose)
                {
                    Logger.log("# -------------------------------------------------");
                    Logger.log(
                        new StringBuffer()
                            .append("#  intRowcount        ")
                            .append(Util.itos(intRowcount))
                            .append(" row")
                            .toString());
                    Logger.log(
                        new StringBuffer()
                            .append("#  strStringKeyValue  ")
                            .append(strStringKeyValue)
                            .toString());
                    Logger.log(
                        new StringBuffer()
                            .append("#  strDataKey         ")
                            .append(strDataKey)
                            .toString());
                    Logger.log("# -------------------------------------------------");
                }
                // One record per CRUDTYPE value, indexed by row across all multi-valued
                // parameters, as in the plain path.
                for (int nowRow = 0; nowRow < intRowcount; nowRow++) {
                    BaseProperties baseProperties = new BaseProperties();
                    if (verbose)
                    {
                        Logger.log("# -------------------------------------------------");
                        Logger.log(
                            new StringBuffer()
                                .append("#  loop Row ")
                                .append(Util.itos(nowRow))
                                .append(" row")
                                .toString());
                        Logger.log("# -------------------------------------------------");
                    }
                    int intcount = 0;
                    if ("update".equalsIgnoreCase(strCrudType[nowRow])
                        || "delete".equalsIgnoreCase(strCrudType[nowRow]))
                    {
                        String strKeyTemp = "";
                        StringTokenizer stkey =
                            new StringTokenizer(strStringKeyValue, ",");
                        Logger.log("# -------------------------------------------------");
                        while (stkey.hasMoreTokens())
                        {
                            strKeyTemp = stkey.nextToken();
                            strKeyTemp = strKeyTemp.trim();
                            if (verbose)
                                Logger.log(
                                    new StringBuffer()
                                        .append("#  loop Row ")
                                        .append(Util.itos(nowRow))
                                        .append(" strKeyTemp ")
                                        .append(strKeyTemp)
                                        .toString());
                            // Current and original key values use the same "prefix + key" and
                            // "prefix + __ + key" names, in lower case, as the plain path.
                            String[] strKeyTempValue =
                                multipartRequest.getParameterValues(
                                    new StringBuffer().append(strDelimter).append(strKeyTemp.trim().toLowerCase()).toString());
                            String[] strKeyTempValue_key =
                                multipartRequest.getParameterValues(
                                    new StringBuffer().append(strDelimter).append(
                                        "__").append(strKeyTemp.trim().toLowerCase()).toString());
                            if (verbose)
                                Logger.log(
                                    new StringBuffer()
                                        .append("#  loop Row ")
                                        .append(Util.itos(nowRow))
                                        .append(" strDelimter + strKeyTemp.trim() ")
                                        .append(strDelimter)
                                        .append(strKeyTemp.trim())
                                        .toString());
                            // Same rule: a blank or missing current key value at this row aborts
                            // with an AppException naming the key.
                            if (strKeyTempValue == null
                                || strKeyTempValue[nowRow] == null
                                || "".equals(strKeyTempValue[nowRow].trim()))
                                throw new AppException(
                                    null,
                                    "POPUP".equals(strTarget)
                                        ? ScreenKeys.POPUP
                                        : ScreenKeys.TOP,
                                    MessageKeys.XML,
                                    new StringBuffer()
                                        .append("keydata(")
                                        .append(strKeyTemp.trim())
                                        .append(
                                            ")\uc5d0 \ud574\ub2f9\ud558\ub294 value\uac12\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud655\uc778\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc694  ")
                                        .toString());
                            //key value is empty: use the value of the same column
                            if (strKeyTempValue_key == null
                                || strKeyTempValue_key[nowRow] == null
                                || "".equals(strKeyTempValue_key[nowRow].trim()))
                                strKeyTempValue_key = strKeyTempValue;
                            // Stored as key plus "WH", holding the original value when present and
                            // otherwise the current one.
                            baseProperties.put(
                                new StringBuffer().append(strKeyTemp.toUpperCase()).append("WH").toString(),
                                strKeyTempValue_key[nowRow]);
                            intcount++;
                            // With menu_log on, each key gets its own LogFile entry, tagged "login
                            // , ip", with text such as "[PGM01]EMP_NOWH=100"; a new LogFile is
                            // created for every key.
                            if (m_filelog)
                            {
                                LogFile logFile = new LogFile("menu_crud_key_");
                                logFile.writeLog(
                                    new StringBuffer()
                                        .append(strLoginId)
                                        .append(" , ")
                                        .append(strIpAddr)
                                        .toString(),
                                    new StringBuffer()
                                        .append("[")
                                        .append(strProgramId)
                                        .append("]")
                                        .append(strKeyTemp.toUpperCase())
                                        .append("WH=")
                                        .append(strKeyTempValue_key[nowRow])
                                        .toString());
                            }
                        }
                        Logger.log("# -------------------------------------------------");
                    }
                 // Same rule: an update or delete that wrote no keys is rejected.
                 if ((strCrudType[nowRow].equalsIgnoreCase("update")
                     || strCrudType[nowRow].equalsIgnoreCase("delete"))
                     && intcount < 1)
                     throw new AppException(
                         null,
                         "POPUP".equals(strTarget)
                             ? ScreenKeys.POPUP
                             : ScreenKeys.TOP,
                         MessageKeys.XML,
                         "key \uac12\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud655\uc778\ud558\uc5ec \uc8fc\uc2ed\uc2dc\uc694 ");
                 // Column copying walks the multipart parameter names, with the same prefix,
                 // KEYDATA and row-count rules as doSaveAllre.
                 Enumeration e = multipartRequest.getParameterNames();
                 for (; e.hasMoreElements();) {
                     String strParamName = (String) e.nextElement();
                     String strColumNm = "";
                     if (strParamName.indexOf(strDelimter) >= 0) {
                         strColumNm =
                             strParamName.substring(strDelimter.length());
                         if ((strCrudType[nowRow]
                             .equalsIgnoreCase("update")
                             && !Arrays.asList(strDataKey.toUpperCase().split("\\s*,\\s*"))
                                 .contains(strColumNm.toUpperCase())
                             && !"*".equals(strDataKey))
                             || (strParamName.indexOf("KEYVALUE") >= 0)
                             || (strParamName.indexOf("KEYDATA") >= 0)
                             || (strParamName.indexOf("CRUDTYPE") >= 0))
                             continue;
                         String[] strTemp =
                             multipartRequest.getParameterValues(strParamName);
                         if (strTemp.length - 1 >= nowRow) {
                             baseProperties.put(
                                 strColumNm.toUpperCase(),
                                 strTemp[nowRow]);
                         }
                     }
                 }
                 String strCommendDao = "";
                 // Audit fields for update and insert rows use the login id, program id and IP
                 // read before the table loop.
                 if ("UPDATE".equals(strCrudType[nowRow].toUpperCase())) {
                     strCommendDao =
                         new StringBuffer().append("tran").append(strDoTalbe).toString();
                     baseProperties.put("UPD_USER_ID", strLoginId);
                     baseProperties.put("UPD_PGM_ID", strProgramId);
                     baseProperties.put("UPD_ID_ADDR", strIpAddr);
                 }
                 else if ("DELETE".equals(strCrudType[nowRow].toUpperCase()))
                 {
                     strCommendDao = new StringBuffer().append("del").append(strDoTalbe).toString();
                 }
                 else if ("INSERT".equals(strCrudType[nowRow].toUpperCase()))
                 {
                     strCommendDao = new StringBuffer().append("set").append(strDoTalbe).toString();
                     baseProperties.put("UPD_USER_ID", strLoginId);
                     baseProperties.put("UPD_PGM_ID", strProgramId);
                     baseProperties.put("UPD_ID_ADDR", strIpAddr);
                 }
                 // Same DAO class name, table name and upper-cased crud type markers as in the
                 // plain path.
                 baseProperties.put("_TABLEDAOID_",
                         new StringBuffer()
                             .append(strSystemPaht)
                             .append(".dao.")
                             .append(strDoTalbe)
                             .append("DAO")
                             .toString());
                 baseProperties.put("_TABLEID_", strDoTalbe);
                 baseProperties.put("_ITEMSTATUTS_", strCrudType[nowRow].toUpperCase());
                 m_vecSave.addElement(baseProperties);
                }
            }
        }
        catch (Exception ee) {
            // As in the plain path, a failure is printed and rethrown before _AUTOSAVE_ is set.
            ee.printStackTrace();
            throw ee;
        }
        // Publishes the records of all tables in read order.
        request.setAttribute("_AUTOSAVE_", m_vecSave);
        return true;
    }
}
