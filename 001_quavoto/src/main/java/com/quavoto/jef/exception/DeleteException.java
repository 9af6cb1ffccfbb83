/*
 * Row-numbered exception for failed deletes; the message names the operation before
 * RowNumException appends the row.
 */
package com.quavoto.jef.exception;

@SuppressWarnings("serial")
public class DeleteException extends RowNumException {

    public DeleteException() {
        super();
    }

    public DeleteException(int intRowNum) {
        super(intRowNum, "DeleteException");
    }

    public DeleteException(int intRowNum, String strMessage) {
        // For row 3 and "dup" the message becomes "DeleteException : dup\nRowNum is 3".
        super(intRowNum, new StringBuffer("DeleteException : ").append(strMessage).toString());
    }

}
