package com.evberia.wopluspassport.component.a_vcard.android.syncml.pim.vcard;

/**
 *
 * This exception indicates that there is a nested vcard property.
 * A version 2.1 vCard should not have nested VCARD property.
 * <br>e.g.<br>
 * BEGIN:VCARD<br>
 * VERSION:2.1<br>
 * N:vcard<br>
 * BEGIN:VCARD<br>
 * -->error.<br>
 * N:vcard<br>
 * END:VCARD<br>
 *
 */
public class VCardNestedException extends VCardException{
	/**
	 * This is a subclass of VCardException, so a handler for the general vCard error also catches
	 * nesting errors.
	 */
	public VCardNestedException(){}
	public VCardNestedException(String message){super(message);}
}
