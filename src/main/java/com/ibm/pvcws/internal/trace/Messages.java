package com.ibm.pvcws.internal.trace;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads the library's messages, by number, from the catalogue messages.properties beside this
 * class.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.pvcws.internal.trace.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}

	/**
	 * The argument fills the {0} of the message.
	 */
	public static String getString(String key, String arg) {
		return MessageFormat.format(getString(key), new Object[]{arg});
	}
}
