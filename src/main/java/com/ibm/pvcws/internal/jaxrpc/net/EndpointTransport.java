package com.ibm.pvcws.internal.jaxrpc.net;

import java.io.IOException;

//############################################################################
//
// Interface net.EndpointTransport
//
// Sends a SOAP request to a service endpoint. The request members are named
// as in the OSGi binding transport, so a caller drives either alike.
//
//############################################################################
public interface EndpointTransport {

	public void setURL(URL url);

	public void setSOAPRequest(String argSOAPRequest);

	public void setSOAPAction(String argSOAPAction);

	public void setUserCredentials(String usernameProperty, String passwordProperty) throws IOException;

	/**
	 * Returns the reply body, which is also returned when the server answers with an error.
	 */
	public byte[] makeRequest() throws IOException;

	public boolean isServerError();
}
