package com.galravia.android.meet.holder;

/**
 * JUST AN EMPTY HOLDER.
 */
public class EmptyHolder {
}
