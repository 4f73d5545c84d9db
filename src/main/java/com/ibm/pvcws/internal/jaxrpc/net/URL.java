package com.ibm.pvcws.internal.jaxrpc.net;

import com.ibm.pvcws.internal.trace.Messages;

import java.io.IOException;

//############################################################################
//############################################################################
//
// Class net.URL
//
//############################################################################
//############################################################################
public class URL {

	// The default HTTP port.
	private static final int HTTPDEFAULT_PORT = 80;
	private int port = -1;
	private String protocol = null;
	private String host = null;
	private String path = null;
	private String ref = null;
	private String query = null;
	private String authority = null;

	//========================================================================
	// Constructor
	//========================================================================
	public URL(String url) throws Exception {
		parseURL(url);
	}

	//========================================================================
	// Constructor
	//========================================================================
	public URL(String protocol, String host, String path) {
		setVars(protocol, host, -1, path);
	}

	//========================================================================
	// Constructor
	//========================================================================
	public URL(String protocol, String host, int port, String path) {
		setVars(protocol, host, port, path);
	}

	//========================================================================
	// getProtocol
	//========================================================================
	public String getProtocol() {
		return protocol;
	}

	//========================================================================
	// getHost
	//========================================================================
	public String getHost() {
		return host;
	}

	//========================================================================
	// getPath
	//========================================================================
	public String getPath() {
		return path;
	}

	//========================================================================
	// getPort
	//========================================================================
	public int getPort() {
		// Reports 80 for any protocol when no port was given.
		return (-1 == port) ? HTTPDEFAULT_PORT : port;
	}

	//========================================================================
	// toString
	//========================================================================
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (protocol != null) {
			sb.append(protocol);
			sb.append(":");
		}
		if (authority != null) {
			sb.append("//");
			sb.append(authority);
		}
		if (path != null)
			sb.append(path);
		if (query != null) {
			sb.append("?");
			sb.append(query);
		}
		if (ref != null) {
			sb.append("#");
			sb.append(ref);
		}
		return sb.toString();
	}

	//========================================================================
	// getEndpointTransport
	//========================================================================
	public EndpointTransport getEndpointTransport() throws IOException {
		EndpointTransport t = new URLConnectionEndpointTransport();
		t.setURL(this);
		return t;
	}

	//========================================================================
	// parseURL
	//
	// Given a URL string, break it apart and set the various members
	//========================================================================
	private void parseURL(String str)
			throws Exception {
		if (str == null || str.length() == 0) {
			throw new Exception(
					Messages.getString("2017", str));
		}

		int start = 0;
		int end = str.length();
		char c = 0x00;
		StringBuffer sb = new StringBuffer();
		//---------------------------------------------------------------------
		// Find the protocol, if any
		//---------------------------------------------------------------------		
		for (; start < end; start++) {
			c = str.charAt(start);
			if (c == ':' || c == '/')
				break;
			sb.append(c);
		}

		// The protocol is the text before the first ':' that precedes any '/'. For "/a:b" the
		// protocol is null.
		if (c == ':') {
			protocol = sb.toString();
			start++;
		} else
			protocol = null;

		String parseString = "";
		if (start < end) {
			parseString = str.substring(start, end);
		}
		end -= start;
		int hostIdx = 0;
		int fileIdx = 0;
		int refIdx = parseString.indexOf('#', 0);
		//---------------------------------------------------------------------		
		// Find the authority and the host name
		//---------------------------------------------------------------------
		if (parseString.startsWith("//")) {
			hostIdx = 2;
			int userIdx;
			int portIdx = -1;
			port = -1;
			fileIdx = parseString.indexOf('/', hostIdx);
			int queryStart = parseString.indexOf('?', hostIdx);

			// With no '/' after the host, or a '?' before it, the path is empty and the host runs
			// to the end.
			if (fileIdx == -1 || (queryStart != -1 && queryStart < fileIdx)) {
				fileIdx = end;
				path = "";
			}

			int hostEnd = fileIdx;

			// A '#' or '?' before the path also ends the host.
			if (refIdx != -1 && refIdx < fileIdx) {
				hostEnd = refIdx;
			}
			if (queryStart != -1 && queryStart < hostEnd) {
				hostEnd = queryStart;
			}

			// The last '@' separates user info, which authority keeps but host drops.
			userIdx = parseString.lastIndexOf('@', hostEnd);
			authority = parseString.substring(hostIdx, hostEnd);
			if (userIdx > -1) {
				hostIdx = userIdx + 1;
			}

			// When a ']' is followed by ':', the port starts two characters past the ']'.
			int portIdxInc = 1; // this will either be 1 or two depending on presense of port and ipv6
			if (parseString.indexOf("]:") != -1) {
				portIdx = parseString.indexOf(']', (userIdx == -1 ? hostIdx : userIdx));
				portIdxInc++;
			} else if (parseString.indexOf("]") != -1) {
				portIdx = parseString.indexOf(']', (userIdx == -1 ? hostIdx : userIdx));
			} else {
				portIdx = parseString.indexOf(':', (userIdx == -1 ? hostIdx : userIdx));
			}

			// A ':' past hostEnd belongs to the path, query or ref, not a port. For "//h:8080/x",
			// host is "h" and port is 8080; an IPv6 host keeps its ']'. An empty port gives -1, and
			// a non-numeric one throws NumberFormatException.
			if (portIdx != -1 && portIdx < hostEnd) {
				host = parseString.substring(hostIdx, parseString.charAt(portIdx) == ']' ? portIdx + 1 : portIdx);

				String portString = parseString.substring(portIdx + portIdxInc, hostEnd);
				port = (portString.length() == 0 ? -1 : Integer.parseInt(portString));
			} else {
				host = parseString.substring(hostIdx, hostEnd);
			}
		}
		//---------------------------------------------------------------------		
		// Find the ref, if any 
		//---------------------------------------------------------------------		
		if (refIdx > -1)
			ref = parseString.substring(refIdx + 1, end);

		//---------------------------------------------------------------------		
		// Find the query string, if any 
		//---------------------------------------------------------------------		
		int fileEnd = (refIdx == -1 ? end : refIdx);
		// Uses the last '?' before any '#'. For "/a?x=1#top", query is "x=1" and ref is "top".
		int queryIdx = parseString.lastIndexOf('?', fileEnd);
		if (queryIdx > -1) {
			query = parseString.substring(queryIdx + 1, fileEnd);
			if (queryIdx == 0 && path != null)
				path = "/";
			fileEnd = queryIdx;
		} else if (refIdx != 0) {
			query = null;
		}
		//---------------------------------------------------------------------		
		// Find the file portion
		//---------------------------------------------------------------------		
		if (fileIdx > -1) {
			// An absolute path runs from its '/' to the query or ref. Text without a leading '/'
			// is taken relative to any path found so far.
			if (fileIdx < end && parseString.charAt(fileIdx) == '/')
				path = parseString.substring(fileIdx, fileEnd);
			else if (fileEnd > fileIdx) {
				if (path == null)
					path = "";
				else if (path.equals(""))
					path = "/";

				int last = path.lastIndexOf('/') + 1;
				if (last == 0)
					path = parseString.substring(fileIdx, fileEnd);
				else
					path = path.substring(0, last) + parseString.substring(fileIdx, fileEnd);
			}
		}

		// After this, path and host are never null. For example, "mailto:x" gets an empty host.
		if (path == null)
			path = "";

		if (host == null)
			host = "";

		int dirIndex;

		//---------------------------------------------------------------------
		// normalise the path.
		//---------------------------------------------------------------------

		// process path in the form of: /path/to/a/dot/./file
		while ((dirIndex = path.indexOf("/./")) >= 0) {
			// "/a/./b" becomes "/a/b".
			path = path.substring(0, dirIndex + 1) + path.substring(dirIndex + 3);
		}

		// process path in the form of: /path/to/an/unnecessary/dot/.
		if (path.endsWith("/.")) {
			// "/a/." becomes "/a/".
			path = path.substring(0, path.length() - 1);
		}

		// process path in the form of: /path/to/a/dot/dot/../../file
		while ((dirIndex = path.indexOf("/../")) >= 0) {
			// "/../x" becomes "/x", because a parent step at the root is dropped.
			if (dirIndex == 0) {
				// ignore any preceding double dots
				path = path.substring(dirIndex + 3);
			} else {
				// "/a/b/../c" drops the segment before "/../" and becomes "/a/c".
				path = path.substring(0, path.lastIndexOf('/', dirIndex - 1)) + path.substring(dirIndex + 3);
			}
		}

		// process path in the form of: /path/to/a/dot/dot/..
		// don't change ''/'' to ''''
		if (path.endsWith("/..") && path.length() > 3) {
			// "/a/b/.." becomes "/a/"; "/.." itself is left unchanged.
			path = path.substring(0, path.lastIndexOf('/', path.length() - 4) + 1);
		}
	}

	//========================================================================
	// setVars
	//========================================================================
	private void setVars(String protocol, String host, int port, String path) {
		// No parsing or normalisation is done, and query and ref stay null.
		this.protocol = protocol;
		this.authority = (host == null || port == -1) ? host : host + ":" + port;
		this.host = host;
		this.path = path;
		this.port = port;
	}

}
