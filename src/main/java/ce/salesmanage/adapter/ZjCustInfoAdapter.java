/*
 * Supplies a three-page pager holding contacts, records and details, and builds a new fragment
 * each time the pager asks for a page. The action value given to the second constructor goes only
 * to the contact page; with the one-argument constructor it stays 0.
 */
package ce.salesmanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.fragment.DetailsFragment;
import ce.salesmanage.fragment.RecordFragment;
import ce.salesmanage.fragment.ZjContactFragment;

public class ZjCustInfoAdapter extends FragmentPagerAdapter {
	private int action;

	public ZjCustInfoAdapter(FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
	}

	public ZjCustInfoAdapter(FragmentManager supportFragmentManager, int action) {
		super(supportFragmentManager);
		this.action = action;
	}

	@Override
	public Fragment getItem(int i) {
		BaseFragment fragment = null;
		// Any index outside 0 to 2 leaves fragment null; getCount of 3 keeps the pager inside that
		// range.
		switch (i) {
			case 0:
				fragment = new ZjContactFragment(action);
				break;
			case 1:
				fragment = new RecordFragment();
				break;
			case 2:
				fragment = new DetailsFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {

		return 3;
	}

}
