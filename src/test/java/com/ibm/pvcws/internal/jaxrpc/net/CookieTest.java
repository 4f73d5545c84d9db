/*
 * Pins down how Cookie parses a Set-Cookie header and how it judges domain, port, path and expiry
 * against a URL.
 */
package com.ibm.pvcws.internal.jaxrpc.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class CookieTest {

	@Test
	public void parsesAttributes() {
		// The quotes around the value and the port list are stripped, and Max-Age seconds become
		// milliseconds (60 gives 60000). The flag Secure and the unknown attribute Color do not
		// stop parsing.
		Cookie c = new Cookie("sid=\"a b\"; Max-Age=60; Path=/ws; Domain=example.com; Port=\"80, 8080\"; Secure; Color=red");
		assertEquals("sid", c.name);
		assertEquals("a b", c.value);
		assertEquals(60000, c.maxAge);
		assertEquals("/ws", c.path);
		assertEquals("example.com", c.domain);
		assertArrayEquals(new String[]{"80", "8080"}, c.port);

		Cookie plain = new Cookie("k=v");
		assertEquals("v", plain.value);
		// Without Max-Age the cookie lives FOREVER, and without Path the path stays null.
		assertEquals(Cookie.FOREVER, plain.maxAge);
		assertNull(plain.path);
	}

	@Test
	public void domainRules() throws Exception {
		assertTrue(new Cookie("k=v").domainOK());
		assertTrue(new Cookie("k=v; Domain=example.com").domainOK());
		// No Domain, example.com and .local are acceptable, while example and .example.com are
		// refused.
		assertTrue(new Cookie("k=v; Domain=.local").domainOK());
		assertFalse(new Cookie("k=v; Domain=example").domainOK());
		assertFalse(new Cookie("k=v; Domain=.example.com").domainOK());

		Cookie c = new Cookie("k=v; Domain=example.com");
		assertTrue(c.domainMatch(new URL("http://www.example.com/")));
		assertFalse(c.domainMatch(new URL("http://example.org/")));
		// A host that is just com does not match the domain example.com.
		assertFalse(c.domainMatch(new URL("http://com/")));
	}

	@Test
	public void portAndPathRules() throws Exception {
		Cookie c = new Cookie("k=v; Port=80,8080; Path=/ws");
		// A URL without a port counts as port 80, so it matches the list.
		assertTrue(c.portMatch(new URL("http://h/ws")));
		assertTrue(c.portMatch(new URL("http://h:8080/ws")));
		assertFalse(c.portMatch(new URL("http://h:9090/ws")));

		// Path matching ignores case, so /WS/Echo falls under /ws, while /w, which is shorter than
		// the cookie path, does not match.
		assertTrue(c.pathMatch(new URL("http://h/WS/Echo")));
		assertFalse(c.pathMatch(new URL("http://h/other")));
		assertFalse(c.pathMatch(new URL("http://h/w")));
	}

	@Test
	public void expires() {
		Cookie c = new Cookie("k=v; Max-Age=2");
		// The limit is inclusive: at an age of 2000 ms a Max-Age of 2 is still alive and at 2001
		// it has expired. A cookie without Max-Age never expires.
		assertFalse(c.expired(2000));
		assertTrue(c.expired(2001));
		assertFalse(new Cookie("k=v").expired(Long.MAX_VALUE));
	}
}
