/*
 * Keeps an exception under the "EXCEPTION" property of the current thread's MessageContext and
 * reads it back later on the same thread.
 */
package com.ibm.pvcws.internal.util;

import com.ibm.pvcws.internal.jaxrpc.security.MessageContext;

public class ExceptionUtils {
	
	public static void setExceptionInMsgCtx(Exception ex){
		MessageContext messageContext = MessageContext.getCurrentThreadsContext();
		messageContext.setProperty("EXCEPTION", ex);
		MessageContext.setCurrentThreadsContext(messageContext);
	}
	public static Exception getExceptionFromMsgCtx(){
		
		MessageContext messageContext = MessageContext.getCurrentThreadsContext();
		if(messageContext!=null){
			return (Exception)messageContext.getProperty("EXCEPTION");
		}
		// Reached when the thread has no current context.
		return null;
	}

}
