package com.galravia.android.meet.models;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain-text mail sent over SMTP, logging in with the account given. The server is taken from
 * the system properties mail.smtp.host and mail.smtp.port, by default smtp.mailer.example:25.
 */
public class Mail extends Authenticator {
	private final String _user;
	private final String _pass;
	private String[] _to;
	private String _from;
	private String _subject;
	private String _body;

	public Mail(String user, String pass) {
		_user = user;
		_pass = pass;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(_user, _pass);
	}

	/**
	 * Returns false without sending when there is no recipient; a refused mail throws.
	 */
	public boolean send() throws Exception {
		// A null or empty recipient list returns false before any connection is made.
		if (_to == null || _to.length == 0) {
			return false;
		}
		Properties props = new Properties();
		// System properties override the host and port. With auth on, the session asks
		// getPasswordAuthentication for the login.
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.mailer.example"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		props.put("mail.smtp.auth", "true");
		// This object is the session's Authenticator, so it supplies the account given to the
		// constructor.
		MimeMessage msg = new MimeMessage(Session.getInstance(props, this));
		msg.setFrom(new InternetAddress(_from));
		InternetAddress[] addresses = new InternetAddress[_to.length];
		for (int i = 0; i < _to.length; i++) {
			// A malformed address throws AddressException here, before anything is sent.
			addresses[i] = new InternetAddress(_to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addresses);
		// Subject and body are encoded as UTF-8, so non-ASCII text is kept.
		msg.setSubject(_subject, "UTF-8");
		msg.setText(_body, "UTF-8");
		msg.setSentDate(new Date());
		Transport.send(msg);
		return true;
	}

	public void set_body(String body) {
		_body = body;
	}

	public void set_from(String from) {
		_from = from;
	}

	public void set_subject(String subject) {
		_subject = subject;
	}

	public void set_to(String[] to) {
		_to = to;
	}
}
