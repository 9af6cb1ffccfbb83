package com.quavoto.jef.exception;

/**
 * Application error that carries where it is shown (screen key, see ScreenKeys) and how its
 * message is shown (message key, see MessageKeys). BaseServlet.doHandleException reads both.
 */
@SuppressWarnings("serial")
public class AppException extends Exception {

    private String strScreenKey;
    private String strMessageKey;

    public AppException(Throwable cause, String strScreenKey, String strMessageKey, String strMessage) {
        super(strMessage, cause);
        this.strScreenKey = strScreenKey;
        this.strMessageKey = strMessageKey;
    }

    public String getScreenKey() {
        return strScreenKey;
    }

    public String getMessageKey() {
        return strMessageKey;
    }

}
