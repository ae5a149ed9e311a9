package com.evberia.wopluspassport.component.a_vcard.android.text;

/**
 * This interface should be supported by all {@link CharSequence}s
 * whose contents do not change over time.  The actual contents of the
 * CharSequence are up to you, but you should generally have an
 * internal array of characters that you can efficiently copy into
 * the array that is passed in here.
 */
public
interface GetChars extends CharSequence {
	/**
     * Copy the specified range of chars from this buffer into the
     * specified array, beginning at the specified offset.
     */
    public void getChars(int start, int end, char[] dest, int off);

}
