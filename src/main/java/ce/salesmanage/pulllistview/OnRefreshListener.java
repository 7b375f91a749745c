/*
 * Callback pair for a pull list: refresh, and loading more.
 */
package ce.salesmanage.pulllistview;

public interface OnRefreshListener {
	void onRefresh();
	void onLoadMoring();
}
