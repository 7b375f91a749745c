/*
 * Supplies a five-page customer pager holding products, contacts, records, contracts and details,
 * in that order, and builds a new fragment each time a page is requested. Only the contact page
 * receives action; with the one-argument constructor it stays 0.
 */
package ce.salesmanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.fragment.ContractsFragment;
import ce.salesmanage.fragment.DetailsFragment;
import ce.salesmanage.fragment.RecordFragment;
import ce.salesmanage.fragment.ZjContactFragment;
import ce.salesmanage.fragment.ZjProductFragment;

public class ZjCustomerInfoAdapter extends FragmentPagerAdapter {
	private int action;
	public ZjCustomerInfoAdapter(FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
	}

	public ZjCustomerInfoAdapter(FragmentManager supportFragmentManager,int action) {
		super(supportFragmentManager);
		this.action=action;
	}

	@Override
	public Fragment getItem(int i) {
		BaseFragment fragment = null;
		// Indices outside 0 to 4 return null; getCount of 5 keeps the pager from asking for them.
		switch (i) {
		case 0:
			fragment = new ZjProductFragment();
			break;
		case 1:
			// The contact page is at index 1 here, while ZjCustInfoAdapter puts it at index 0.
			fragment = new ZjContactFragment(action);
			break;
		case 2:
			fragment = new RecordFragment();
			break;
		case 3:
			fragment = new ContractsFragment();
			break;
		case 4:
			fragment = new DetailsFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {

		return 5;
	}

}
