package com.evberia.wopluspassport.component.a_vcard.android.text;

/**
 * This is the interface for Spans that do not want to have their text
 * contents automatically copied into a new CharSequence instance
 * by SpannableString (or by SpannableStringBuilder.save()).
 * 
 * In fact, you may often have a span that you want to allow copying
 * to other instances of CharSequence, but not in this particular
 * Spanned.  You can use a set of flags to effect this.  For
 * convenience (since the underlying implementation doesn't care
 * about the full set), you can implement this NoCopySpan interface
 * if you do not want any copying to occur.
 */
public interface NoCopySpan {
	/**
     * Convenience equivalent for when you just need to have
     * a new plain Object to track transitions in a CharSequence,
     * without writing a custom class.
     */
    public static class Concrete
    extends Object implements NoCopySpan {

	}

}
