/*
 * Declares NULL_VALUE, a shared String constant whose value is null.
 */
package com.ixnonia.android.transdata.model;

public interface ApiConstants {
	    public static final String NULL_VALUE = null;
	}
