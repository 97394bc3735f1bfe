/*
 * Footer modes used by FooterView.setState: hidden, end message, loading spinner.
 */
package com.galravia.android.meet.ui;

public enum FooterState {
Idle, TheEnd, Loading;
}
