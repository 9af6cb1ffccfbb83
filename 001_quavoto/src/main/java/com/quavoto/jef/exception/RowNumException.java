/*
 * Checked exception that records which row failed, keeping the row number in a field and appending
 * it to the message.
 */
package com.quavoto.jef.exception;

@SuppressWarnings("serial")
public class RowNumException extends Exception {

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int intRowNum = 0;

    public RowNumException() {
        super();
    }

    public RowNumException(int intRowNum) {
        super(new StringBuffer("RowNum is ").append(String.valueOf(intRowNum)).toString());
        this.intRowNum = intRowNum;
    }

    public RowNumException(int intRowNum, String strMessage) {
        // String.valueOf turns a null message into "null", so the text always ends with the row
        // line, e.g. "x\nRowNum is 5".
        super(new StringBuffer(String.valueOf(strMessage)).append("\nRowNum is ").append(String.valueOf(intRowNum))
                .toString());
        this.intRowNum = intRowNum;
    }

    public int getIntRowNum() {
        return intRowNum;
    }

    public void setIntRowNum(int intRowNum) {
        this.intRowNum = intRowNum;
    }

}
