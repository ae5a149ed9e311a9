package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard;

/**
 * This exception represents the versioning related errors during vCard parsing.
 *
 */
public class VCardVersionException extends VCardException{
	/**
	 * This is a subclass of VCardException, so general vCard handlers also catch it.
	 */
	public VCardVersionException(){}
	public VCardVersionException(String message){ super(message);}
}
