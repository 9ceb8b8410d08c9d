// Stands in for com.here.android.mpa.routing.RoutingError of the HERE SDK 3.x.
package com.here.android.mpa.routing;

/**
 * Only two values here; the HERE SDK's RoutingError also names many kinds of failure.
 */
public enum RoutingError { NONE, INVALID_PARAMETERS }
