/*
 * Checked exception whose only constructor sets the fixed message "Wrong instance type".
 */
package com.quavoto.jef.exception;

@SuppressWarnings("serial")
public class DataTypeException extends Exception {

    public DataTypeException() {
        super("Wrong instance type");
    }

}
