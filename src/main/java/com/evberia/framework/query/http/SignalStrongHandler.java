/*
 * Callback that receives signal-strength updates from MyPhoneStateListener.
 */
package com.evberia.framework.query.http;

public interface SignalStrongHandler {
	public void onSignalStrongHandler(int level);
}
