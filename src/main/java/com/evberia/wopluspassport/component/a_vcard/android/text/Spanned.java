package com.evberia.wopluspassport.component.a_vcard.android.text;

/**
 * Text that has markup objects attached to ranges of it. Only the type is used here.
 */
public interface Spanned extends CharSequence {
}
