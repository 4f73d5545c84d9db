/*
 * Checks how the library Logger maps onto java.util.logging: plain messages reach the
 * com.ibm.pvcws.osgi logger, messages with a component name reach com.ibm.pvcws.wss, and its level
 * constants translate to JUL levels. For each call, records attaches a handler to the named logger
 * for that call alone and collects what reaches it.
 */
package com.ibm.pvcws.internal.trace;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class LoggerTest {

	/**
	 * Logs through the given call while a handler on the named java.util.logging logger collects
	 * what reaches it.
	 */
	private static Vector records(String loggerName, Runnable call) {
		final Vector seen = new Vector();
		// Records are kept instead of printed, so that a test can check their level and message.
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				seen.addElement(r);
			}
			public void flush() {
			}
			public void close() {
			}
		};
		java.util.logging.Logger target = java.util.logging.Logger.getLogger(loggerName);
		target.addHandler(h);
		try {
			call.run();
		} finally {
			// Removed in finally so that the handler does not leak into later tests that share the
			// same global logger.
			target.removeHandler(h);
		}
		return seen;
	}

	@Test
	public void messageReachesTheLoggerAtItsLevel() {
		Vector seen = records("com.ibm.pvcws.osgi", new Runnable() {
			public void run() {
				Logger.log(Logger.LOG_WARNING, "disk low");
			}
		});
		assertEquals(1, seen.size());
		LogRecord r = (LogRecord) seen.elementAt(0);
		assertEquals(Level.WARNING, r.getLevel());
		assertEquals("disk low", r.getMessage());
	}

	@Test
	public void componentFormReachesTheSecurityLogger() {
		Vector seen = records("com.ibm.pvcws.wss", new Runnable() {
			public void run() {
				Logger.log(Logger.LOG_ERROR, "com.example.Signer", "bad signature");
			}
		});
		// The record's message is the text alone, without the component name.
		assertEquals(1, seen.size());
		LogRecord r = (LogRecord) seen.elementAt(0);
		assertEquals(Level.SEVERE, r.getLevel());
		assertEquals("bad signature", r.getMessage());
	}

	@Test
	public void levelDefaultsToWarning() throws Exception {
		java.util.logging.Logger main = java.util.logging.Logger.getLogger("com.ibm.pvcws.osgi");
		java.util.logging.Logger security = java.util.logging.Logger.getLogger("com.ibm.pvcws.wss");
		Level mainLevel = main.getLevel();
		Level securityLevel = security.getLevel();
		try {
			// Clearing both levels means the fresh Logger class finds no level already set.
			main.setLevel(null);
			security.setLevel(null);
			// A freshly loaded copy reruns Logger's static setup, which is expected to choose
			// warning and set it on the osgi logger.
			Class fresh = com.ibm.pvcws.internal.binding.BindingTest.withoutBinder(Logger.class);
			assertEquals(Integer.valueOf(Logger.LOG_WARNING), fresh.getMethod("getLevel").invoke(null));
			assertEquals(Level.WARNING, main.getLevel());
		} finally {
			// The previous levels are restored because these loggers are shared across the JVM.
			main.setLevel(mainLevel);
			security.setLevel(securityLevel);
		}
	}

	@Test
	public void setLevelEnablesDebug() {
		int old = Logger.getLevel();
		try {
			Logger.setLevel(Logger.LOG_DEBUG);
			assertTrue(Logger.isDebugLogged());
			// Debug maps to FINEST, so the underlying logger must let FINEST through.
			assertTrue(Logger.logger.isLoggable(Level.FINEST));
		} finally {
			// Restored in finally because Logger's level is static and would otherwise carry over
			// to other tests.
			Logger.setLevel(old);
		}
	}

	@Test
	public void toFixedLength() {
		// Pads with spaces or truncates to the given width, and null becomes all spaces.
		assertEquals("abc  ", Logger.toFixedLength("abc", 5));
		assertEquals("abc", Logger.toFixedLength("abcdef", 3));
		assertEquals("   ", Logger.toFixedLength(null, 3));
	}

	@Test
	public void intToLevel() {
		assertEquals(Level.SEVERE, Logger.intToLevel(Logger.LOG_ERROR));
		assertEquals(Level.WARNING, Logger.intToLevel(Logger.LOG_WARNING));
		assertEquals(Level.INFO, Logger.intToLevel(Logger.LOG_INFO));
		assertEquals(Level.FINEST, Logger.intToLevel(Logger.LOG_DEBUG));
		// A value that is not one of the level constants gives null.
		assertNull(Logger.intToLevel(0));
	}
}
