/*
 * Holds string keys naming screen targets; StringFormat passes FRAME when it raises an
 * AppException.
 */
package com.quavoto.jef.util;

public class ScreenKeys {
   private ScreenKeys() {}

   public static String TOP = "TOP";
   public static String POPUP = "POPUP";
   public static String FRAME = "FRAME";
   public static String BACK = "BACK";
   public static String MAIN = "MAIN";
   public static String LOGIN = "LOGIN";
}
