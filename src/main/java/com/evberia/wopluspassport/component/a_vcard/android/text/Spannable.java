package com.evberia.wopluspassport.component.a_vcard.android.text;

/**
 * Text to which markup objects can be attached.  Keeping track of the
 * positions of the spans when the text is changed is the main feature
 * of this class.
 */
public interface Spannable extends Spanned {

	/**
     * Attach the specified markup object to the range <code>start&hellip;end</code>
     * of the text, or move an existing markup object to this range.
     *
     * Cannot be called from
     * {@link SpanWatcher#onSpanAdded SpanWatcher.onSpanAdded()} or
     * {@link SpanWatcher#onSpanRemoved SpanWatcher.onSpanRemoved()}
     * callbacks.
     *
     * The object should not be attached to any other Spannables.
     */
    public void setSpan(Object what, int start, int end, int flags);
    /**
     * Remove the specified object from the range of text to which it
     * was attached, if any.  It is OK to remove an object that was never
     * attached in the first place.
     *
     * Cannot be called from
     * {@link SpanWatcher#onSpanAdded SpanWatcher.onSpanAdded()} or
     * {@link SpanWatcher#onSpanRemoved SpanWatcher.onSpanRemoved()}
     * callbacks.
     */
    public void removeSpan(Object what);
}
