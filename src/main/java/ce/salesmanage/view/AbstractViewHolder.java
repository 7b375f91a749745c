package ce.salesmanage.view;

/**
 * A part of the calendar that takes part in an animated change: onAnimate gets the progress from 0
 * to 1, onFinish says whether the part ended off screen.
 */
public abstract class AbstractViewHolder {

	/**
	 * Called for each step of the change, with percent 0 at its start and 1 at its end.
	 */
	protected abstract void onAnimate(float percent);

	public abstract void onFinish(boolean isOutScreen);
}
