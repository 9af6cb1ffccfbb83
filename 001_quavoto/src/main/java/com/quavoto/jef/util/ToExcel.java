/*
 * Reads every row of the SUD010TL query, treats each run of consecutive rows with the same student
 * code as a group, and prints one table row per group plus a grand-total row. doConvertExcel fixes
 * the order: title_Report prints the header and check_work_month adds each row into the group
 * fields. sub_Detail flushes a finished group into the report totals, sub_Detail2 flushes the last
 * group, and final_Total prints the totals and closes the table. Sums are held as integers scaled
 * by 1000 and printed divided by 1000.
 */
package com.quavoto.jef.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * Writes an HTML table served with a spreadsheet content type. Running counts and sums are
 * instance fields, filled and cleared by the call order in doConvertExcel, so one report is
 * written at a time.
 */
public class ToExcel extends HttpServlet {


    /**
     * Connection, statement and result set live in fields; doConvertExcel sets them and closes
     * them in its finally block.
     */
    Connection conn;       // Connection 
    PreparedStatement stmt1;       // Statement 
    ResultSet   rs;          

    Context ctx=null;		//InitialContext 
    DataSource ds=null;

    static String url = "127.0.0.1";  // DB Connection information  
    static String user = "db_user";  
    static String password = "YOUR_DB_PASSWORD";

    int i=0;
    /**
     * Code and name of the group being accumulated; they label the row that sub_Detail or
     * sub_Detail2 prints.
     */
    String job="",job_name="";
    /**
     * Rate read from SUD010_NM_ENG for the current row; the switch in doConvertExcel maps it to a
     * column index.
     */
    int injung;
    float workday;  /* 1000곱하기 없을 시 */
    /**
     * SUD010_STUDENT_YEAR is read as an int into workday, then scaled by 1000 into workday_int, so
     * 3 becomes 3000.
     */
    int workday_int; /* 1000곱하기 있을 시 */
    /**
     * Index 0 to 8 follows the switch order 100, 90, 80, 70, 60, 50, 40, 30 and 0; these two
     * arrays hold the current group and are zeroed by clearTotal.
     */
    int [] kyowon_count = new int[9];  /* column수 */
    int [] kyowon_total = new int[9];  /* column수 */
    /**
     * These two arrays add up all groups for the final row and are zeroed only by
     * clearTotal_Total.
     */
    int [] kyowon_row_count = new int[9];   /* row수 */
    int [] kyowon_row_total = new int[9];   /* row수 Total*/
    /**
     * Counts every row of the group, including rows whose rate matches no switch case.
     */
    int kyowon_column_count=0;  /* 근무 월수 count */
    int kyowon_column_total=0;  /* 근무 월수 Sum */
    int kyowon_count_total=0;   /* Column상  Total */
    int kyowon_total_total=0;   /* Column상  Sum */

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doConvertExcel(request, response);
    }

    /**
     * Synchronized on the servlet instance, because the container shares one instance across
     * requests and every counter here is an instance field.
     */
    public synchronized void doConvertExcel(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

        // The euc-kr charset is set before getWriter so the Korean labels in the header are
        // written in that encoding.
        response.setContentType("application/vnd.ms-excel;charset=euc-kr");
        PrintWriter out = response.getWriter();

        try{	
            // A new connection is taken from the JNDI data source on each call and closed again in
            // the finally block.
            ctx = new InitialContext();
            ds  = (DataSource)ctx.lookup("KDCDataSource"); 
            conn = ds.getConnection();

            // The query has no ORDER BY, so groups are runs of equal codes in the order the
            // database returns them; a code split across two runs prints two rows.
            stmt1 = conn.prepareStatement("Select SUD010_STUDENT_CD, SUD010_NM, SUD010_STUDENT_YEAR, SUD010_NM_ENG from SUD010TL");
            rs = stmt1.executeQuery();
            // No group is open yet: the last code of an earlier report must not print a row.
            job = "";
            job_name = "";

            /*************************** ReportTitle *************************/
            title_Report(out);		

            while (rs.next()) {

                // A change of code closes the previous group: its row is printed and added to the
                // report totals, then clearTotal zeroes the group fields before the new row is
                // counted. Before the first row, job still holds the empty literal set above, so
                // nothing is printed.
                if(!(job.equals(rs.getString("SUD010_STUDENT_CD")))&&job!="") {
                    sub_Detail(out);
                    clearTotal();
                }
                /* 
                    ********************************************** 
                    검색조건 별로 직종,직종명,인정율,근무연수 구함.  
                    ********************************************** 
                */
                job=rs.getString("SUD010_STUDENT_CD");
                job_name=rs.getString("SUD010_NM");
                // getInt returns 0 for SQL NULL, so a missing year adds nothing to the sums.
                workday=rs.getInt("SUD010_STUDENT_YEAR");
                workday_int=(int)(workday*1000);
                injung=rs.getInt("SUD010_NM_ENG");

                System.out.println(job+" : "+job_name+" : "+workday+" : "+workday_int);
                /* 
                    *******************************************
                    ** 100% - 0% 인정율에 따른 Sum / Column수계산 
                    *******************************************
                */
                switch(injung) {

                    // A rate outside the nine listed hits no case, so the row adds to no rate
                    // column, yet the increment after the switch still counts it in the group's
                    // row count.
                    case 100: check_work_month(0);break;
                    case 90:  check_work_month(1);break;
                    case 80:  check_work_month(2);break;
                    case 70:  check_work_month(3);break;
                    case 60:  check_work_month(4);break;
                    case 50:  check_work_month(5);break;
                    case 40:  check_work_month(6);break;
                    case 30:  check_work_month(7);break;
                    case 0:   check_work_month(8);break;
                }
                kyowon_column_count++;
            }
            // After the loop the last group has not been printed; sub_Detail2 prints it and
            // final_Total adds its per-rate figures, so clearTotal must not run between these two
            // calls.
            sub_Detail2(out);
            // With an empty result set, sub_Detail2 still prints one row with empty code and name,
            // a count of 0 and a total of 0.0.
            final_Total(out);
            // Both clears run so the next request starts from zero group and report totals.
            clearTotal();
            clearTotal_Total();

        } catch(SQLException sqle) {
            // Errors are only written to standard output; the response keeps whatever HTML was
            // printed before the failure.
            System.out.println("SQLException : "+sqle.getMessage() + sqle);

        } catch(Exception e) {
            System.out.println("Error "+i+e);
        } finally {
/*
    *******************************************
    ** DB 자원 종료 . (오류가 나도 닫는다)
    *******************************************
*/
            try {
                if (rs != null) rs.close();
                if (stmt1 != null) stmt1.close();
                if (conn != null) conn.close();
            } catch(SQLException sqle) {
                System.out.println("SQLException : "+sqle.getMessage() + sqle);
            }
        }
    }

    /*
    *******************************************
    ** 인정율별 컬럼수,계산
    *******************************************
*/
    public void check_work_month(int work_day) {
        // Counts the row under rate column work_day and adds workday_int to that column's sum and
        // to the group sum. After each addition, if the last three digits reach 120 or more, 880
        // is added, which moves 120 of them into the thousands: 2130 becomes 3010. The check runs
        // once per addition.
        kyowon_count[work_day]++;
        kyowon_total[work_day] += workday_int;
        if((kyowon_total[work_day] - ((kyowon_total[work_day]/1000)*1000))>=120){
            kyowon_total[work_day]+=880;			
        }

        kyowon_column_total += workday_int;
        if((kyowon_column_total - ((kyowon_column_total/1000)*1000))>=120){
            kyowon_column_total+=880;			
        }

    }

    /*
    *******************************************
    ** Clear Total   
    *******************************************
*/		  		   
    public void clearTotal(){

        // Resets only the current group's fields; the report totals in the row arrays and the two
        // *_total fields survive until clearTotal_Total.
        for(int t=0; t<9; t++) {  /* row 상 Sum / count Clear */
            kyowon_count[t] = 0;
            kyowon_total[t] = 0;
        }
        kyowon_column_count = 0;  /* column상 count Clear */
        kyowon_column_total = 0;  /* column상 Sum  Clear */
    } 

    /*
    *******************************************
    ** Clear Total 
    *******************************************
*/
    public void clearTotal_Total(){

        // Resets the report-wide totals; called once after the final row is printed.
        for(int t=0; t<9; t++) {  /* row 상 Sum / count Clear */
            kyowon_row_count[t] = 0;
            kyowon_row_total[t] = 0;
        }
        kyowon_count_total = 0;    /* Column상  Total Clear */
        kyowon_total_total = 0;    /* Column상  Sum Clear */

    }		 
		 		 
/***************************** Html page display ***************************/

    public void title_Report(PrintWriter out){

        // Opens the document and the table, which final_Total closes. The header has 22 columns:
        // two label cells, ten count cells (a total and nine rates) and ten sum cells, matching
        // colspan=22 and the two colspan=10 cells.
        out.print("      <html><body>");
        out.print("          <table cellspacing=0 cellpadding=22 border=1>");
        out.print("              <tr>");
        out.print("                 <td width=1146 colspan=22 height=70><font size=5> 임용전 경력 직종별 인정율 현황(총계) </td>  ");
        out.print("              </tr> ");
        out.print("              <tr>");
        out.print("                 <td width=1146 colspan=22 bgcolor=#FFFF80 height=30><font size=2>유치원,초등학교,중학교,고등학교(인문/실업/예체능),특수학교</td>  ");
        out.print("              </tr> ");
        out.print("              <tr> ");
        out.print("                 <td width=50 bgcolor=#FFFF80>&nbsp;</td> ");
        out.print("                 <td width=50 bgcolor=#FFFF80>&nbsp;</td> ");
        out.print("                 <td width=503 align=center colspan=10 bgcolor=#FFFF80>수</td> ");
        out.print("                 <td width=514 align=center colspan=10 bgcolor=#FFFF80>근무연수</td> ");
        out.print("              </tr> ");
        out.print("              <tr> ");
        out.print("                 <td width=50 bgcolor=#FFFF80>직종</td> ");
        out.print("                 <td width=50 bgcolor=#FFFF80>직종명</td> ");
        out.print("                 <td width=46 bgcolor=#FFFF80><font size= 1>계</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>100%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>90%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>80%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>70%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>60%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>50%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>40%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>30%</td> ");
        out.print("                 <td width=44 bgcolor=#FFFF80><font size= 1>0%</td> ");
        out.print("                 <td width=46 bgcolor=#FFFF80><font size= 1>계</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>100%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>90%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>80%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>70%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>60%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>50%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>40%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>30%</td> ");
        out.print("                 <td width=47 bgcolor=#FFFF80><font size= 1>0%</td> ");
        out.print("              </tr> ");

    }		 
		 
    public void sub_Detail(PrintWriter out){

		
        // The group is added into the report totals before its own sum is rounded below, so the
        // grand total is built from unrounded group sums.
        kyowon_count_total += kyowon_column_count;
        kyowon_total_total += kyowon_column_total;
        // Same 120 carry as in check_work_month, applied to the running grand sum.
        if((kyowon_total_total - ((kyowon_total_total/1000)*1000))>=120){
            kyowon_total_total+=880;			
        }					 	

        out.print("              <tr> ");
        // Code and name come from the database, so they pass through toInputText before going into
        // the HTML.
        out.print("                 <td width=50 bgcolor=#FFFF80 ><font size = 1>"+StringUtil.toInputText(job)+"</td> ");
        out.print("                 <td width=50 bgcolor=#FFFF80 ><font size = 1>"+StringUtil.toInputText(job_name)+"</td> ");	
        out.print("                 <td width=46 ><font size= 1>"+kyowon_column_count+"</td> ");
                                
        for(int m=0; m<9; m++) {
            // Per-rate counts are folded into the report row counts as they are printed; a zero
            // count prints an empty cell.
            kyowon_row_count[m] += kyowon_count[m];
            if(kyowon_count[m]!=0){
                out.print("      <td width=44 ><font size= 1>"+ kyowon_count[m]+"</td> ");					
            }else{
                out.print("      <td width=44 ></td> ");									
            }
        }

        // Rounds the group sum to the nearest 10: 2345 / 10.0 is 234.5, Math.round gives 235, and
        // times 10 gives 2350, printed as 2.35. The carry check then runs again on the rounded
        // value.
        kyowon_column_total = Math.round(kyowon_column_total/10.0F)*10;   /* 10 단위로 반올림 */
        if((kyowon_column_total - ((kyowon_column_total/1000)*1000))>=120){
            kyowon_column_total+=880;			
        }					 						 	
        System.out.println(kyowon_column_total);     
				 		 
        // Dividing as a double undoes the scale of 1000, so 3010 prints as 3.01.
        out.print("                 <td width=46 ><font size= 1>"+( (double)kyowon_column_total/1000)+"</td> ");
								 		 
        for(int n=0; n<9; n++) {
            // Each rate's sum joins the report sum with the same carry; a rate with no rows in
            // this group prints an empty cell.
            kyowon_row_total[n] += kyowon_total[n];
            if((kyowon_row_total[n] - ((kyowon_row_total[n]/1000)*1000))>=120){
                kyowon_row_total[n]+=880;			
            }
				 				 	
            if(kyowon_count[n]!=0) {
                out.print("     <td width=47 ><font size= 1>"+ ( (double)kyowon_total[n]/1000) +"</td> ");
            }else{
                out.print("     <td width=47 ></td> ");
            }
        }
        out.print("        </tr>  ");

    }


    public void sub_Detail2(PrintWriter out) {

        // Works like sub_Detail for the last group, except that kyowon_row_count and
        // kyowon_row_total are left untouched; final_Total adds this group's per-rate figures
        // instead.
        kyowon_count_total += kyowon_column_count;
        kyowon_total_total += kyowon_column_total;
        if((kyowon_total_total - ((kyowon_total_total/1000)*1000))>=120){
            kyowon_total_total+=880;			
        }					 	
        
        out.print("              <tr> ");
        out.print("                 <td width=50 bgcolor=#FFFF80 ><font size = 1>"+StringUtil.toInputText(job)+"</td> ");
        out.print("                 <td width=50 bgcolor=#FFFF80 ><font size = 1>"+StringUtil.toInputText(job_name)+"</td> ");	
        out.print("                 <td width=46 ><font size= 1>"+kyowon_column_count+"</td> ");
								 
        for(int m=0; m<9; m++) {

            if(kyowon_count[m]!=0) {
                out.print("                 <td width=44 ><font size= 1>"+ kyowon_count[m] +"</td> ");
            } else {
                out.print("                 <td width=44 ></td> ");
            }

        }

        // Rounded to the nearest 10, with the carry applied afterwards, as in sub_Detail.
        kyowon_column_total = Math.round(kyowon_column_total/10.0F)*10;   /* 10 단위로 반올림 */
        if((kyowon_column_total - ((kyowon_column_total/1000)*1000))>=120) {
            kyowon_column_total+=880;
        }					 						 	

        System.out.println(kyowon_column_total);     
				 		 
        out.print("                 <td width=46 ><font size= 1>"+( (double)kyowon_column_total/1000)+"</td> ");

        for(int n=0; n<9; n++) {

            if(kyowon_count[n]!=0) {
                out.print("                 <td width=47 ><font size= 1>"+ ( (double)kyowon_total[n]/1000) +"</td> ");
            }else{
                out.print("                 <td width=47 ></td> ");
            }

        }
        out.print("              </tr> ");

    }


/*********************************** Report Bottom ********************/
    public void final_Total(PrintWriter out) {
							 
        // Prints the grand-total row from the report-wide fields, then closes the table and
        // document opened by title_Report.
        out.print("              <tr> ");
        out.print("                 <td width=50 bgcolor=#FFFF80 height= 30><font size = 1></td> ");	
        out.print("                 <td width=50 bgcolor=#FFFF80 height= 30><font size = 1>총  계</td> ");	
        out.print("                 <td width=46 height= 30><font size= 1><b>"+kyowon_count_total+"</td> ");	

        // Adds the last group's per-rate counts, which sub_Detail2 skipped; this relies on
        // kyowon_count still holding that group.
        for( int m=0; m<9; m++ ) {
            kyowon_row_count[m] += kyowon_count[m];
            if( kyowon_row_count[m]!=0 ) {
                out.print("     <td width=44 height= 30><font size= 1><b>"+ kyowon_row_count[m] +"</td> ");
            } else {
                out.print("     <td width=44 height= 30></td> ");	
            }
        }

        // The grand sum is rounded to the nearest 10 only here: 12346 gives 12350, printed as
        // 12.35.
        kyowon_total_total = Math.round(kyowon_total_total/10.0F)*10;   /* 10 단위로 반올림 */
        if((kyowon_total_total - ((kyowon_total_total/1000)*1000))>=120){
            kyowon_total_total+=880;			
        }					 						 	
        System.out.println(kyowon_total_total);     

        out.print("                <td width=46 height= 30><font size= 1><b>"+( (double)kyowon_total_total/1000)+"</td> ");	

        // The last group's per-rate sums join the report sums with the 120 carry; a rate with no
        // rows in the whole report prints an empty cell.
        for(int n=0; n<9; n++) {
            kyowon_row_total[n] += kyowon_total[n];
            if((kyowon_row_total[n] - ((kyowon_row_total[n]/1000)*1000))>=120) {
                kyowon_row_total[n]+=880;			
            }

            if(kyowon_row_count[n]!=0) {
                out.print("    <td width=47 height= 30><font size= 1><b>"+ ( (double)kyowon_row_total[n]/1000) +"</td> ");	
            } else {
                out.print("    <td width=47 height= 30></td> ");	
            }
        }
        out.print("              </tr> ");

        /*
    ***********************************************
    ** 닫기 
    ***********************************************
*/
        out.print("      </table>      ");
        out.print("</body></html>      ");

    }
}
