/*
 * Checked exception for sequence failures, carrying either no message or the given text.
 */
package com.quavoto.jef.exception;

@SuppressWarnings("serial")
public class SequenceException extends Exception {

    public SequenceException() {
        super();
    }

    public SequenceException(String strMessage) {
        super(strMessage);
    }

}
