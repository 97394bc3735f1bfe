package com.galravia.android.meet.holder;

/**
 * Carries no data; only its type is meaningful, where it is used as a marker.
 */
public class SentinelHolder {
}
