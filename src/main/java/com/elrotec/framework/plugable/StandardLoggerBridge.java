/*
 * Forwards every logging and setting call to a logger service that the framework finds under
 * ".standard.ILogger", once Logger.attachService has confirmed that service is available. If the
 * lookup returns null, each method returns without doing anything, so logging and settings are
 * silently dropped instead of failing.
 */
package com.elrotec.framework.plugable;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.standard.ILogger;

class StandardLoggerBridge extends Logger.LoggerBridge
{
	/**
	 * Stays null when the framework finds no service; every method below checks it first.
	 */
	private ILogger base = null;
	
	StandardLoggerBridge() 
	{
		// The lookup runs once, here; the bridge never retries, so a service that appears later is
		// not picked up.
		Object service = Framework.getInstance().findService(".standard.ILogger");
		
		if(service != null) {
			base = (ILogger)service;
			// Switches the service on at creation so messages flow straight away, as they do with
			// the default bridge, which also starts enabled.
			base.enable(true);
		}
	}
	
	@Override
	void enable(boolean enable) {
		if(base == null) return;
		base.enable(enable);
	}
	@Override
	void setWriteConsole(boolean console) {
		if(base == null) return;
		base.setWriteConsole(console);
	}
	@Override
	void setBaseDir(String dir) {
		if(base == null) return;
		base.setBaseDir(dir);
	}
	@Override
	void setFileMaxSize(long size) {
		if(base == null) return;
		base.setFileMaxSize(size);
	}
	@Override
	void setFileAmount(int amount) {
		if(base == null) return;
		base.setFileAmount(amount);
	}
	@Override
	void setFileRemainPeriod(int period) {
		if(base == null) return;
		base.setFileRemainPeriod(period);
	}
	@Override
	void setLogLevel(int level) {
		// The level is passed through unchanged, one of Logger's constants VERBOSE (2) to ERROR
		// (6).
		if(base == null) return;	
		base.setLogLevel(level);
	}
	@Override
	void v(String tag, String msg) {
		if(base == null) return;	
		base.v(tag, msg);
	}
	@Override
	void d(String tag, String msg) {
		if(base == null) return;	
		base.d(tag, msg);
	}
	@Override
	void i(String tag, String msg) {
		if(base == null) return;	
		base.i(tag, msg);
	}
	@Override
	void w(String tag, String msg) {
		if(base == null) return;	
		base.w(tag, msg);
	}
	@Override
	void e(String tag, String msg) {
		if(base == null) return;	
		base.e(tag, msg);
	}
	@Override
	void v(String tag, String msg, Throwable tr) {
		if(base == null) return;	
		base.v(tag, msg, tr);
	}
	@Override
	void d(String tag, String msg, Throwable tr) {
		if(base == null) return;	
		base.d(tag, msg, tr);
	}
	@Override
	void i(String tag, String msg, Throwable tr) {
		if(base == null) return;	
		base.i(tag, msg, tr);
	}
	@Override
	void w(String tag, String msg, Throwable tr) {
		if(base == null) return;	
		base.w(tag, msg, tr);
	}
	@Override
	void e(String tag, String msg, Throwable tr) {
		if(base == null) return;	
		base.e(tag, msg, tr);
	}
}
