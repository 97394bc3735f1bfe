/*
 * Three drag states: idle, or heading left or right.
 */
package com.galravia.android.meet.ui;

enum DragState {
    IDLE, GOING_LEFT, GOING_RIGHT
}
