package com.quavoto.jef.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * 폼 파라미터 데이타 취합기. HttpServletRequest 내부 메쏘드를 통해서 얻어 올 수 없는 파일 업로드가 가능한
 * 폼을 통해 변수와 파일 데이타를 취합한다.
 * getParameter, getParameterNames, getParameterValues 메쏘드는 HttpServletRequest 에서 제공하는
 * 메쏘드 이름을 따르고 있다. 
 * multipart/form-data enctype 을 가지고 있는 폼을 통해서 데이타를 수신한다.
 * String, binary(ByteArrayOutputStream) 데이타 모두 획득 가능하다. 
 * 접근 방법은 동일하지만 리턴값을 받을 변수 type 만이 달라질 뿐이다.
 * 
 * 아래는 servet dopost method 에서 사용 예이다.
 * <br>
 * <blockquote><pre>
 * FormDataRequest form = new FormDataRequest(request);
 * String paramValue = form.getParameter("paramName");  // 일반 input text(hidden) 어떤 폼 요소라도
 * String filename  = form.getFileName("upload");       // 파일 이름
 * Object upload    = form.getFileValue("upload");      // 업로드된 데이타
 * int size         = form.getFileSize("upload");       // 업로드 파일 사이즈
 * form.saveFile("upload", strWebPath);                 // 서버에 파일을 저장한다.
 * ...
 * </pre></blockquote>
 */
public class FormDataRequest
{
		DataInput dataInput = null;
		String strDelimeter = "";
		String strLineDiv = "\r\n";
		
		String [] strsParamName = new String[0] ;//일반 파라미터 이름을 저장
		String [] strsParamValue = new String[0] ;//일반 파라미터 값 저장
		String [][] str2sFileName = new String[0][0]; //파일 파라미터 이름, 파일명, content type, 크기 저장
		Object [] objsFileValue = new Object[0];//업로드된 파일 데이타 저장
		
		int intParamNum = 0;
		int intFileNum = 0;
		
		private FormDataRequest(){}
	    
	    /**
	     * HttpServletRequest 를 이용해서 초기화한다. text encoding 처리가 필요 없는 경우.
	     * uri 에 파라미터가 있고, 폼에도 파라미터가 있다면 모두 취합한다.
	     */
	    public FormDataRequest(HttpServletRequest request) throws IOException{
	        this(request, null);
	    }
	    
	    public FormDataRequest(HttpServletRequest request, String strEncoding) throws IOException{
	        if (!request.getMethod().equals("POST")) {
	            throw new IOException("Request Method isn't POST");
	        }
	        
	        // Content-Type Header 와 getContentType 값 중 더 긴 값을 사용한다.
	        String strType = null;
	        String strHeaderType = request.getHeader("Content-Type");
	        String strRequestType = request.getContentType();
	        
	        if (strHeaderType == null && strRequestType != null) {
	            strType = strRequestType;
	        } else if (strRequestType == null && strHeaderType != null) {
	            strType = strHeaderType;
	        } else if (strHeaderType != null && strRequestType != null) {
	            strType = strHeaderType.length() > strRequestType.length() ? strHeaderType : strRequestType;
	        }
	        
	        if (strType == null || !strType.toLowerCase().startsWith("multipart/form-data")) {
	            throw new IOException("Posted content type isn't multipart/form-data");
	        }

	        InputStream inputStream = request.getInputStream();
	        
	        dataInput = new DataInputStream(inputStream);
	        
	        // 처음 tocken 을 읽어온다. 이 값이 boundary delimeter 이다.
	        strDelimeter = dataInput.readLine();
	        
	        ArrayList arrlstParamName = new ArrayList();
	        ArrayList arrlstParamValue = new ArrayList();
	        ArrayList arrlstFileName = new ArrayList();
	        ArrayList arrlstFileValue = new ArrayList();
	        
	        // queryString 즉 GET 으로 넘어온 값들도 함께 취합한다.
	        if (request.getQueryString() != null) {
	            
	            // QueryString 처리를 위해 enumerator 을 준비한다.
	            Enumeration enumParamNames = request.getParameterNames();
	            
	            // 여기서 발견된 값들로 ArrayList 에 보관
	            while (enumParamNames.hasMoreElements()) {
	                
	                String strParamName = (String) enumParamNames.nextElement();
	                String[] strsValue = request.getParameterValues(strParamName);
	                
	                for (int i = 0; i < strsValue.length; i ++) {
	                    arrlstParamName.add(strParamName);
	                    arrlstParamValue.add(strsValue[i]);
	                }
	            }
	        }
	        
            
	        // 라인 한줄에 대한 임시 저장 공간
	        String strData = null;
	        
	        while ((strData = dataInput.readLine()) != null) {
	          
	            int intName 		= -1;
	            int intNameEnd 		= -1;
	            int intFileName 	= -1;
	            int intFileNameEnd 	= -1;
	            
	            // name 이후의 데이타
	            if((intName = strData.indexOf("name=\"")) != -1){
	                intNameEnd = strData.indexOf("\"", intName + 6) ;
	                String strName = strData.substring(intName + 6, intNameEnd); // name="..." 의 따옴표 안 값
	                String strValue = "";
	                String strFileName = ""; 
	                String strContentType = "";
	                int intFileSize = 0 ;
	                Object objFileValue = null;
	                
	                StringBuffer strbfValue = null;
	                  
	                // 파일 필드 처리
	                if((intFileName = strData.indexOf("filename=\"")) != -1){
	                    intFileNameEnd = strData.indexOf("\"", intFileName + 10) ;
	                    String strFileFullName = strData.substring(intFileName + 10, intFileNameEnd) ;
	                    
	                    int intFileDiv = -1;
	                    
	                    // 경로가 포함된 경우 파일명만 취한다. 마지막 구분자(\ 또는 /) 뒤만 남긴다.
	                    if((intFileDiv = Math.max(strFileFullName.lastIndexOf("\\"), strFileFullName.lastIndexOf("/"))) != -1){
	                        strFileName = strFileFullName.substring(intFileDiv + 1) ;
	                    } else if ((intFileDiv = strFileFullName.lastIndexOf("/")) != -1){
	                        strFileName = strFileFullName.substring (intFileDiv + 1);
	                    } else {
	                        strFileName = strFileFullName;
	                    }
	                    
	                    // 파일이 없는 경우 데이타를 읽지 않는다.
	                    if(!strFileName.equals("")) {
	                      
	                        //-----------------------------------------------------------------------------
	                        // Content type
	                        //-----------------------------------------------------------------------------
	                        String strContentTypeData = dataInput.readLine();
	                        
	                        if(strContentTypeData.indexOf("Content-Type: ") == 0){
	                            strContentType = strContentTypeData.substring(14);
	                        }
	                        
	                        // 빈 줄의 linefeed 를 소비한다.
	                        byte bytCharater = dataInput.readByte();
	                        char charDelimeterStart = '\n';
	                        
	                        String strFileDelimeter = "\n"+ strDelimeter ;
	                        
	                        // 윈도우 형식에서는 line delimeter = 0x0d + 0x0a
	                        // 1byte는 읽고 flush 시킨다.
	                        if(bytCharater == 0x0D){
	                            dataInput.readByte();
	                            charDelimeterStart = 0x0d;
	                        } else{
	                            charDelimeterStart = 0x0a;
	                        }
	                        
	                        // 데이타를 저장할 준비를 하자. 기본 buffer = 1k
	                        final int intBufferLength = 1024;
	                        byte[] bytsBuffer = new byte[intBufferLength]; 
	                        
	                        int i = 0;
	                        byte bytBuffer = (byte)charDelimeterStart;
	                        ByteArrayOutputStream outFileValue = new ByteArrayOutputStream(); 
	                        
	                        //-----------------------------------------------------------------------------
	                        // 실제 데이타 처리
	                        // 읽은 스트림을 계속 buffer 에 저장하고, linefeed 발견 즉 한줄이 끝나면, 
	                        // 그 데이타가 tocken 의  delimeter 를 밟는지 점검한다.
	                        // 아니면 계속 저장한다.
	                        //-----------------------------------------------------------------------------
	                        while (true) {
	                            bytsBuffer[i++] = bytBuffer = dataInput.readByte();
	                            
	                            // 델리미터와 동일한 사이즈가 되었다. 여기서 delimeter 여부 검사
	                            if (i == strFileDelimeter.length()){
	                                String strDelimeterCheck = new String(bytsBuffer, 0, i);

	                                // 데이타의 끝. byte stream 에 담아 둔다.
	                                if(strDelimeterCheck.equals(strFileDelimeter)){
	                                    objFileValue = outFileValue;                                    
	                                    
	                                    if(intFileSize > 0){
	                                        // 마지막 carriage return 제거
	                                        byte[] bytsOut = outFileValue.toByteArray();
	                                        if(bytsOut[intFileSize -1] == 0x0D && charDelimeterStart == 0x0D){
	                                            intFileSize --;       
	                                            ByteArrayOutputStream outNewFileValue = new ByteArrayOutputStream();
	                                            outNewFileValue.write( bytsOut, 0, intFileSize);
	                                            objFileValue = outNewFileValue;
	                                            outNewFileValue.close();
	                                        }
	                                                                    
	                                        outFileValue.close();
	                                    }                           
	                                        
	                                    break;
	                                }
	                            }
	                            // 저장 1024 byte 를 채우지 않았지만, line feed 가 발견되었다. 해서 조금 buffer 를 옮겨준다.
	                            if(bytBuffer == 0x0A) {
	                                intFileSize += (i - 1);
	                                outFileValue.write(bytsBuffer, 0, i - 1);
	                                i = 0;
	                                bytsBuffer[i ++] = bytBuffer;
	                            } else {
	                                if (i == (intBufferLength -1)){
	                                    intFileSize += i ;
	                                    outFileValue.write( bytsBuffer, 0, i);
	                                    i=0;    
	                                }                            
	                            }
	                        }
	                    }
	                    
	                    // charset 처리
	                    if(strEncoding != null) {
	                        strName = EncodingUtil.toEncoding(strName, "ISO-8859-1", strEncoding);    
	                        strFileName = EncodingUtil.toEncoding(strFileName, "ISO-8859-1", strEncoding);
	                    }
	                    
	                    // 파일 정보는 별도의 위치에 보관한다.
	                    String[] strsFileName = new String[4];
	                    strsFileName[0] = strName;
	                    strsFileName[1] = strFileName;
	                    strsFileName[2] = strContentType;
	                    strsFileName[3] = String.valueOf(intFileSize);
	                    
	                    arrlstFileName.add(strsFileName);
	                    arrlstFileValue.add(objFileValue);
	                    continue;
	                }
	                  
	                //-----------------------------------------------------------------------------
	                // 실제 텍스트값 처리.
	                //-----------------------------------------------------------------------------
	                // 처음 나오는 empty 스트링을 버린다.
	                dataInput.readLine();
	                String strLineValue = dataInput.readLine();
	                
	                // 데이타가 여러줄에 거쳐서 올라오는 경우도 있기 때문에, 담기위해서 StringBuffer 를 동원한다.
	                strbfValue = new StringBuffer("");
	                strbfValue.append(strLineValue);
	                
	                while ((strLineValue = dataInput.readLine()) != null) {
	                    if (strLineValue.startsWith(strDelimeter)) {
	                        break;
	                    } else{
	                        strbfValue.append(strLineDiv).append(strLineValue);
	                    }
	                }
	                strValue = strbfValue.toString();
	                
	                // charset 처리
	                if(strEncoding != null) {
	                    strName = EncodingUtil.toEncoding(strName, "ISO-8859-1", strEncoding);    
	                    strValue = EncodingUtil.toEncoding(strValue, "ISO-8859-1", strEncoding);
	                } 
	                
	                arrlstParamName.add(strName);
	                arrlstParamValue.add(strValue);
	            }
	              
	        }    // end of while((strData = dataInput.readLine()) != null){
	   
	        //-----------------------------------------------------------------------------
	        // 모든 업로드 정보 수집이 끝났다. 접근하기 쉬운 위치에 잘 놓아 놓자.
	        //-----------------------------------------------------------------------------             
	        intParamNum = arrlstParamName.size();
	        strsParamName = (String[])arrlstParamName.toArray(new String[intParamNum]);
	        strsParamValue = (String[])arrlstParamValue.toArray(new String[intParamNum]);
	        
	        intFileNum = arrlstFileName.size();
	        str2sFileName = (String[][])arrlstFileName.toArray(new String[intFileNum][4]);
	        objsFileValue = arrlstFileValue.toArray(new Object[intFileNum]);
	    }    
	    
	    /**
	     * 해당 이름의 첫 번째 parameter 값을 리턴한다.
	     * 
	     * @param strName Parameter name
	     * @return none 인 경우 null
	     */
	    public String getParameter(String strName){
	        String strValue = null;
	        for(int i=0;i<intParamNum;i++){
	            if(strName.equals(strsParamName[i])){
	                strValue = strsParamValue[i] ;
	                break;
	            }
	        }
	        return strValue;
	    }
	    
	    /**
	     * Parameter 이름들을 모두 리턴한다.  동일한 이름이 다수 존재하는 경우 하나만 보낸다.
	     */
	    public Enumeration getParameterNames(){                              
	        Vector vctName = new Vector();
	        for(int i=0;i<intParamNum;i++){
	            if(!vctName.contains(strsParamName[i])){
	                vctName.addElement(strsParamName [i]);
	            }
	        }
	        return vctName.elements();
	    }
	    
	    /**
	     * 해당 이름의 parameter 값이 여러개 있는 경우 이 메쏘드를 실행한다.
	     * 
	     * @param strName Parameter name
	     * @return none 인 경우 빈 배열
	     */
	    public String[] getParameterValues(String strName){
	        String[] strsValue = null;
	        ArrayList arrlstValue = new ArrayList();
	        for(int i=0;i<intParamNum;i++){
	            if(strName.equals(strsParamName[i])){
	                arrlstValue.add(strsParamValue[i]);
	            }
	        }
	        strsValue = (String[])arrlstValue.toArray(new String[arrlstValue.size()]);
	        return strsValue;
	    }

	    /**
	     * 파일 파라미터 이름에 대한 파일명 획득 시 내부적으로 사용자 접근하는 메쏘드
	     * 
	     * @param strName Parameter name
	     * @return none 인 경우 -1
	     */    
	    private int getFileNameNum(String strName){
	        int intFileNameNum = -1;
	        for(int i=0;i<intFileNum;i++){
	            if(strName.equals(str2sFileName[i][0])){
	                intFileNameNum = i;
	                break;
	            }
	        }
	        return intFileNameNum;
	    }
	    
	     
	    /**
	     * ex> getFileName("upload")
	     * <br>
	     * upload 라는 이름을 가진 폼 엘러먼트에서 처리.
	     * 
	     * @param strName upload 파라미터 이름 
	     * @return none 인 경우 null
	     */
	    public String getFileName(String strName) {
	        String strFileName = null;
	        
	        int intFileNameNum = getFileNameNum(strName);    
	        
	        if(intFileNameNum > -1){
	            strFileName = str2sFileName[intFileNameNum][1];
	        }
	        return strFileName;
	    }
	    
	    /**
	     * 업로드된 파일의 content type 을 리턴한다.
	     * 
	     * @param strName 파라미터 이름
	     * @return 지정한 이름의 파일이 없는 경우 null
	     */
	    public String getFileContentType( String strName) {
	        String strContentType = null;
	        
	        int intFileNameNum = getFileNameNum(strName);    
	        
	        if(intFileNameNum > -1){
	            strContentType = str2sFileName[intFileNameNum][2];
	        } 
	        return strContentType;            
	    }
	    
	    /**
	     * 업로드된 파일의 사이즈를 리턴한다.
	     * 
	     * @param strName 파라미터 이름
	     * @return 없는 경우 0 
	     */
	    public int getFileSize( String strName){
	        int intFileSize = 0;
	        
	        int intFileNameNum = getFileNameNum(strName);    
	        
	        if(intFileNameNum > -1)
	        {
	            intFileSize = Integer.parseInt(str2sFileName[intFileNameNum][3]);
	        }
	        
	        return intFileSize;            
	    }
	    
	    /**
	     * 파일 데이타를 java.lang.Object 형태로 리턴한다.
	     * <br>
	     * Ex> getFileValue("upload");
	     * 
	     * @param strName 파라미터 이름 
	     * @return none 인 경우 null
	     */
	    public Object getFileValue(String strName){
	        Object objFileValue = null;
	        
	        int intFileNameNum = getFileNameNum(strName);    
	        
	        if(intFileNameNum > -1){
	            objFileValue = objsFileValue[intFileNameNum];
	        }
	        
	        return objFileValue ;
	    }
	    
	    /**
	     * 지정한 parameter tag 로 들어온 파일 데이터를 원래 이름으로 서버에 저장한다.
	     * 
	     * @param strName 파라미터 이름
	     * @param strPath 서버 local file path
	     * @exception IOException
	     */
	    public void saveFile(String strName, String strPath) throws IOException{
	        String strFullFileName = strPath + "/" + getFileName(strName);
	        saveFileWithFileName(strName, strFullFileName);            
	    }
	    
	    /**
	     * 지정한 parameter tag 로 들어온 파일 데이터를 지정한 이름으로 서버에 저장한다.
	     * 
	     * @param strName 파라미터 이름
	     * @param strFullFileName 서버 local full file name
	     * @exception IOException
	     */
	    public void saveFileWithFileName(String strName, String strFullFileName) throws IOException{
	        FileOutputStream fileOut = null;
	        try{
	            Object objFileValue = getFileValue(strName);
	            // 파일을 선택하지 않은 경우 저장할 것이 없다.
	            if (objFileValue == null) {
	                return;
	            }
	            byte[] bytsFileValue = ((ByteArrayOutputStream) objFileValue).toByteArray();
	            
	            fileOut = new FileOutputStream(strFullFileName);
	            fileOut.write(bytsFileValue);
	            
	        } finally {
	            if (fileOut != null) {
	                fileOut.close() ;
	            }
	        }    
	    }
}
