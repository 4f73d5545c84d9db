/*
 * Keeps named properties of a message in a Hashtable and ties one context to each thread through a
 * static ThreadLocal. A thread reads null from getCurrentThreadsContext until it has set its own
 * context.
 */
package com.ibm.pvcws.internal.jaxrpc.security;

import java.util.Hashtable;

/**
 * Named properties of the message being handled, with one context per thread.
 */
public class MessageContext {

	private static ThreadLocal currentContext = new ThreadLocal();

	private Hashtable properties = new Hashtable();

	public MessageContext() {
	}

	public static MessageContext getCurrentThreadsContext() {
		return (MessageContext) currentContext.get();
	}

	public static void setCurrentThreadsContext(MessageContext ctx) {
		currentContext.set(ctx);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
