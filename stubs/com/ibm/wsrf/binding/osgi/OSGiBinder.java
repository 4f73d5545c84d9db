/*
 * Stand-in for the in-process binding service that an OSGi runtime provides. It is on the test
 * classpath only. It hosts an echo service under every path that holds "/ws/".
 */
package com.ibm.wsrf.binding.osgi;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class OSGiBinder {

	public OSGiBinder() {
	}

	/**
	 * The services of this stand-in live under "/ws/".
	 */
	public boolean isOSGiBindingAllowed(String url) {
		try {
			return new URL(url).getPath().indexOf("/ws/") > -1;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * Echoes the request's SOAP message back; a missing or empty one is an error.
	 */
	public Hashtable bindToService(Hashtable request) {
		Hashtable reply = new Hashtable();
		String soapRequest = (String) request.get("SOAPRequest");
		if (soapRequest == null || soapRequest.length() == 0) {
			reply.put("IsError", Boolean.TRUE);
		} else {
			reply.put("IsError", Boolean.FALSE);
			reply.put("ReplyMessage", soapRequest.getBytes(StandardCharsets.UTF_8));
		}
		return reply;
	}
}
