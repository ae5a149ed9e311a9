package com.evberia.wopluspassport.component.a_vcard.android.text;

/**
 * An object that receives notifications when spans are added to, removed from,
 * or change extent in a Spannable.  
 * <p>Note that SpanWatcher is only triggered by additions and removals made through
 * the setSpan() and removeSpan() APIs, not by mutations to a span that has already
 * been added.
 */
public interface SpanWatcher extends NoCopySpan {
	 /**
     * This method is called to notify you that the specified object
     * has been attached to the specified range of the text.
     */
    public void onSpanAdded(Spannable text, Object what, int start, int end);
    /**
     * This method is called to notify you that the specified object
     * has been detached from the specified range of the text.
     */
    public void onSpanRemoved(Spannable text, Object what, int start, int end);
    /**
     * This method is called to notify you that the specified object
     * has been moved from one range of the text to another.
     */
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend);
}
