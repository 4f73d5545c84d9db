/*
 * Checks how BindingUtil decides that an endpoint is local and may use the OSGi binding, and how
 * OSGiEndpointTransport reports a reply, a server error or an invocation error. Some checks repeat
 * a call on a class loaded through withoutBinder, whose loader sees only the library's code
 * location, to show the results when the rest of the class path is not there. In these assertions
 * the echo endpoint returns the request body unchanged.
 */
package com.ibm.pvcws.internal.binding;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

import org.junit.Test;

public class BindingTest {

	private static final String ECHO = "http://localhost:8080/ws/Echo";

	/**
	 * Loads a library class in a class loader that sees the library's classes but not stubs/.
	 */
	public static Class withoutBinder(Class c) throws Exception {
		// The code-source location of c, a directory or a jar, becomes the loader's single search
		// path.
		URL classes = c.getProtectionDomain().getCodeSource().getLocation();
		// With the platform loader as parent instead of the application loader, other class-path
		// entries stay hidden and c is loaded afresh, so its static state starts over.
		ClassLoader loader = new URLClassLoader(new URL[]{classes}, ClassLoader.getPlatformClassLoader());
		return loader.loadClass(c.getName());
	}

	@Test
	public void isLocalRequest() throws Exception {
		BindingUtil util = new BindingUtil();
		assertTrue(util.isLocalRequest("http://LocalHost:8080/ws/x"));
		assertTrue(util.isLocalRequest("http://127.0.0.1/ws/x"));
		// The machine's own address also counts as local, on any port.
		assertTrue(util.isLocalRequest("http://" + InetAddress.getLocalHost().getHostAddress() + ":9080/ws/x"));
		assertFalse(util.isLocalRequest("http://remote.example/ws/x"));
		// A string that is not a URL gives false rather than an exception.
		assertFalse(util.isLocalRequest("no url"));
	}

	@Test
	public void isOSGiBindingAllowed() throws Exception {
		BindingUtil util = new BindingUtil();
		assertTrue(util.isOSGiBindingAllowed(ECHO));
		// A local URL outside the echo service's path is refused.
		assertFalse(util.isOSGiBindingAllowed("http://localhost:8080/other/Echo"));

		Class isolated = withoutBinder(BindingUtil.class);
		Method m = isolated.getMethod("isOSGiBindingAllowed", new Class[]{String.class});
		// Reflection is needed because the isolated class is a different Class from the one this
		// test compiles against, so it cannot be cast to it.
		assertEquals(Boolean.FALSE, m.invoke(isolated.getConstructor().newInstance(), new Object[]{ECHO}));
	}

	@Test
	public void makeRequestEchoesThroughTheBinder() throws Exception {
		OSGiEndpointTransport t = new OSGiEndpointTransport();
		t.setBindingURL(ECHO);
		t.setSOAPAction("urn:echo");
		t.setUserCredentials("bob", "pw");
		t.setSOAPRequest("<e/>");

		assertEquals("<e/>", new String(t.makeRequest(), "UTF-8"));
		assertFalse(t.isServerError());
		assertFalse(t.isInvocationError());

		// the table that was handed to the binder
		Field f = OSGiEndpointTransport.class.getDeclaredField("requestInfo");
		// requestInfo is private, so setAccessible opens it to check what the request carried.
		f.setAccessible(true);
		Hashtable sent = (Hashtable) f.get(t);
		assertEquals("Basic Ym9iOnB3", sent.get("Authorization"));
		assertEquals("urn:echo", sent.get("SOAPAction"));
		// ServiceURI holds the path part of the binding URL.
		assertEquals("/ws/Echo", sent.get("ServiceURI"));
		assertEquals(ECHO, sent.get("BindingURL"));
	}

	@Test
	public void makeRequestServerError() {
		OSGiEndpointTransport t = new OSGiEndpointTransport();
		t.setBindingURL(ECHO);
		t.setSOAPRequest("");
		// An empty request returns null and sets the server error flag rather than throwing.
		assertNull(t.makeRequest());
		assertTrue(t.isServerError());
		assertFalse(t.isInvocationError());
	}

	@Test
	public void makeRequestWithoutBinder() throws Exception {
		Class isolated = withoutBinder(OSGiEndpointTransport.class);
		Object t = isolated.getConstructor().newInstance();
		isolated.getMethod("setBindingURL", new Class[]{String.class}).invoke(t, new Object[]{ECHO});
		isolated.getMethod("setSOAPRequest", new Class[]{String.class}).invoke(t, new Object[]{"<e/>"});
		// Without the rest of the class path the call returns null and flags an invocation error
		// instead of throwing.
		assertNull(isolated.getMethod("makeRequest").invoke(t));
		assertEquals(Boolean.TRUE, isolated.getMethod("isInvocationError").invoke(t));

		OSGiEndpointTransport noService = new OSGiEndpointTransport();
		// A path with no service behind it fails in the same way, as an invocation error.
		noService.setBindingURL("http://localhost:8080/other/Echo");
		noService.setSOAPRequest("<e/>");
		assertNull(noService.makeRequest());
		assertTrue(noService.isInvocationError());
	}
}
