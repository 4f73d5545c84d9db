/*
 * Fixes how the library's URL splits a string into protocol, host, port and path, normalises dot
 * segments, and rejects an empty string with a set message.
 */
package com.ibm.pvcws.internal.jaxrpc.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class URLTest {

	@Test
	public void parts() throws Exception {
		// User info, query and fragment are left out of the parts, yet toString gives back the
		// whole string.
		URL url = new URL("http://user@host.example:8080/a/b?x=1#top");
		assertEquals("http", url.getProtocol());
		assertEquals("host.example", url.getHost());
		assertEquals(8080, url.getPort());
		assertEquals("/a/b", url.getPath());
		assertEquals("http://user@host.example:8080/a/b?x=1#top", url.toString());

		URL noPort = new URL("http://host.example");
		// A missing port defaults to 80 and a missing path to the empty string.
		assertEquals(80, noPort.getPort());
		assertEquals("", noPort.getPath());

		// A query straight after the port still ends the port and leaves the path empty.
		URL queryNoPath = new URL("http://h:8080?x=1");
		assertEquals("h", queryNoPath.getHost());
		assertEquals(8080, queryNoPath.getPort());
		assertEquals("", queryNoPath.getPath());
	}

	@Test
	public void normalisesPath() throws Exception {
		assertEquals("/a/b", new URL("http://h/a/./b").getPath());
		// A trailing . or .. leaves the directory with its slash, and .. above the root is
		// dropped.
		assertEquals("/a/", new URL("http://h/a/.").getPath());
		assertEquals("/a/c", new URL("http://h/a/b/../c").getPath());
		assertEquals("/x", new URL("http://h/../x").getPath());
		assertEquals("/a/", new URL("http://h/a/b/..").getPath());
	}

	@Test
	public void ipv6Host() throws Exception {
		URL withPort = new URL("http://[::1]:8080/ws/x");
		// An IPv6 host keeps its brackets, and the colons inside them are not taken as the port
		// separator.
		assertEquals("[::1]", withPort.getHost());
		assertEquals(8080, withPort.getPort());
		assertEquals("/ws/x", withPort.getPath());

		URL noPort = new URL("http://[::1]/ws/x");
		assertEquals("[::1]", noPort.getHost());
		assertEquals(80, noPort.getPort());
		assertEquals("/ws/x", noPort.getPath());
	}

	@Test
	public void emptyStringIsRejected() {
		try {
			new URL("");
			fail();
		} catch (Exception e) {
			assertEquals("The URL \"\" is null or empty and cannot be parsed.", e.getMessage());
		}
	}
}
