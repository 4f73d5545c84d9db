/*
 * Fixes which characters CharUtils.isSpace counts as white space: space, tab, CR and LF, but not
 * form feed.
 */
package com.ibm.pvcws.internal.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CharUtilsTest {

	@Test
	public void isSpace() {
		assertTrue(CharUtils.isSpace(' '));
		assertTrue(CharUtils.isSpace('\t'));
		assertTrue(CharUtils.isSpace('\r'));
		assertTrue(CharUtils.isSpace('\n'));
		assertFalse(CharUtils.isSpace('\f'));
		assertFalse(CharUtils.isSpace('a'));
	}
}
