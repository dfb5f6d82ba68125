/*
 * Callback that MobileAgentTracker relays platform-detected errors to, with the error time and the
 * error text.
 */
package com.belravia;

public interface RichMobErrorListener{
	void onErrorDetected(long time, String error);
}
