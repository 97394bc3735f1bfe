/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.galravia.android.meet.services;

public interface ServiceMarker {
}
