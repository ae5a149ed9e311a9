/*
 * Callback carrying a single int result, here a chosen list position.
 */
package com.evberia.wopluspassport.ui.dialog;

public interface DialogListener {
	//结果回调
	public void result(int index);
}
