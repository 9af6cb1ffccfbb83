/*
 * Sends HTML mail through javax.mail, with the subject, body and address names encoded in EUC-KR.
 * Both send methods build one MimeMessage with a single HTML body part and blind-copy the sender.
 * Each uses the display name when it is non-empty and falls back to the address otherwise. The
 * first takes its Session from a JNDI lookup and mails one recipient. The second builds a Session
 * for a given SMTP host, addresses the first DataSet in the list as TO and the rest as CC, and
 * returns the recipients whose address could not be built.
 */
package com.quavoto.jef.util;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.jndi.JNDIHelper;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * EmailUtil class
 *
 * 메일 발송 Helper.
 */

public class EmailUtil {

	public static void send(String strEmailSession, String strToEmail, String strToName, String strFromEmail, String strFromName, String strSubject, String strContent) throws Exception {
		String strTo = null;
		String strFrom = null;

		// The empty check runs before the null check, but "".equals(null) is false, so a null name
		// still falls through to the address.
		if (!"".equals(strToName) && strToName != null) {
			strTo = strToName;
		} else {
			strTo = strToEmail;
		}

		if (!"".equals(strFromName) && strFromName != null) {
			strFrom = strFromName;
		} else {
			strFrom = strFromEmail;
		}

		// strEmailSession is a JNDI name that must resolve to a javax.mail Session; any other
		// object fails the cast.
		Session sess			= (Session)JNDIHelper.lookup(strEmailSession);
		MimeMessage msg			= new MimeMessage(sess);

		msg.setFrom(new InternetAddress(strFromEmail, strFrom, "EUC-KR"));
		msg.setSubject(strSubject, "EUC-KR");

		MimeBodyPart mbp = new MimeBodyPart();
		mbp.setContent(strContent, "text/html; charset=euc-kr");

		Multipart mp = new MimeMultipart("alternative");
		mp.addBodyPart(mbp);

		msg.setContent(mp);

		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(strToEmail, strTo, "EUC-KR"));
		msg.setRecipient(Message.RecipientType.BCC, new InternetAddress(strFromEmail, strFrom, "EUC-KR"));
		Transport.send(msg);
	}
	
	public static String send(String strEmailServer, Object toEmailCollection, String strFromEmail, String strFromName, String strSubject, String strContent) throws Exception {
		String strTo = null;
		String strToName = null;
		String strToEmail = null;
		String strFrom = null;
		StringBuffer strFailListBuilder = new StringBuffer();

		ArrayList RecipientCollection =  (ArrayList)toEmailCollection;

		if (!"".equals(strFromName) && strFromName != null) {
			strFrom = strFromName;
		} else {
			strFrom = strFromEmail;
		}
	
		Properties props = new Properties();
		props.put("mail.smtp.host", strEmailServer);
		Session sess= Session.getDefaultInstance(props, null);
    	MimeMessage msg= new MimeMessage( sess );


		msg.setFrom(new InternetAddress(strFromEmail, strFrom, "EUC-KR"));
		msg.setSubject(strSubject, "EUC-KR");

		MimeBodyPart mbp = new MimeBodyPart();
		mbp.setContent(strContent, "text/html; charset=euc-kr");

		Multipart mp = new MimeMultipart();
		mp.addBodyPart(mbp);
 
		msg.setContent(mp);
		
		// 첫 번째 수신자는 TO, 나머지는 CC
		if (RecipientCollection.size() > 0) {
			DataSet recipientSet = (DataSet)RecipientCollection.get(0);
			strToEmail = recipientSet.getString("strToEmail");
			strToName = recipientSet.getString("strToName");	

			if (!"".equals(strToName) && strToName != null) {
				strTo = strToName;
			} else {
				strTo = strToEmail;
			}
		}

		// If building the TO address fails, the recipient is recorded as name-email plus a
		// newline, and the message goes on without a TO recipient.
		try {			
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(strToEmail, strTo, "EUC-KR"));
		} catch (Exception ex) {
			strFailListBuilder.append(strTo).append("-").append(strToEmail).append("\n");
		}

	
		
		// Slot i-1 holds list entry i, so the first recipient is not repeated in CC. An entry
		// whose address fails stays unset and is added to the fail list.
		InternetAddress[] address = new InternetAddress[RecipientCollection.size()-1];
		for (int i = 1; i < RecipientCollection.size(); i++) {
			DataSet recipientSet = (DataSet)RecipientCollection.get(i);
			strToEmail = recipientSet.getString("strToEmail");
			strToName = recipientSet.getString("strToName");	

			if (!"".equals(strToName) && strToName != null) {
				strTo = strToName;
			} else {
				strTo = strToEmail;
			}

			try {
				address[i-1] = new InternetAddress(strToEmail, strTo, "EUC-KR");
			} catch (Exception ex) {
				strFailListBuilder.append(strToName).append("-").append(strToEmail).append("\n");
			}
			
		}
		if(address != null)
			msg.setRecipients(Message.RecipientType.CC, address);	
		msg.setRecipient(Message.RecipientType.BCC, new InternetAddress(strFromEmail, strFrom, "EUC-KR"));
		
		try {
			// Errors from sending propagate to the caller, so the fail list is returned only when
			// the message went out.
			Transport.send(msg);
		} catch( Exception ex ) {
			throw ex;
		}
		

		return strFailListBuilder.toString();
	}
}
