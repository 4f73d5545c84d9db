package com.ibm.pvcws.internal.jaxrpc.exception;

/**
 * 
 * Thrown to indicate that an invalid QName is in use
 *
 */
public class InvalidQNameException extends Exception {
   
	/**
	 * A fixed value keeps serialized instances readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 8120993781802337225L;

public InvalidQNameException(String ex) {
       super(ex);
   }
}
