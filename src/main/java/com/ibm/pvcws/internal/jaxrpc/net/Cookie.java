/*
 * Parses one cookie header value into a name, a value and attributes, then tests whether the
 * cookie applies to a URL of this package. The constructor does all the parsing. Afterwards
 * domainMatch, portMatch and pathMatch each check one part of a URL, and an attribute left null
 * matches anything. matchDomainPath and compareTo relate two cookies, while expired and domainOK
 * check the parsed lifetime and domain.
 */
package com.ibm.pvcws.internal.jaxrpc.net;

import java.util.Vector;

//############################################################################
//############################################################################
//
// Class net.Cookie
//
//############################################################################
//############################################################################
class Cookie {

	static final int FOREVER = -1;

	String domain = null;
	/**
	 * Maximum age in milliseconds.
	 */
	long maxAge = FOREVER;
	String path = null;
	/**
	 * Null when no Port attribute was given, which portMatch treats as any port.
	 */
	String[] port = null;
	String version = null;
	String name = null;
	String value = null;

	/**
	 * Strips surrounding whitespace and one pair of enclosing double quotes, then trims again, so
	 * " a " becomes a.
	 */
	private static String trim(String s) {
		s = s.trim();
		if (s.length() > 1 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
			s = s.substring(1, s.length() - 1);
		return s.trim();
	}

	/**
	 * Splits a comma list, trimming the remainder before each cut, so "80, 8080" gives {"80",
	 * "8080"}, but a space before a comma stays on its entry.
	 */
	private static String[] parsePortList(String l) {
		Vector v = new Vector();
		while (true) {
			l = l.trim();
			int idx = l.indexOf(',');
			int ll = l.length();
			if (idx < 0)
				idx = ll;
			String p = l.substring(0, idx);
			v.addElement(p);
			if (idx == ll)
				break;
			l = l.substring(idx + 1, ll);
		}
		String[] r = null;
		if (v.size() != 0) {
			r = new String[v.size()];
			v.copyInto(r);
		}
		return r;
	}

	/**
	 * Joins the ports with ", ", or returns null when no Port attribute was parsed.
	 */
	protected String portList() {
		if (null == port)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < port.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(port[i]);
		}
		return sb.toString();
	}

	/**
	 * The name runs up to the first '=' and the value up to the first ';', so the string must
	 * begin with name=value. Later attributes are matched by exact, case-sensitive name, and those
	 * without '=' are ignored. For id="a"; Path=/ws; Max-Age=60 this gives name id, value a, path
	 * /ws and maxAge 60000.
	 */
	private void parseCookie(String cookie) {
		int eqIdx = cookie.indexOf('=');
		name = cookie.substring(0, eqIdx);
		int l = cookie.indexOf(';');
		value = cookie.substring(eqIdx + 1,
				(l > 0 ? l : cookie.length()));
		value = trim(value);
		if (l > 0) {
			cookie = cookie.substring(l + 1, cookie.length());
			while (cookie != null) {
				cookie = cookie.trim();
				int cl = cookie.length();
				l = cookie.indexOf(';');
				if (l < 0)
					l = cl;
				String c = cookie.substring(0, l);
				c = c.trim();
				eqIdx = c.indexOf('=');
				String nm = cookie.substring(0, eqIdx > 0 ? eqIdx : c.length());
				nm = nm.trim();
				if (eqIdx > 0) {
					String v = cookie.substring(eqIdx + 1, l);
					v = trim(v);
					if (nm.equals("Domain"))
						domain = v;
					if (nm.equals("Max-Age"))
						maxAge = Long.parseLong(v) * 1000;
					if (nm.equals("Path"))
						path = v;
					if (nm.equals("Port"))
						port = parsePortList(v);
					if (nm.equals("Version"))
						version = v;
				}
				// Stops once no further ';' remains.
				cookie = l == cl ? null : cookie.substring(l + 1, cl);
			}
		}
	}

	//========================================================================
	// Cookie constructor
	//========================================================================
	Cookie(String cookie) {
		parseCookie(cookie);
	}

	//========================================================================
	// eq
	//========================================================================
	private static boolean eq(String s1, String s2) {
		if (s1 == null) {
			if (s2 == null)
				return true;
			return false;
		}
		if (s2 == null)
			return false;
		return s1.equals(s2);
	}

	//========================================================================
	// matchDomainPath
	//========================================================================
	boolean matchDomainPath(Cookie c) {
		// True for the same domain and path, where two nulls count as equal.
		if (eq(c.domain, domain) && eq(c.path, path))
			return true;
		return false;
	}

	//========================================================================
	// domainMatch
	//========================================================================
	boolean domainMatch(URL url) {
		// The domain must be a case-sensitive suffix of the host, so domain .b.c matches host
		// a.b.c. A null domain matches any host.
		if (null == domain)
			return true;
		int hl = url.getHost().length();
		int dl = domain.length();
		String h = url.getHost();
		if (hl < dl)
			return false;
		return h.regionMatches(false, hl - dl, domain, 0, dl);
	}

	//========================================================================
	// portMatch
	//========================================================================
	boolean portMatch(URL url) {
		if (null == port)
			return true;
		// URL.getPort reports 80 when no port was given, and each entry must equal the port's
		// string form exactly.
		String p = Integer.toString(url.getPort());
		for (int i = 0; i < port.length; i++)
			if (p.equals(port[i]))
				return true;
		return false;
	}

	//========================================================================
	// pathMatch
	//========================================================================
	boolean pathMatch(URL url) {
		if (null == path)
			return true;
		String p = url.getPath();
		int pl = p.length();
		int al = path.length();
		if (al > pl)
			return false;
		// Prefix match ignoring case, so path /ws matches /ws/Svc and also /wsx.
		return p.regionMatches(true, 0, path, 0, al);
	}

	//========================================================================
	// expired
	//========================================================================
	boolean expired(long ts) {
		if (maxAge == FOREVER)
			return false;
		// maxAge is compared directly with ts, so Max-Age=0 stores 0 and any positive ts counts as
		// expired.
		if (maxAge < ts)
			return true;
		return false;
	}

	//========================================================================
	// compareTo
	//========================================================================
	public int compareTo(Cookie c) {
		int cmp = name.compareTo(c.name);
		if (cmp == 0) {
			// For equal names, a cookie with a null path sorts first. Otherwise paths compare in
			// reverse, so /ws/a comes before /ws.
			if (path == null)
				return -1;
			if (c.path == null)
				return 1;
			return -path.compareTo(c.path);
		}
		return cmp;
	}

	//========================================================================
	// domainOK
	//========================================================================
	boolean domainOK() {
		// A domain needs a dot, and one starting with a dot passes only if it is exactly .local.
		// So host fails, .b.c fails, and b.c or no domain passes.
		if (domain != null) {
			int idx = domain.indexOf('.');
			if (idx < 0)
				return false;
			if (idx == 0)
				return domain.equals(".local");
		}
		return true;
	}

} //End of com.ibm.pvcws.internal.jaxrpc.net.Cookie
