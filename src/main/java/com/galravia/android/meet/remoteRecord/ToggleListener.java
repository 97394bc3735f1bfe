/*
 * Callback for showing or hiding a view, with or without animation.
 */
package com.galravia.android.meet.remoteRecord;

public interface ToggleListener {
    void onToggle(boolean visible, boolean animation);
}
