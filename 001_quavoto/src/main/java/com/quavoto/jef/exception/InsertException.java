/*
 * Row-numbered exception for failed inserts; the message names the operation before
 * RowNumException appends the row.
 */
package com.quavoto.jef.exception;

@SuppressWarnings("serial")
public class InsertException extends RowNumException {

    public InsertException() {
        super();
    }

    public InsertException(int intRowNum) {
        super(intRowNum, "InsertException");
    }

    public InsertException(int intRowNum, String strMessage) {
        // For row 7 and "key" the message becomes "InsertException : key\nRowNum is 7".
        super(intRowNum, new StringBuffer("InsertException : ").append(strMessage).toString());
    }

}
