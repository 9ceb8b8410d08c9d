// Stands in for com.here.android.mpa.search.ErrorCode of the HERE SDK 3.x.
package com.here.android.mpa.search;

/**
 * Only NONE here; the HERE SDK's ErrorCode also names cancellation, network and other failures.
 */
public enum ErrorCode { NONE }
