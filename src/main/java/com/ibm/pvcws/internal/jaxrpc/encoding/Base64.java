package com.ibm.pvcws.internal.jaxrpc.encoding;

/**
 * Standard Base64 encoding, as used for Basic authorization.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
