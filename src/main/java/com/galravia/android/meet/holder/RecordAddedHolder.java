package com.galravia.android.meet.holder;

/**
 * Posted when a share code has added a record to the user's records, so the list reloads.
 */
public class RecordAddedHolder {
}
