/*
 * Row-numbered exception for failed updates; the message names the operation before
 * RowNumException appends the row.
 */
package com.quavoto.jef.exception;

@SuppressWarnings("serial")
public class UpdateException extends RowNumException {

    public UpdateException() {
        super();
    }

    public UpdateException(int intRowNum) {
        super(intRowNum, "UpdateException");
    }

    public UpdateException(int intRowNum, String strMessage) {
        // For row 2 and "lock" the message becomes "UpdateException : lock\nRowNum is 2".
        super(intRowNum, new StringBuffer("UpdateException : ").append(strMessage).toString());
    }

}
