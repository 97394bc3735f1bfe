package com.galravia.android.meet.holder;

/**
 * NOTHING :P
 */
public class SpacerHolder {
}
