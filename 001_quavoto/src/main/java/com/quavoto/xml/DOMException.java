/*
 * Checked exception, always carrying the message "Do not support !".
 */
package com.quavoto.xml;

public class DOMException extends Exception {
  private static String DEFAULT_MESSAGE = "Do not support !";

  public DOMException() {
    super(DEFAULT_MESSAGE);
  }
}
