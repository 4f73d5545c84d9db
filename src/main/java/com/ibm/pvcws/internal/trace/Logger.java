package com.ibm.pvcws.internal.trace;

import java.io.PrintStream;
import java.util.Date;
import java.util.Stack;
import java.util.logging.Level;

/***************************************************************************
 *
 * Contains global methods for logging messages.
 *
 ***************************************************************************/
public class Logger
{
  /**
   * Numeric levels rise with verbosity, so "level <= _level" means the message is enabled.
   */
  public static final int 		LOG_ERROR 		= 1;
	public static final int 		LOG_WARNING 	= 2;
	public static final int 		LOG_INFO 			= 3;
	public static final int 		LOG_DEBUG 		= 4;
  public static final String 	SEVERE 				= "SEVERE";
	public static final String 	WARNING 			= "WARNING";
	public static final String 	INFO 					= "INFO";
	public static final String 	FINEST 				= "FINEST";
  private static int 					_level;
	private static Stack 				dateStack 		= new Stack();
  private static boolean 			infoLogged 		= false;
  private static boolean 			debugLogged 	= false;
	public static boolean 			isJavaUtilLogger = true; 
	public static java.util.logging.Logger logger  = null;
	public static java.util.logging.Logger securityLogger  = null;
  

	/*
	 * Static initializer
	 */  
	static {
	  String level = System.getProperty("logredirector.level");
	  try {
		    // This probes for java.util.logging. If the class cannot be loaded, the catch block
		    // switches to console output that this class filters by _level.
		    Class.forName("java.util.logging.Level");
		    logger = java.util.logging.Logger.getLogger("com.ibm.pvcws.osgi");
		    securityLogger = java.util.logging.Logger.getLogger("com.ibm.pvcws.wss");
		    
		    // A "logredirector.level" property takes precedence. Without it, the level comes from
		    // the level already set on the "com.ibm.pvcws.osgi" logger.
		    if (level == null) {
			     	 String logLevelName = null;
			         
				     // A null getLevel() means no level is set on this logger. Then the security
				     // logger's level is used, and with neither set the level is WARNING.
				     if ( logger.getLevel() != null )
				     {
				        logLevelName = logger.getLevel().getName();
				     }				     
				     if ( ( logLevelName == null ) && ( securityLogger.getLevel() != null) )
				     {
                        logLevelName = securityLogger.getLevel().getName(); 
				     }
				     
				     if ( logLevelName != null )
				     {
				        // A name other than these four leaves _level at its current value. At
				        // start-up that is 0, which intToLevel maps to null, so both loggers
				        // inherit their parent's level.
				        if(logLevelName.equals(SEVERE))
					      _level = LOG_ERROR;
				        else if(logLevelName.equals(WARNING))
                          _level = LOG_WARNING;
				        else if(logLevelName.equals(INFO))
			              _level = LOG_INFO;
			            else if(logLevelName.equals(FINEST))
			              _level = LOG_DEBUG;
							
						  setLogginglevel( _level );
				     }
		             else
				     {
		         	   _level = LOG_WARNING;
		         	   setLogginglevel( _level );				         
		             }
	        }
		    else {
				// The match is exact and case-sensitive. Any other value leaves _level and both
				// loggers unchanged.
				if(level.equals(SEVERE)){
			      _level = LOG_ERROR;
				  setLogginglevel( _level ); 
			    }
			    else if(level.equals(WARNING)){
                   _level = LOG_WARNING;
			       setLogginglevel( _level );
			     }
			     else if(level.equals(INFO))
			     {
			       _level = LOG_INFO;
				   setLogginglevel( _level ); 
				 }
				 else if(level.equals(FINEST))
				 {
			      _level = LOG_DEBUG;
				  setLogginglevel( _level );
				 }
		    
			 }
	    } catch (ClassNotFoundException e) {
		      // Without java.util.logging, log() filters against _level itself and writes to the
		      // PrintStream set by setOutput.
		      isJavaUtilLogger = false;
      
		      // SystemLogging
		      setLevelFromName(level);
		      // The flags are set here because setLogginglevel would dereference loggers that were
		      // never created.
		      infoLogged = (_level >= LOG_INFO);
		      debugLogged = (_level >= LOG_DEBUG);
	    }
	    // Set our PrintStream via System's err
	    out = System.err;
	 }
	 
	private static void setLevelFromName(String level) {
	  if(level == null)
		  _level = LOG_WARNING;
	  else if(level.equals(SEVERE))
		  _level = LOG_ERROR;
      else if(level.equals(WARNING))
		  _level = LOG_WARNING;
      else if(level.equals(INFO))
		  _level = LOG_INFO;
	  else if(level.equals(FINEST))
		  _level = LOG_DEBUG;
	  
	 }
	
	/**
	 * Both loggers must be non-null. This keeps the isInfoLogged/isDebugLogged flags in step with
	 * the level given.
	 */
	private static void setLogginglevel(int level)
	{
	   logger.setLevel(intToLevel(level ));
	   securityLogger.setLevel(intToLevel( level ));
	   infoLogged = (level >= LOG_INFO);
       debugLogged = (level >= LOG_DEBUG);
       
	}
	
  
   /**
    * This has no initializer on purpose. Initializers run in textual order, so adding "= null"
    * here would overwrite the System.err assigned in the static block.
    */
   private static PrintStream out;
   
  /**
   * Gets the level at which tracing is enabled.
   * @return level at which tracing is enabled.
   */
  public static int getLevel() {
    return _level;
  }

  /**
   * Sets the level at which tracing is enabled.
   * @param level level at which tracing is enabled.
   */
  public static void setLevel(int level) {
    _level = level;
    // The java.util.logging levels and the isInfoLogged/isDebugLogged flags follow the new level.
    if (isJavaUtilLogger) {
      setLogginglevel(level);
    } else {
      infoLogged = (level >= LOG_INFO);
      debugLogged = (level >= LOG_DEBUG);
    }
  }

  /**
   * Sets the PrintStream to use for trace output,
   * defaults to System.err.
   * @param out the PrintStream to use for trace output.
   */
  public static void setOutput(PrintStream out) {
    Logger.out = out;
  }

  /**
   * Returns the PrintStream to use for trace output,
   * defaults to System.err.
   * @return the PrintStream that trace output is written to.
   */
  public static PrintStream getOutput() {
    return out;
  }

  /**
   * Logs some component-level information, perhaps specifying
   * a String representation of some data.
   * @param level level to log this output at.
   * @param msg Message to log.
   */
  public static void log(int level, String msg) {
	// With java.util.logging, filtering is left to the logger's own level.
	if( !isJavaUtilLogger )	{  
      if (level > _level) return;
    }
    StringBuffer sb = new StringBuffer();
    sb.append(levelString(level)).append(": ").append(msg);
    
    if (isJavaUtilLogger) {
    	javaUtilLogger(logger, intToLevel( level ), msg, null);
    } else {
    	out.println(sb.toString());
    }
  }

  /**
   * Logs a Throwable object, perhaps along with an additional
   * String-defined message.
   * @param level level to log this output at.
   * @param msg Message to log.
   * @param cause Throwable to log.
   */
  public static void log(int level, String msg, Throwable cause) {
    if (cause != null) {
      if (isJavaUtilLogger) {
	      javaUtilLogger(logger, intToLevel( level ), msg, cause);
	  } else {
	      // The message and then the stack trace are written, both filtered by _level.
	      if (level > _level) return;
	      log(level, msg);
	      cause.printStackTrace(out);
	  }
    } else {
      log(level,msg);
    }
  }

  private static String levelString(int level) {
    switch (level) {
      case LOG_ERROR:
        return SEVERE;
      case LOG_WARNING:
        return WARNING;
      case LOG_INFO:
        return INFO;
      case LOG_DEBUG:
        return FINEST;
    }
    // Levels outside 1..4 are shown as "?????".
    return "?????";
  }
    /**
	 * Translate single digit number into a String with a leading zero.
	 */
	private static String int2str(int d)
	{
		StringBuffer sb = new StringBuffer();
		if(d >= 0 && d <= 9)    
			sb.append('0');
		sb.append(Integer.toString(d));
		return (sb.toString());
	}

	/**
	 *   Convert a time offset (in milliseconds) to a string formatted
	 *   for the Iso8601 date:  +hh:mm
	 */
	static String tzOffset2Str(int rawOffset)
	{
		int sec = Math.abs(rawOffset);
		sec /= 1000;      // milliseconds to seconds
		int hrs = sec / 3600;
		sec -= (hrs * 3600);
		int min = sec / 60;
		sec -= (min * 60);
		StringBuffer sb = new StringBuffer();

		//  Sign
		sb.append( (rawOffset < 0) ? '-' : '+' );
		//  Hours + minutes  ( format:  [-+]nn:nn )
		sb.append(new StringBuffer(int2str(hrs)).append(":").append(int2str(min)).toString() );
		//  Seconds (optional), format:  [-+]nn:nn:nn
		if (sec > 0)
			sb.append(new StringBuffer(":").append(Integer.toString(sec)).toString());

		return (sb.toString());
	}
 /**
  * isInfoLogged
  *    Returns true if info level logging is enabled.
  */
  public static boolean isInfoLogged() {
    return infoLogged;
  }


  /**
  * isDebugLogged
  *  Returns true if debug level logging is enabled.
  */
  public static boolean isDebugLogged() {
    return debugLogged;
  }

  //getDate but from stack if possible to save on heap
  private static Date popDate() {
	Date d;
    if (dateStack.empty()) {
       d = new Date();
    } else {
       d = (Date) dateStack.pop();
    }
    return d;
  }

  //push the date object onto a stack for reuse
  private static void pushDate(Date d) {
    dateStack.push(d);
  }
    
  /**
   * Pads with spaces or truncates to exactly intDatalen characters. ("abc",5) gives "abc  ",
   * ("abcdef",3) gives "abc", and null gives all spaces. A negative intDatalen throws
   * StringIndexOutOfBoundsException.
   */
  public static String toFixedLength(String strIndata, int intDatalen){
		String ret = null; 
		int intWk = 0;
		if(strIndata == null || strIndata.length() == 0){
			strIndata = "";
		}
		 intWk = intDatalen - strIndata.length();		 		
		 if(intWk >= 0){
			StringBuffer buff = new StringBuffer();
			buff.append(strIndata);
			for(int i=0;i<intWk;i++){
				buff.append(" ");
			}
			ret = buff.toString();
		 	
		 }
		 else{
				  ret = strIndata.substring(0,intDatalen);			  	  
		 }
	return ret;
  }
  
  /**
  * Logging that takes a component name, which is used
  * to print the component information.
  */
  public static void log(int level, String component, String msg) {
    if( !isJavaUtilLogger )	{
      if (level > _level) return;
    }
    StringBuffer sb = new StringBuffer();

   
    // The same Date goes straight back onto the stack, so the stack never holds more than one
    // entry.
    Date date = popDate();
    date.setTime(System.currentTimeMillis());
    pushDate(date);
    
    // This keeps only the last dotted segment, so "com.x.Foo" becomes "Foo". A name starting with
    // its only dot is kept whole, and a null component throws NullPointerException.
    int pos = component.lastIndexOf('.');
    if (pos > 0) {
      component = component.substring(pos+1);
    }
    sb.append(toFixedLength(component, 15)).append(": ");
    sb.append(toFixedLength(levelString(level), 10)).append(": ");
    sb.append(msg);
    if (isJavaUtilLogger) {
    	// The java.util.logging path goes to securityLogger and drops the component name. sb is
    	// printed only on the fallback path.
    	javaUtilLogger(securityLogger, intToLevel( level ), msg, null);
    } else {
        out.println(sb.toString());
    }
    
  }

  /**
   * Values other than 1..4 yield null.
   */
  public static Level intToLevel(int intLevel)
  {
	 Level level = null;
     if (intLevel == LOG_ERROR)
     {         
		      level = Level.SEVERE;
	 }
     else if (intLevel == LOG_WARNING) 
     {
		    level = Level.WARNING;
     }
     else if (intLevel == LOG_INFO)
     {
			level = Level.INFO;
     }
     else if (intLevel == LOG_DEBUG)
     {			
			level = Level.FINEST;
     }
  
     return level;
	  
  }
  
  /**
   * level must be non-null. thrown may be null, and levels other than the four listed are
   * silently ignored.
   */
  public static void javaUtilLogger(java.util.logging.Logger logger, Level level, String msg, Throwable thrown){
	  
	  if(level.equals(Level.SEVERE)){
    	  if(thrown == null)
			  logger.severe( msg );
		  else {
			  logger.log(level, msg, thrown );
		  }   		  
	  } else if(level.equals(Level.WARNING) || level.equals(Level.INFO) || level.equals(Level.FINEST)){
		   logger.log(level, msg, thrown );
	  }
  }
  


} // end class Logger
