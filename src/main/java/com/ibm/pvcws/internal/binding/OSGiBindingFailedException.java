/*
 * Checked exception signalling that an OSGi binding call failed, carrying a message, a cause, or
 * both.
 */
package com.ibm.pvcws.internal.binding;

public class OSGiBindingFailedException extends Exception {


    public OSGiBindingFailedException(String message) {
        super(message);
    }


    public OSGiBindingFailedException(Throwable cause) {
        super(cause);
    }

    public OSGiBindingFailedException(String message, Throwable cause) {
        super(message, cause);
    }



}
