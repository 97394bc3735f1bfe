/*
 * Wraps one boolean fixed at construction; with no setter, it cannot change.
 */
package com.galravia.android.meet.holder;

public class BooleanHolder {
    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
