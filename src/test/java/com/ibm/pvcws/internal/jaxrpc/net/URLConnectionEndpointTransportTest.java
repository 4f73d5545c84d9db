/*
 * Runs URLConnectionEndpointTransport against a local HttpServer that records each request and
 * echoes its body wrapped in a reply element. A test sets status and setCookie before a call to
 * shape the next reply, and reads received to check the headers that the transport sent.
 */
package com.ibm.pvcws.internal.jaxrpc.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class URLConnectionEndpointTransportTest {

	private HttpServer server;

	// What reached the server, one entry per request: "body|SOAPAction|Authorization|Cookie".
	private Vector received = new Vector();

	private int status = 200;
	private String setCookie = null;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() { public void handle(HttpExchange ex) throws IOException {
			String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			// A header that was not sent is recorded as the text null.
			received.addElement(body + "|" + ex.getRequestHeaders().getFirst("SOAPAction") + "|"
					+ ex.getRequestHeaders().getFirst("Authorization") + "|" + ex.getRequestHeaders().getFirst("Cookie"));
			if (setCookie != null)
				ex.getResponseHeaders().add("Set-Cookie", setCookie);
			byte[] reply = ("<reply>" + body + "</reply>").getBytes("UTF-8");
			// The length counts encoded bytes, not characters, so a non-ASCII body is framed
			// correctly.
			ex.sendResponseHeaders(status, reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
			os.close();
		}});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private EndpointTransport transport(String path) throws Exception {
		// Goes through URL.getEndpointTransport, the same route the command-line sender takes.
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).getEndpointTransport();
	}

	@Test
	public void postsTheRequest() throws Exception {
		EndpointTransport t = transport("/ws/x");
		// The accented character checks that the body is written and read as UTF-8.
		t.setSOAPRequest("<e>\u00e9</e>");
		t.setSOAPAction("urn:echo");
		t.setUserCredentials("bob", "pw");

		assertEquals("<reply><e>\u00e9</e></reply>", new String(t.makeRequest(), "UTF-8"));
		assertFalse(t.isServerError());
		assertEquals("<e>\u00e9</e>|urn:echo|Basic Ym9iOnB3|null", received.elementAt(0));
	}

	@Test
	public void faultSetsServerError() throws Exception {
		// Any status of 400 or more sets the flag, and the error body is still read and returned.
		status = 500;
		EndpointTransport t = transport("/ws/x");
		t.setSOAPRequest("<Fault/>");
		assertEquals("<reply><Fault/></reply>", new String(t.makeRequest(), "UTF-8"));
		assertTrue(t.isServerError());
	}

	@Test
	public void sendsKeptCookies() throws Exception {
		EndpointTransport t = transport("/ws/x");
		t.setSOAPRequest("<e/>");
		setCookie = "sid=1; Path=/ws";
		t.makeRequest();
		setCookie = "sid=2; Path=/ws";
		t.makeRequest();
		setCookie = "other=3; Path=/elsewhere";
		t.makeRequest();
		setCookie = null;
		t.makeRequest();

		assertEquals("<e/>|null|null|null", received.elementAt(0));
		// Each request carries the cookie from the previous reply, because a cookie is only kept
		// once a reply has arrived.
		assertEquals("<e/>|null|null|sid=1", received.elementAt(1));
		// sid=2 replaced sid=1 because the two share name, domain and path.
		assertEquals("<e/>|null|null|sid=2", received.elementAt(2));
		// other, scoped to /elsewhere, is kept but not sent to /ws/x, and with no new cookie the
		// kept sid=2 is still sent.
		assertEquals("<e/>|null|null|sid=2", received.elementAt(3));
	}
}
