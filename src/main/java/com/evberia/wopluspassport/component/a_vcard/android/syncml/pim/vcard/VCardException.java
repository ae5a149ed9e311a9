package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard;

/**
 *
 * Signals that an VCard exception of some sort has occurred.
 * This is the general VCard Exception class.
 * The specific vCard exceptions that may occur are inherited from this class.
 * This Exception class is used for initializing exception,
 * invalid vcard parse.
 *
 */
public class VCardException extends Exception {
	/**
	 * The no-argument constructor leaves the message null. The other passes its text to Exception
	 * for getMessage().
	 */
	public VCardException(){}
	public VCardException(String message){
		super(message);
	}
}
