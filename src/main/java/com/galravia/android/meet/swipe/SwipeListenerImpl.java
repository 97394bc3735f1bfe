/*
 * Switches the activity's translucency while swiping. Any scroll state change makes it
 * translucent. Scroll progress with a total of 0 and a rate of 0.0 converts it back from
 * translucent.
 */
package com.galravia.android.meet.swipe;

class SwipeListenerImpl implements SwipeListener{
	
	final SwipeBackHelper helper;
	
	SwipeListenerImpl(SwipeBackHelper helper){
		this.helper = helper;
	}

	@Override
	public void onEdgeTouch() {}

	@Override
	public void onScrollStateChange(int state) {
    	SwipeUtils.convertToTranslucent(helper.activity);
	}

	@Override
	public void onScrollPercent(int total, float rate) {
    	if(total == 0 && rate == 0.0f){
    		SwipeUtils.convertFromTranslucent(helper.activity);
    	}
	}
	
}
