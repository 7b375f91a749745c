/*
 * Holder whose animation and finish callbacks both do nothing.
 */
package ce.salesmanage.view;

public class StubViewHolder extends AbstractViewHolder {

	@Override
	protected void onAnimate(float percent) {

	}

	@Override
	public void onFinish(boolean isOutScreen) {

	}
}
