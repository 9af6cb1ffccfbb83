package com.quavoto.jef.util;

/**
 * 메세지 type 상수.
 */
public class MessageKeys {
    /** Message type 정의. none **/
    public static String NONE = "NONE";
    
    /** Message type 정의. base **/
    public static String BASE = "BASE";
    
    /** Message type 정의. alert **/
    public static String ALERT = "ALERT";
    
    /** Message type 정의. xml **/
    public static String XML = "XML";
    
    private MessageKeys(){}
}
