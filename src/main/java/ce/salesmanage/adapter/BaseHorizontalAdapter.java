/*
 * Abstract data source for a horizontal row of radio buttons: count, item, id and one RadioButton
 * per position.
 */
package ce.salesmanage.adapter;

import android.view.ViewGroup;
import android.widget.RadioButton;

public abstract class BaseHorizontalAdapter {

	
	public abstract int getCount();

	

	public abstract Object getItem(int position);

	

	public abstract long getItemId(int position);

	public abstract RadioButton getView(int position, ViewGroup parent);
	
}
