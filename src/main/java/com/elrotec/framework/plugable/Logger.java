package com.elrotec.framework.plugable;

import android.util.Log;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

public class Logger
{
	abstract static class LoggerBridge
	{
		abstract void enable(boolean enable);
		abstract void setWriteConsole(boolean console);
		abstract void setBaseDir(String dir);
		abstract void setFileMaxSize(long size);
		abstract void setFileAmount(int amount);
		abstract void setFileRemainPeriod(int period);
		abstract void setLogLevel(int level);
		abstract void v(String tag, String msg);
		abstract void v(String tag, String msg, Throwable tr);
		abstract void d(String tag, String msg);
		abstract void d(String tag, String msg, Throwable tr);
		abstract void i(String tag, String msg);
		abstract void i(String tag, String msg, Throwable tr);
		abstract void w(String tag, String msg);
		abstract void w(String tag, String msg, Throwable tr);
		abstract void e(String tag, String msg);
		abstract void e(String tag, String msg, Throwable tr);
	}
	
	/**
	 * Fallback bridge that writes straight to the platform log. It keeps one on/off flag and
	 * ignores every file-related setting and the log level.
	 */
	private static class DefaultLoggerBridge extends LoggerBridge
	{
		private boolean defaultModeEnabled = true;
		
		@Override
		void enable(boolean enable) {
			this.defaultModeEnabled = enable;
		}
		@Override
		void setWriteConsole(boolean console) {
			if(defaultModeEnabled) {
				defaultModeEnabled = console;
			}
		}
		@Override
		void setBaseDir(String dir) {
		}
		@Override
		void setFileMaxSize(long size) {
		}
		@Override
		void setFileAmount(int amount) {
		}
		@Override
		void setFileRemainPeriod(int period) {
		}
		@Override
		void setLogLevel(int level) {
		}
		
		@Override
		void v(String tag, String msg) {
			if(defaultModeEnabled) {
				Log.v(tag, msg);
			}
		}
		@Override
		void d(String tag, String msg) {
			if(defaultModeEnabled) {
				Log.d(tag, msg);
			}
		}
		@Override
		void i(String tag, String msg) {
			if(defaultModeEnabled) {
				Log.i(tag, msg);
			}
		}
		@Override
		void w(String tag, String msg) {
			if(defaultModeEnabled) {
				Log.w(tag, msg);
			}
		}
		@Override
		void e(String tag, String msg) {
			if(defaultModeEnabled) {
				Log.e(tag, msg);
			}
		}
		
		@Override
		void v(String tag, String msg, Throwable tr) {
			if(defaultModeEnabled) {
				Log.v(tag, msg, tr);
			}
		}
		@Override
		void d(String tag, String msg, Throwable tr) {
			if(defaultModeEnabled) {
				Log.d(tag, msg, tr);
			}
		}
		@Override
		void i(String tag, String msg, Throwable tr) {
			if(defaultModeEnabled) {
				Log.i(tag, msg, tr);
			}
		}
		@Override
		void w(String tag, String msg, Throwable tr) {
			if(defaultModeEnabled) {
				Log.w(tag, msg, tr);
			}
		}
		@Override
		void e(String tag, String msg, Throwable tr) {
			if(defaultModeEnabled) {
				Log.e(tag, msg, tr);
			}
		}
	}

	/**
	 * These values equal the matching android.util.Log priority constants, from VERBOSE 2 to ERROR
	 * 6.
	 */
	public static final int VERBOSE = 0x02;
	public static final int DEBUG = 0x03;
	public static final int INFO = 0x04;
	public static final int WARN = 0x05;
	public static final int ERROR = 0x06;

	private static LoggerBridge bridge = new DefaultLoggerBridge();
	
	private static boolean hideSensitiveExceptionInfo = false;
	
	private static String settingLockPasswd;
	
	
	/**
	 * Swaps in the service-backed bridge only when the service is present. Settings already
	 * applied to the previous bridge are not carried over, so call this before configuring.
	 */
	public static void attachService() 
	{
		if(Framework.getInstance().isServiceAvailable(".standard.ILogger"))
		{
			bridge = new StandardLoggerBridge();
		}
	}
	
	/**
	 * Enable/disable log writing
	 * 
	 * @param enable Set true to enable log, or set false to disable log
	 */
	public static void enable(boolean enable) 
	{
		// While a lock password is set, every setter silently returns, so configuration stays
		// frozen until unlockSetting succeeds.
		if(settingLockPasswd != null) return;
		bridge.enable(enable);
	}
	
	/**
	 * Enable/disable console log writing
	 * 
	 * @param enable Set true to enable writing log to console, or set false to disable
	 */
	public static void setWriteConsole(boolean enable) 
	{
		if(settingLockPasswd != null) return;
		bridge.setWriteConsole(enable);
	}
	
	/**
	 * Flag of hiding sensitive exception information. When set, logged exceptions<br>
	 * are replaced by a short description instead of the full exception.<br>
	 * <br>
	 * Default value of this flag is 'false'<br>
	 * 
	 * @param hide - Set 'true' to hide sensitive exception information
	 */
	public static void hideSensitiveExceptionInfo(boolean hide) 
	{
		if(settingLockPasswd != null) return;
		hideSensitiveExceptionInfo = hide;
	}
	
	/**
	 * Set base directory of log file
	 * 
	 * @param baseDir Absolute directory
	 */
	public static void 	setBaseDir(String baseDir) 
	{
		if(settingLockPasswd != null) return;
		bridge.setBaseDir(baseDir);
	}
	
	/**
	 * Set the log file maximum size
	 *     
	 * @param size Byte unit
	 */
	public static void setFileMaxSize(long size) 
	{
		if(settingLockPasswd != null) return;
		bridge.setFileMaxSize(size);
	}
	
	/**
	 * Set maximum number of log files
	 * 
	 * @param amount Maximum number of log files
	 */
	public static void setFileAmount(int amount) 
	{
		if(settingLockPasswd != null) return;
		bridge.setFileAmount(amount);
	}
	
	/**
	 * Set how long (days) a log file is kept
	 * 
	 * @param period Number of days
	 */
	public static void setFileRemainPeriod(int period)
	{
		if(settingLockPasswd != null) return;
		bridge.setFileRemainPeriod(period);
	}
	
	/**
	 * Set Log level, lower level logs(Eg. set WARN will discard V, D, I levels) 
	 * will be ignored
	 * 
	 * @param level One of VERBOSE, DEBUG, INFO, WARN, ERROR
	 */
	public static void setLogLevel(int level)
	{
		if(settingLockPasswd != null) return;
		bridge.setLogLevel(level);
	}
	
	/**
	 * Lock all settings method
	 * 
	 * @param password Password needed to unlock the settings
	 * @since 0.8.0
	 */
	@AvailableAfterVersion("0.8.0")
	public static void lockSetting(String password) 
	{
		if(settingLockPasswd == null) {
			settingLockPasswd = password;
		}
	}
	
	/**
	 * Unlock setting method
	 * 
	 * @param password Password given when locking the settings
	 * @since 0.8.0
	 */
	@AvailableAfterVersion("0.8.0")
	public static void unlockSetting(String password) 
	{
		// The password must equal the stored one exactly. A null argument never unlocks, and
		// unlocking while not locked does nothing.
		if((password != null) && password.equals(settingLockPasswd)) {
			settingLockPasswd = null;
		}
	}
	
	// Log Methods
	
	
	public static void v(String tag, String msg) 
	{
		bridge.v(tag, msg);
	}
	
	public static void d(String tag, String msg) 
	{
		bridge.d(tag, msg);
	}
	
	public static void i(String tag, String msg) 
	{
		bridge.i(tag, msg);
	}
	
	public static void w(String tag, String msg)  
	{
		bridge.w(tag, msg);
	}
	
	public static void e(String tag, String msg) 
	{
		bridge.e(tag, msg);
	}	
	
	public static void v(String tag, String msg, Throwable tr) 
	{
		// With hiding on, the Throwable itself never reaches the bridge. Its short text is
		// appended in brackets, so no stack trace is written, e.g. "open failed [invalid file]".
		if(hideSensitiveExceptionInfo) {
			bridge.v(tag, msg + " [" + filterSensitiveInfo(tr) + "]");
		} else {
		    bridge.v(tag, msg, tr);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr)
	{
		if(hideSensitiveExceptionInfo) {
	    	bridge.d(tag, msg + " [" + filterSensitiveInfo(tr) + "]");
	    } else {
	        bridge.d(tag, msg, tr);
	    }
	}
	
	public static void i(String tag, String msg, Throwable tr) 
	{
		if(hideSensitiveExceptionInfo) {
	        bridge.i(tag, msg + " [" + filterSensitiveInfo(tr) + "]");
	    } else {
	    	bridge.i(tag, msg, tr);
	    }
	}
	
	public static void w(String tag, String msg, Throwable tr)  
	{
	    if(hideSensitiveExceptionInfo) {
	        bridge.w(tag, msg + " [" + filterSensitiveInfo(tr) + "]");
	    } else {
	    	bridge.w(tag, msg, tr);
	    }
	}
	
	public static void e(String tag, String msg, Throwable tr) 
	{
		if(hideSensitiveExceptionInfo) {
	        bridge.e(tag, msg + " [" + filterSensitiveInfo(tr) + "]");
	    } else {
	    	bridge.e(tag, msg, tr);
	    }
	}	
	
	/**
	 * Listed exception and error types are reduced to a fixed generic word. Any other type falls
	 * back to its toString(), which still includes its message.
	 */
	private static String filterSensitiveInfo(Throwable tr) 
	{
		if(tr instanceof FileNotFoundException) {
			return "invalid file";
		} else if(tr instanceof JarException) {
			return "invalid jar";
		} else if(tr instanceof MissingResourceException) {
			return "invalid resource";
		} else if((tr != null) && tr.getClass().getName().equals("java.security.acl.NotOwnerException")) {
			return "invalid owner";
		} else if(tr instanceof ConcurrentModificationException) {
			return "invalid modification";
		} 
		
		else if(tr instanceof BindException) {
			return "invalid bind";
		} else if(tr instanceof OutOfMemoryError) {
			return "invalid memory";
		} else if(tr instanceof StackOverflowError) {
			return "invalid stack";
		} else if(tr instanceof SQLException) {
			return "invalid sql";
		}
		
		return String.valueOf(tr);
	}

	private Logger()
	{
	}
}
