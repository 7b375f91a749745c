/*
 * Supplies the five fixed pages of a customer view to a ViewPager, creating a new fragment for
 * each index from 0 to 4. FragmentPagerAdapter calls getItem only when it has no fragment for that
 * position yet, and it keeps the fragments it has made.
 */
package ce.salesmanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.fragment.ContactFragment;
import ce.salesmanage.fragment.ContractsFragment;
import ce.salesmanage.fragment.DetailsFragment;
import ce.salesmanage.fragment.ProductFragment;
import ce.salesmanage.fragment.RecordFragment;

/**
 * 设置ViewPager页面的内容Adapter
 */
public class CustomerInfoAdapter extends FragmentPagerAdapter {

	/**
	 * Passed only to the contact page. It stays 0 when the single-argument constructor is used.
	 */
	private int action;

	public CustomerInfoAdapter(FragmentManager fm) {
		super(fm);
		
	}
	
	public CustomerInfoAdapter(FragmentManager fm, int action) {
		super(fm);
		this.action = action;
	}

	@Override
	public Fragment getItem(int arg0) {
		BaseFragment fragment = null;
		// Index order sets the page order. Indices outside 0 to 4 return null, but getCount keeps
		// the pager within that range.
		switch (arg0) {
		case 0:
			fragment = new ProductFragment();
			break;
		case 1:
			fragment = new ContactFragment(action);						// 联系人Fragment
			break;
		case 2:
			fragment = new RecordFragment();							// 联系记录Fragment
			break;
		case 3:
			fragment = new ContractsFragment();							// 合同概况Fragment
			break;
		case 4:
			fragment = new DetailsFragment();							// 客户详情Fragment
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 5;
	}

}
