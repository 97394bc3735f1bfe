/*
 * Declares no members, so an instance carries no data at all.
 */
package com.galravia.android.meet.holder;

public class BlankHolder {
}
