/*
 * Sends mail through EmailUtil to an in-process GreenMail SMTP server and inspects what the server
 * received. Before each test the server starts, and its host and port go into two sessions: one
 * bound in JNDI as mail/Session and the JVM default Session. Each session serves one of
 * EmailUtil's two send forms, and the server stops after each test.
 */
package com.quavoto.jef.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.quavoto.jef.data.DataSet;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;

import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EmailUtilTest {

    /**
     * A fresh server per test means getReceivedMessages holds only that test's mail.
     */
    private GreenMail smtp;

    @Before
    public void startSmtp() throws Exception {
        smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        Properties props = new Properties();
        props.put("mail.smtp.host", "127.0.0.1");
        props.put("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        // The JNDI form looks its session up; the host form uses the JVM's default session.
        NamingUtil.bind(new InitialContext(), "mail/Session", Session.getInstance(props));
        // getDefaultInstance keeps the properties of its first call for the life of the JVM, so
        // this call has to come before anything else creates the default session.
        Session.getDefaultInstance(props);
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    @Test
    public void jndiSessionFormSendsToTheRecipientWithABccToTheSender() throws Exception {
        // The arguments are the JNDI name, the recipient address and display name, the sender, an
        // empty value, the subject and the HTML body.
        EmailUtil.send("mail/Session", "kim@example.org", "김철수", "admin@school.ac.kr", "", "학적 안내", "<b>본문</b>");

        MimeMessage[] received = smtp.getReceivedMessages();
        // One delivery to the TO address, one to the sender as BCC.
        assertEquals(2, received.length);
        assertEquals("학적 안내", received[0].getSubject());
        // The display name is encoded as EUC-KR, so the expected address is built with the same
        // charset in order to compare equal.
        assertEquals(new InternetAddress("kim@example.org", "김철수", "EUC-KR"), received[0].getRecipients(Message.RecipientType.TO)[0]);
        assertEquals("admin@school.ac.kr", ((InternetAddress) received[0].getFrom()[0]).getAddress());
        // The raw body contains this content type, which shows the HTML is sent as EUC-KR.
        assertTrue(GreenMailUtil.getBody(received[0]).contains("text/html; charset=euc-kr"));
    }

    @Test
    public void hostFormSendsToTheFirstAndCopiesTheRestReturningNoFailures() throws Exception {
        ArrayList recipients = new ArrayList();
        // The second recipient has an empty display name, which shows that a blank name is
        // accepted.
        String[][] people = {{"lee@example.org", "Lee"}, {"park@example.org", ""}, {"choi@example.org", "Choi"}};
        for (String[] person : people) {
            DataSet recipient = new DataSet();
            recipient.put("strToEmail", person[0]);
            recipient.put("strToName", person[1]);
            recipients.add(recipient);
        }
        // The return value lists the addresses that failed; an empty string means none failed.
        String strFailed = EmailUtil.send("127.0.0.1", recipients, "admin@example.org", "Admin", "Notice", "<p>hi</p>");

        assertEquals("", strFailed);
        MimeMessage message = smtp.getReceivedMessages()[0];
        // GreenMail stores one copy per delivered address, so four copies arrive, while the
        // headers show the first list entry in TO and the other two in CC.
        assertEquals(4, smtp.getReceivedMessages().length);
        assertEquals("Notice", message.getSubject());
        assertEquals("lee@example.org", ((InternetAddress) message.getRecipients(Message.RecipientType.TO)[0]).getAddress());
        Address[] cc = message.getRecipients(Message.RecipientType.CC);
        assertArrayEquals(new String[] {"park@example.org", "choi@example.org"},
                new String[] {((InternetAddress) cc[0]).getAddress(), ((InternetAddress) cc[1]).getAddress()});
    }
}
