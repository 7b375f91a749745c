// Stand-in for android-wheel's kankan.wheel.widget.OnWheelChangedListener (library not served by any
// registry reachable here).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/** The wheel's current item moved from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
