package com.evberia.wopluspassport.component.a_vcard.android.provider;

/**
 * Column names for a row's unique ID and for a directory's row count.
 */
public interface BaseColumns
{
    /**
     * The unique ID for a row.
     * <P>Type: INTEGER (long)</P>
     */
    public static final String _ID = "_id";
    /**
     * The count of rows in a directory.
     * <P>Type: INTEGER</P>
     */
    public static final String _COUNT = "_count";
}
