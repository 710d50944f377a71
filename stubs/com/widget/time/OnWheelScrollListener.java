// Stand-in for the wheel picker widget (com.widget.time): told when a swipe on a wheel starts and ends.
package com.widget.time;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
