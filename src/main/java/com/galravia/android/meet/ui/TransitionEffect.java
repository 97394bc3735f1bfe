/*
 * Names twelve transition effects, one constant for each.
 */
package com.galravia.android.meet.ui;

public enum TransitionEffect {
    Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
}
