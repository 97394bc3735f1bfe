/*
 * A thread whose only work is requesting one garbage collection.
 */
package com.galravia.android.meet.util;

class GcThread  extends Thread {
	
	@Override
	public void run() {
		Runtime.getRuntime().gc();
	}
}
