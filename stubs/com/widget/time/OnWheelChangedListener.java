// Stand-in for the wheel picker widget (com.widget.time): told when a wheel's current item changes.
package com.widget.time;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
