package com.ibm.pvcws.internal.jaxrpc.net;

import com.ibm.pvcws.internal.jaxrpc.encoding.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Vector;

//############################################################################
//############################################################################
//
// Class net.URLConnectionEndpointTransport
//
// Sends the SOAP request over HTTP, and keeps the session cookies that the
// server sets for the later requests of this transport.
//
//############################################################################
//############################################################################
public class URLConnectionEndpointTransport implements EndpointTransport {

	private URL url = null;
	private String soapRequest = null;
	private String soapAction = null;
	private String authorization = null;
	private boolean serverError = false;

	// Kept cookies, in the order of Cookie.compareTo, and the time each one arrived.
	private Vector cookies = new Vector();
	private Hashtable arrivals = new Hashtable();

	//========================================================================
	// setURL
	//========================================================================
	public void setURL(URL url) {
		this.url = url;
	}

	public void setSOAPRequest(String argSOAPRequest) {
		soapRequest = argSOAPRequest;
	}

	public void setSOAPAction(String argSOAPAction) {
		soapAction = argSOAPAction;
	}

	//========================================================================
	// setUserCredentials
	//
	// Basic authorization of <user>:<password>; nothing changes when either is null.
	//========================================================================
	public void setUserCredentials(String usernameProperty, String passwordProperty) throws IOException {
		if ((usernameProperty != null) && (passwordProperty != null)) {
			String credentials = usernameProperty + ":" + passwordProperty;
			authorization = "Basic " + new String(Base64.encode(credentials.getBytes()));
		}
	}

	public boolean isServerError() {
		return serverError;
	}

	//========================================================================
	// makeRequest
	//
	// POSTs the SOAP request and returns the reply body. An HTTP error status
	// sets the server error flag, and the error body is still returned.
	//========================================================================
	public byte[] makeRequest() throws IOException {
		java.net.URL target = new java.net.URL(url.getProtocol(), url.getHost(), url.getPort(), url.getPath());
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		if (soapAction != null)
			conn.setRequestProperty("SOAPAction", soapAction);
		if (authorization != null)
			conn.setRequestProperty("Authorization", authorization);
		String cookieHeader = cookieHeader();
		if (cookieHeader != null)
			conn.setRequestProperty("Cookie", cookieHeader);

		OutputStream os = conn.getOutputStream();
		os.write(soapRequest.getBytes("UTF-8"));
		os.close();

		serverError = conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST;
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			if (conn.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie"))
				keepCookie(new Cookie(conn.getHeaderField(i)));
		}

		InputStream is = serverError ? conn.getErrorStream() : conn.getInputStream();
		if (is == null)
			return new byte[0];
		try {
			return is.readAllBytes();
		} finally {
			is.close();
		}
	}

	//========================================================================
	// keepCookie
	//
	// A cookie whose domain is acceptable replaces the one of the same name,
	// domain and path.
	//========================================================================
	private void keepCookie(Cookie c) {
		if (!c.domainOK())
			return;
		for (int i = 0; i < cookies.size(); i++) {
			Cookie old = (Cookie) cookies.elementAt(i);
			if (old.name.equals(c.name) && old.matchDomainPath(c)) {
				cookies.removeElementAt(i);
				arrivals.remove(old);
				break;
			}
		}
		int i = 0;
		while (i < cookies.size() && ((Cookie) cookies.elementAt(i)).compareTo(c) <= 0)
			i++;
		cookies.insertElementAt(c, i);
		arrivals.put(c, Long.valueOf(System.currentTimeMillis()));
	}

	//========================================================================
	// cookieHeader
	//
	// The kept cookies that match the URL and have not expired, or null.
	//========================================================================
	private String cookieHeader() {
		long now = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cookies.size(); i++) {
			Cookie c = (Cookie) cookies.elementAt(i);
			long age = now - ((Long) arrivals.get(c)).longValue();
			if (c.domainMatch(url) && c.pathMatch(url) && c.portMatch(url) && !c.expired(age)) {
				if (sb.length() > 0)
					sb.append("; ");
				sb.append(c.name).append('=').append(c.value);
			}
		}
		return (sb.length() > 0) ? sb.toString() : null;
	}

} //End of com.ibm.pvcws.internal.jaxrpc.net.URLConnectionEndpointTransport
