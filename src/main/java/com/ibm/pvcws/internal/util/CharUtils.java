package com.ibm.pvcws.internal.util;

public class CharUtils 
{
	public static final int SP = ' ';
    public static final int TB = 0x09;
    public static final int LF = 0x0A;
    public static final int CR = 0x0D;
	
	// delim is a tab, space, CR, or LF
	public static boolean isSpace(int ch) 
	{
    	// Exactly these four characters count as space; form feed and others do not.
    	if ( (ch == SP) || (ch == CR) 
        			|| (ch == LF) || (ch == TB) )
        	return true;
        else
        	return false;      
	}
}
