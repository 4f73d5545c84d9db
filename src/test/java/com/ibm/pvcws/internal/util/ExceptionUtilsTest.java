/*
 * Checks that an exception stored via ExceptionUtils reads back on the storing thread, while a
 * second thread that never sets a MessageContext reads null.
 */
package com.ibm.pvcws.internal.util;

import static org.junit.Assert.*;

import com.ibm.pvcws.internal.jaxrpc.security.MessageContext;

import org.junit.Test;

public class ExceptionUtilsTest {

	@Test
	public void keepsTheExceptionOnThisThread() throws Exception {
		MessageContext.setCurrentThreadsContext(new MessageContext());
		Exception ex = new Exception("fault");
		ExceptionUtils.setExceptionInMsgCtx(ex);
		assertSame(ex, ExceptionUtils.getExceptionFromMsgCtx());

		// Seeded with ex so the later assertNull proves the other thread actually wrote null.
		final Exception[] other = new Exception[]{ex};
		Thread t = new Thread() {
			public void run() {
				other[0] = ExceptionUtils.getExceptionFromMsgCtx();
			}
		};
		t.start();
		t.join();
		assertNull(other[0]);
	}

}
