/*
 * Holds one form field's name, text value, uploaded file name, content type, saved path and
 * accumulated byte count, all set and read through plain accessors. appendValue builds a value
 * over several calls, and incFileLength adds to the byte count in the same way. renameFile moves a
 * file stored in a directory to the names supplied, keeps its extension and records the new name
 * as the file name. isInsideDir guards each move so that it stays inside that directory.
 */
package com.quavoto.jef.util;

import java.io.File;
import java.io.IOException;

/**
 * 파라미터 엔트리 (Form 로우 데이타 엔트리).
 */
public class FormDataEntry
{
    private String strName;
    private String strValue;
    private String strFileName;
    private String strContentType;
    private String strSavedFileName;
    /**
     * Starts at 0 and changes only through incFileLength.
     */
    private long   lngFileLength;
    
    public FormDataEntry(){
    }
    
    public FormDataEntry(String strName){
        this.strName = strName;
    }
    
    /**
     * 값에 계속 추가한다.
     */
    public void appendValue(String strValue) {
        // The first call replaces null, so no "null" text is prefixed. Later calls concatenate,
        // e.g. "ab" then "cd" gives "abcd".
        if(this.strValue == null) {
            this.strValue = strValue;
        } else {
            String previousValue = this.strValue;
            this.strValue = previousValue + strValue;
        }
    }
    
    /**
     * 업로드되었던 파일의 크기.
     */
    public long getFileLength()
    {
        return lngFileLength;
    }
    
    /**
     * 업로드되었던 파일명 리턴.
     */
    public String getFileName() {
        return strFileName;
    }
    
    /**
     * 파리미터 이름 리턴.
     */
    public String getName() {
        return strName;
    }
    
    /**
     * 업로드된 파일의 실제 저장 경로.
     */
    public String getSavedFileName() {
        return strSavedFileName;
    }
    
    /**
     * 폼에서 입력받은 파라미터값.
     */
    public String getValue() {
        return strValue;
    }
    
    public void incFileLength(int lngFileLength)
    {
        // Adds an int to the long running total; a negative argument lowers it.
        this.lngFileLength += lngFileLength;
    }
    
    public void setContentType(String strContentType)
    {
        this.strContentType = strContentType;
    }
    
    public void setFileName(String strFileName)
    {
        this.strFileName = strFileName;
    }
    
    public void setName(String strName)
    {
        this.strName = strName;
    }
    
    /**
     * 업로드된 파일이 파일 시스템상에 저장된 경로 설정
     */
    public void setSavedFileName(String strSavedFileName) {
        this.strSavedFileName = strSavedFileName;
    }
    
    /**
     * 해당 파라미터의 값 설정
     */
    public void setValue(String strValue) {
        this.strValue = strValue;
    }
    
    public String toString() {
        // Fields that were never set print as "null".
        return new StringBuffer("{[name]").append(strName).append(",")
                    .append    ("[value]").append(strValue).append(",")
                    .append    ("[fileName]").append(strFileName).append(",")
                    .append    ("[contentType]").append(strContentType).append(",")
                    .append    ("[savedFileName]").append(strSavedFileName).append(",")
                    .append    ("[fileLength]").append(lngFileLength)
                    .append    ("}").toString() ;
    }
    
    /**
     * 파일을 삭제한다.
     * @param strFile
     *             삭제 file full name
     */
    public void deleteFile(String strFile)
    {
        File file = new File(strFile);

        // The boolean result is ignored, so a missing file produces no error.
        file.delete();

    }
    
    /**
     * 파일을 jsp 에서 지정한 rename 명으로 변경한다.
     * 변경되는 확장자는 원본과 같다.
     * @param strDir
     *            파일이 저장될 Directory
     * @param strFileName
     *            변환 될 파일 명
     * @param strsDestName
     *            파일명 option 값
     */
    public void renameFile(String strDir, String strFileName, String[] strsDestName)
    {
        // A null name array renames nothing.
        if (strsDestName != null)
        {
            String[] strsTmpFileName = new String[strsDestName.length];

            // Names are tried from last to first, and the source path is rebuilt each time from
            // the unchanged strFileName parameter.
            for (int i = strsDestName.length - 1; i >= 0; i--)
            {
                File destFile = null;
                // The extension is the text after the last dot; "photo.jpg" gives "jpg", while a
                // name with no dot, such as "readme", yields the whole name.
                String strExt = strFileName.substring(strFileName.lastIndexOf(".") + 1);

                int nIndex = 0;

                System.out.println("=============strExt : " + strExt);
                System.out.println("=============strFileName : " + strFileName);

                // Skips a name equal to the current file name and an empty name.
                if (!strFileName.equals(strsDestName[i]) && !"".equals(strsDestName[i]))
                {
                    // strDir is joined by plain concatenation, so it must end with a separator. A
                    // name such as "../x" that resolves outside strDir is skipped.
                    if (!isInsideDir(strDir, new File(strDir + strsDestName[i] + "." + strExt)))
                    {
                        continue;
                    }

                    File targetFile = new File(strDir + strFileName);
                    // Splits the name at its last "/": "img/a" gives directory "img" and name "a";
                    // "a" gives "" for both.
                    nIndex = strsDestName[i].lastIndexOf("/");
                    String strMkDir = null;

                    if (nIndex < 0)
                    {
                        strMkDir = "";
                    }
                    else
                    {
                        strMkDir = strsDestName[i].substring(0, nIndex);
                    }

                    nIndex = strsDestName[i].lastIndexOf("/") + 1;

                    String strDestFileName = null;

                    // With no slash, lastIndexOf returns -1, so nIndex is 0.
                    if (nIndex < 1)
                    {
                        strDestFileName = "";
                    }
                    else
                    {
                        strDestFileName = strsDestName[i].substring(strsDestName[i].lastIndexOf("/") + 1);
                    }

                    if (!"".equals(strMkDir))
                    {
                        File makeDir = new File(strDir + strMkDir);
                        // Creates any missing subdirectories; the result is ignored.
                        makeDir.mkdirs();

                        String strFullPath = strDir + strMkDir + "/" + strDestFileName + "." + strExt;
                        // Collapses any "//" produced by joining the parts.
                        strFullPath = strFullPath.replaceAll("//", "/");
                        destFile = new File(strFullPath);
                    }
                    else
                    {
                        destFile = new File(strDir + strsDestName[i] + "." + strExt);
                    }

                    // A non-empty existing destination is deleted first so the rename can take its
                    // place.
                    if (destFile.length() > 0)
                    {
                        destFile.delete();
                        destFile = new File(strDir + strsDestName[i] + "." + strExt);
                    }

                    strsTmpFileName[i] = strsDestName[i] + "." + strExt;

                    System.out.println("=============destFile : " + strDir + strsDestName[i] + "." + strExt);

                    // On success the stored file name becomes the name plus extension, e.g.
                    // "img/a.jpg"; on failure nothing changes.
                    if (targetFile.renameTo(destFile))
                    {
                        targetFile.delete();
                        setFileName(strsTmpFileName[i]);
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." are resolved. Adding the separator keeps base
     * "/data/up" from matching "/data/up2". An IOException returns false, which skips that name.
     */
    private boolean isInsideDir(String strDir, File file)
    {
        try
        {
            String strBase = new File(strDir).getCanonicalPath();
            String strPath = file.getCanonicalPath();
            String strPrefix = strBase.endsWith(File.separator) ? strBase : strBase + File.separator;
            return strPath.equals(strBase) || strPath.startsWith(strPrefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
