/*
 * Streams a progress page to an HTTP response and then drives it with script blocks.
 * initProgressBar sets the content type, writes the whole page built by getProgressBar and returns
 * the writer. Later calls pass that writer to doProgress, doMessage, doCloseWindow or
 * doRefreshOpener, each of which wraps a JavaScript statement in the strScriptLet template through
 * doScript and flushes so the browser runs it at once. doClose ends the stream.
 */
package com.quavoto.jef.util;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class ProgressBarUtil {

    /**
     * Bar height in pixels used by the overloads that take no height.
     */
    public static int    intDefaultHeight = 20;
    public static String strScriptLet = "<SCRIPT LANGUAGE=\"JavaScript\">@@SCRIPTLET</SCRIPT>";

    public ProgressBarUtil() {
    }

    public static PrintWriter initProgressBar(HttpServletResponse response, int intWidth, int intHeight, int intTotal) throws Exception {
        // The content type has to be set before getWriter so the writer encodes with EUC-KR,
        // matching the page's META charset.
        response.setContentType("text/html; charset=EUC-KR");

        PrintWriter out = response.getWriter();
        out.println(getProgressBar(intWidth, intHeight, intTotal));
        out.flush();
        return out;
    }

    public static PrintWriter initProgressBar(HttpServletResponse response, int intWidth, int intTotal) throws Exception {
        return initProgressBar(response, intWidth, intDefaultHeight, intTotal);
    }

    public static String getProgressBar(int intWidth, int intTotal) {
        return getProgressBar(intWidth, intDefaultHeight, intTotal);
    }

    public static String getProgressBar(int intWidth, int intHeight, int intTotal) {
        // The status cell gets 10 pixels per character of "(current/total)": the total's digit
        // count plus 3 for the brackets and slash. Example: total 1500 gives (4+3)*10 = 70, and
        // width 400 leaves 400 - 70 - 30 = 300 for the bar, 30 being the percentage cell.
        int intStatusWidth = ((Integer.toString(intTotal).length() + 3) * 10);
        int intBaseWidth = intWidth - intStatusWidth - 30;

        StringBuffer strbfProgressBar = new StringBuffer();
        // The page's doProgress ignores values above the total, floors the percentage and scales
        // the inner BarTD against BarBaseTD, never below 1 pixel. Example: total 1500, value 750
        // gives 50% and a 150-pixel bar in a 300-pixel base.
        strbfProgressBar
          .append("<HTML>\n")
          .append("  <HEAD>\n")
          .append("    <TITLE>진행상태</TITLE>\n")
          .append("    <META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=euc-kr\">\n")
          .append("    <SCRIPT LANGUAGE=\"JavaScript\">\n")
          .append("      function doProgress(value) {\n")
          .append("        var varBarBaseTD  = document.getElementById(\"BarBaseTD\");\n")
          .append("        var varBarTD      = document.getElementById(\"BarTD\");\n")
          .append("        var varPercentage = document.getElementById(\"strPercentage\");\n")
          .append("        var varCurrent    = document.getElementById(\"strCurrent\");\n")
          .append("        var varTotal      = document.getElementById(\"strTotal\");\n")
          .append("\n")
          .append("        var varTotalValue = Number(varTotal.innerHTML);\n")
          .append("        if (varTotalValue >= value) {\n")
          .append("          varCurrent.innerHTML = value;\n")
          .append("          var varPercentageValue =  (Number(value) / Number(varTotalValue)) * 100;\n")
          .append("          varPercentage.innerHTML = Math.floor(varPercentageValue) + \"%\";\n")
          .append("\n")
          .append("          var varBarBaseTDWidth = Number(varBarBaseTD.width);\n")
          .append("          var varBarTDWidth = varBarTD.width;\n")
          .append("          var varBarWidth = Math.floor((varBarBaseTDWidth * varPercentageValue) / 100);\n")
          .append("          if (varBarWidth < 1) {\n")
          .append("            varBarWidth = 1;\n")
          .append("          }\n")
          .append("          varBarTD.width = varBarWidth;\n")
          .append("        }\n")
          .append("      }\n")
          .append("    </SCRIPT>\n")
          .append("  </HEAD>\n")
          .append("  <BODY MARGIN=\"0\">\n")
          .append("    <TABLE CLASS=\"baseTB\" CELLSPACING=\"0\" CELLPADDING=\"0\" WIDTH=\"").append(intWidth).append("\" border=\"0\">\n")
          .append("      <TR>\n")
          .append("        <TD ID=\"BarBaseTD\" WIDTH=\"").append(intBaseWidth).append("\" STYLE=\"BORDER-WIDTH:1; BORDER-COLOR:#BDBDBD; BORDER-STYLE:SOLID; BACKGROUND-COLOR:#F5F5F5;\" HEIGHT=\"").append(intHeight).append("\">\n")
          .append("          <TABLE CLASS=\"baseTB\" CELLSPACING=\"0\" CELLPADDING=\"0\" HEIGHT=\"100%\">\n")
          .append("            <TR>\n")
          .append("              <TD ID=\"BarTD\" WIDTH=\"0\" BGCOLOR=\"#0000FF\"></TD>\n")
          .append("          </TABLE>\n")
          .append("        </TD>\n")
          .append("        <TD WIDTH=\"30\" NOWRAP ALIGN=\"RIGHT\" STYLE=\"FONT-SIZE:12px;FONT-FAMILY:돋움;\"><NOBR><SPAN ID=\"strPercentage\">0%</SPAN></TD>\n")
          .append("        <TD WIDTH=\"").append(intStatusWidth).append("\" NOWRAP ALIGN=\"LEFT\" STYLE=\"FONT-SIZE:12px;FONT-FAMILY:돋움;\"><NOBR>(<SPAN ID=\"strCurrent\">0</SPAN>/<SPAN ID=\"strTotal\">").append(intTotal).append("</SPAN>)</NOBR></TD>\n")
          .append("      </TR>\n")
          .append("    </TABLE><BR>\n")
          .append("    <TABLE CLASS=\"baseTB\" CELLSPACING=\"0\" CELLPADDING=\"0\" WIDTH=\"100%\" border=\"0\">\n")
          .append("      <TR>\n")
          .append("        <TD WIDTH=\"100%\" NOWRAP ALIGN=\"CENTER\" STYLE=\"FONT-SIZE:12px;FONT-FAMILY:돋움;\"><NOBR><SPAN ID=\"strMessage\"></SPAN></TD>\n")
          .append("      </TR>\n")
          .append("    </TABLE>\n")
          .append("  </BODY>\n")
          .append("</HTML>\n");
        return strbfProgressBar.toString();
    }

    public static PrintWriter doProgress(PrintWriter out, int intCurrent) {
        // intCurrent is written as a call to the page's doProgress, so initProgressBar must have
        // sent the page first.
        return doScript(out, new StringBuffer("doProgress(").append(Integer.toString(intCurrent)).append(");").toString());
    }

    public static PrintWriter doScript(PrintWriter out, String strScript) {
        // String.replace swaps the literal marker without regex, so characters like $ in the
        // script need no escaping.
        out.println(strScriptLet.replace("@@SCRIPTLET", strScript));
        out.flush();
        return out;
    }

    public static void doClose(PrintWriter out) {
        // Closes the response writer; nothing more can be sent after this call.
        out.flush();
        out.close();
    }

    /**
     * Backslashes are doubled first so the backslashes added for quotes and line breaks are not
     * doubled again. Example: it's becomes alert('it\'s');. A null message throws.
     */
    public static PrintWriter doMessage(PrintWriter out, String strMessage) {
        // The message is escaped for the quoted script string.
        return doScript(out, new StringBuffer("alert('").append(strMessage.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n")).append("');").toString());
    }

    public static PrintWriter doCloseWindow(PrintWriter out) {
        // Closes the browser window that shows the progress page.
        return doScript(out, "self.close();");
    }

    public static PrintWriter doRefreshOpener(PrintWriter out) {
        // Reloads the window that opened this one, so the page is expected to run in a popup.
        return doScript(out, "opener.location.reload();");
    }
}
